/*
 * Installs an application from a JAD URL. It copies the JAD into an ApplicationManager installer,
 * then copies the JAR, whose URL is the JAD URL with its last character replaced by 'r', and
 * starts the installer. Listed install and I/O failures show Popup 28, and any other throwable
 * passes the URL to midlet.openUrl and exits.
 */
package com.sonyericsson.panini;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;

/*
 * Thread for installing jar
 */
public final class JarInstallTask implements Runnable {
    private String jadUrl;
    
    private Panini midlet;

    public JarInstallTask(String aUrl, Panini aMidlet) {
        jadUrl = aUrl;
        midlet = aMidlet;
    }

    public final void run() {
        java.io.InputStream in = null;
        java.io.OutputStream out = null;

        try {
            com.sonyericsson.ams.Installer installer = com.sonyericsson.ams.ApplicationManager
            .getApplicationManager().getInstaller(true);                
            // The name is the text after the last '/', so "x/y/game.jad" gives "game.jad"; without
            // a '/', lastIndexOf returns -1 and the whole string is used.
            String jadName = jadUrl.substring(jadUrl.lastIndexOf('/') + 1);

            out = installer.addJad(jadName);
            in = null;
            in = Connector.openInputStream(jadUrl);
            
            // Copy the JAD into the installer
            byte[] buffer = new byte[1024];
            int bytes_read = 0;
            while( ( bytes_read = in.read( buffer ) ) != -1 ) {
               out.write( buffer, 0, bytes_read );
            }
            
            in.close();
            out.close();

            // Replacing the final character turns "game.jad" into "game.jar"; the same 1024-byte
            // buffer is reused for this copy.
            out = installer.addJar(jadName.substring(0, jadName.length() - 1) + "r");
            in = Connector.openInputStream(jadUrl.substring(0, jadUrl.length() - 1) + "r");
            // Copy the JAR into the installer
            while( ( bytes_read = in.read( buffer ) ) != -1 ) {
               out.write( buffer, 0, bytes_read );
            }
            in.close();
            out.close();

            in = null;
            out = null;
            
            installer.start();
            
        } catch (IllegalArgumentException e) {
           midlet.setDialog(new Popup(28, null, false));
        } catch (ConnectionNotFoundException e) {
           midlet.setDialog(new Popup(28, null, false));
        } catch (com.sonyericsson.ams.InvalidResourceException e) {
           midlet.setDialog(new Popup(28, null, false));
        } catch (com.sonyericsson.ams.InvalidDescriptorException e) {
           midlet.setDialog(new Popup(28, null, false));
        } catch (IOException e) {
           midlet.setDialog(new Popup(28, null, false));
        } catch (RuntimeException e) {
           // Failures not caught above, including Errors, fall back to opening the JAD URL through
           // the MIDlet and exiting.
           midlet.openUrl(jadUrl);
           midlet.exit();
        } catch (Exception e) {
           midlet.openUrl(jadUrl);
           midlet.exit();
        } catch (Error e) {
           midlet.openUrl(jadUrl);
           midlet.exit();
        } finally {
           // Closes any stream left open when an exception interrupts a copy, ignoring errors from
           // close.
           if (in != null) {
               try {
                   in.close();
               } catch (Exception e) {}
           }

           if (out != null) {
               try {
                   out.close();
               } catch (Exception e) {}
           }
        }
    }
}
