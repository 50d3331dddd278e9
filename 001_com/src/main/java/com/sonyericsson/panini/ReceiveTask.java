/*
 * Runs the message loop on client.activeConnection. It reads both MTUs, resets client.state to 0,
 * sends the greeting first under protocolV2, then passes each received packet to
 * BluetoothClient.handleMessage until busy is cleared. The final state, badId and finished decide
 * which result code goes to the listener.
 */
package com.sonyericsson.panini;

import java.io.IOException;

final class ReceiveTask implements Runnable {
    private final BluetoothClient client;

    ReceiveTask(BluetoothClient client) {
        this.client=client;
    }

    public final void run() {
        try {
            client.mtu=client.activeConnection.getTransmitMTU();
            // The buffer is sized to the receive MTU, so a whole incoming packet always fits.
            client.receiveMtu=client.activeConnection.getReceiveMTU();
            client.busy=true;
            byte[] data=new byte[client.receiveMtu];
            client.state=0;
            if (client.protocolV2) client.activeConnection.send(client.greeting);
            while (client.busy) {
                int got=client.activeConnection.receive(data);
                BluetoothClient.handleMessage(client,data,got);
            }
            // A finished transfer reports nothing. State 6 reports 5, or 18 when badId is set. Any
            // other state reports 6.
            if (client.finished) return;
            if (client.state!=6) {
                client.listener.onCommand(6,null);
            } else {
                if (client.badId)
                    client.listener.onCommand(18,null);
                else
                    client.listener.onCommand(5,null);
            }
        } catch (IOException e) {
            // After a read error, states 7 and 6 still report 6 and 5; other states report 3 with
            // the error text.
            if (!client.finished) {
                if (client.state==7)
                    client.listener.onCommand(6,null);
                else if (client.state==6)
                    client.listener.onCommand(5,null);
                else
                    client.listener.onCommand(3,e.getMessage());
            }
        } catch (java.lang.SecurityException ex) {
            client.listener.onCommand(0,null);
        }
    }
}
