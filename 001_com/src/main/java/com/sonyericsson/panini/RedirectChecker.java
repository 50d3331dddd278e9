/*
 * Checks once for an application update by querying the configured updatePath with device and
 * network details. A 302 reply gives the update URL, sets connectState to 2 and offers the install
 * prompt unless another dialog is showing; a missing path, any other status or any error sets
 * connectState to -1.
 */
package com.sonyericsson.panini;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class RedirectChecker implements Runnable
{
    private final MainCanvas owner;

    RedirectChecker( MainCanvas owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        String url = owner.owner.getAppProperty( "updatePath" );

        if( url == null || url.length() == 0 )
        {
            // not configured, skip this
            owner.connectState = -1;
            return;
        }

        String model = System.getProperty( "microedition.platform" );
        // The model is cut at the first space and then at the first slash, e.g. "X100/R1 build"
        // becomes "X100/R1" and then "X100".
        int i = model.indexOf( " " );
        if( i != -1 )
            model = model.substring( 0, i );
        i = model.indexOf( "/" );
        if( i != -1 )
            model = model.substring( 0, i );

        HttpConnection hc = null;
        try
        {
            hc = (HttpConnection)Connector.open( url
                + "?model=" + model
                + "&revision=" + owner.owner.getAppProperty( "MIDlet-Version" )
                + "&screensize=" + "qvga"
                + "&mcc=" + owner.mcc
                + "&mnc=" + owner.mnc
                + "&cmcc=" + owner.cmcc
                + "&cmnc=" + owner.cmnc );

            int status = hc.getResponseCode();
            if( status == HttpConnection.HTTP_MOVED_TEMP ) // 302
            {
                owner.updateUrl = hc.getHeaderField( "location" );
                owner.connectState = 2;
                if( owner.dialog == null )
                    owner.setDialog( new Popup( 90, owner.installListener, false ) );
            }
            else
                owner.connectState = -1;
        }
        catch( Exception e )
        {
            owner.connectState = -1;
            e.printStackTrace();
        }
        finally
        {
            // Closing in finally releases the connection on every path, and a close failure is
            // ignored.
            if( hc != null )
            {
                try
                {
                    hc.close();
                }
                catch( Exception e )
                {
                }
            }
        }
    }
}
