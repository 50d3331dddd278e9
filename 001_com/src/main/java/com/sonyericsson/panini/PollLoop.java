/*
 * Re-renders the owner every 500 ms while its busy flag is set; clearing the flag during a sleep
 * still allows one last render.
 */
package com.sonyericsson.panini;

final class PollLoop implements Runnable
{
    private final MainCanvas owner;

    PollLoop( MainCanvas owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        while( owner.busy )
        {
            try
            {
                Thread.sleep( 500 );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
            owner.render();
        }
    }
}
