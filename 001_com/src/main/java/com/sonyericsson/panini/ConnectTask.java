/*
 * Opens an L2CAP link to the chosen discovered device, sends this device's name and waits for a
 * one-byte answer. On refusal the link is dropped. On acceptance the notifier is closed, the link
 * becomes client.activeConnection with protocolV2 set, and transferTask starts on a new thread.
 * All state lives in the shared BluetoothClient, and each outcome is reported as a code through
 * listener.onCommand.
 */
package com.sonyericsson.panini;

import java.io.IOException;

import javax.bluetooth.L2CAPConnection;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;

final class ConnectTask implements Runnable {
    private final BluetoothClient client;

    ConnectTask(BluetoothClient client) {
        this.client=client;
    }

    public final void run() {
        // Nothing is done while an incoming link is already held in serverConnection.
        if (client.serverConnection != null) return;
        try {
            // Connects without authentication or encryption. selectedDevice must index a device in
            // devices whose serviceRecord is set.
            client.clientConnection=(L2CAPConnection)Connector.open(((DeviceRecord)client.devices.elementAt(client.selectedDevice)).serviceRecord.getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT,false));
            String device=client.localDevice.getFriendlyName();
            // Name fallback: the friendly name, else the platform property with its first 12
            // characters dropped and then cut at the first '/', else "Unknown". A platform value
            // of 12 characters or fewer is not shortened before the '/' cut.
            if ((device==null) || (device.length()==0)) {
                device=System.getProperty("microedition.platform");
                if (device==null) device="Unknown";
                else {
                    if (device.length()>12) device=device.substring(12);
                    int i=device.indexOf("/");
                    if (i != -1) device=device.substring(0,i);
                }
            }
            client.clientConnection.send(device.getBytes("UTF8"));
            byte[] data=new byte[1];
            client.clientConnection.receive(data);
            // A reply equal to declineByte means refusal. The link is closed and cleared, and the
            // notifier is left open.
            if (data[0]==client.declineByte[0]) {
                client.listener.onCommand(11,null);
                try {
                    client.clientConnection.close();
                } catch (Exception ex) {
                }
                client.clientConnection=null;
                return;
            }
            client.listener.onCommand(16,null);
            try {
                client.notifier.close();
            } catch (Exception ex) {
            }
            client.notifier=null;
            // From here the accepted outgoing link is the one transferTask uses, and protocolV2
            // makes ReceiveTask send the greeting first.
            client.activeConnection=client.clientConnection;
            client.protocolV2=true;
            Thread thread=new Thread(client.transferTask);
            thread.start();
        } catch (IOException ex) {
            // Open, send and receive failures, and security refusals, all report code 2. A failing
            // close, including one on a link that was never opened, is ignored, and the field is
            // cleared either way.
            client.listener.onCommand(2,null);
            try {
                client.clientConnection.close();
            } catch (Exception e) {
            }
            client.clientConnection=null;
        } catch (java.lang.SecurityException ex) {
            client.listener.onCommand(2,null);
            try {
                client.clientConnection.close();
            } catch (Exception e) {
            }
            client.clientConnection=null;
        }
    }
}
