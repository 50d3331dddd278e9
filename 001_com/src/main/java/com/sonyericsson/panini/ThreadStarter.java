/*
 * Answers the prompt to allow a network check: yes saves profile value 4, sets connectState to 1
 * and starts the update check thread; no sets -1; both paths return false.
 */
package com.sonyericsson.panini;

final class ThreadStarter implements DecisionCallback
{
    private final MainCanvas owner;

    ThreadStarter( MainCanvas owner )
    {
        this.owner = owner;
    }

    @Override
    public boolean onConfirm( boolean yes )
    {
        if( yes )
        {
            CardAlbum.saveProfile( 4 );
            owner.connectState = 1;
            Thread t = new Thread( owner.updateCheckTask );
            t.start();
        }
        else
            owner.connectState = -1;

        return false;
    }
}
