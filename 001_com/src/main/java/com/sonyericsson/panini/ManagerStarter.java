/*
 * Acts on the user's answer to the install prompt: on yes, it probes for an application manager
 * class and, if that class loads, shows a popup and installs from the update URL on a new thread,
 * returning true.
 */
package com.sonyericsson.panini;

final class ManagerStarter implements DecisionCallback
{
    private final MainCanvas owner;

    ManagerStarter( MainCanvas owner )
    {
        this.owner = owner;
    }

    @Override
    public boolean onConfirm( boolean yes )
    {
        if( yes )
        {
            try
            {
                // If the device has the application manager, try that
                Class.forName( "com.sonyericsson.ams.ApplicationManager");
                owner.setDialog( new Popup( 56, null, true ) );
                Thread t = new Thread( new JarInstallTask( owner.updateUrl, owner.owner ) );
                t.start();
                return true;
            }
            catch( RuntimeException e )
            {
                // Standard procedure
                owner.owner.openUrl( owner.updateUrl );
                owner.owner.exit();
            }
            catch( Exception | Error e )
            {
                owner.owner.openUrl( owner.updateUrl );
                owner.owner.exit();
            }
        }

        // Reached on a no answer or after the browser fallback; connectState -1 ends the update
        // flow.
        owner.connectState = -1 ;
        return false;
    }
}
