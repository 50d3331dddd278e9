/*
 * Accepts one L2CAP connection and reads a single packet of up to 1024 bytes. It passes the packet
 * to the listener as UTF-8 text with command 10, or calls onCommand(0, null) on failure unless
 * cancelled is set.
 */
package com.sonyericsson.panini;

import java.io.IOException;

import javax.bluetooth.L2CAPConnectionNotifier;
import javax.microedition.io.Connector;

/*
 * Receive and open connection 
 */
final class L2capAcceptTask implements Runnable {
    private final BluetoothClient service;

    L2capAcceptTask(BluetoothClient service) {
        this.service = service;
    }

    public final void run() {
        try {
            if (service.notifier == null)
                service.notifier = (L2CAPConnectionNotifier) Connector.open("btl2cap://localhost:50616E215C69433472645452303E3329");

            // Blocks until a peer connects; serverConnection holds the result so
            // BluetoothCloseTask can close it.
            service.serverConnection = service.notifier.acceptAndOpen();

            int r;
            byte[] buffer = new byte[1024];

            // r is the packet length; bytes beyond the buffer are dropped.
            r = service.serverConnection.receive(buffer);

            service.listener.onCommand(10, new String(buffer, 0, r, "UTF8"));
        } catch (IOException e) {
        		// Don't report the failure if the accept was cancelled
			if(!service.cancelled)
    			service.listener.onCommand(0, null);
		} catch (SecurityException e) {
			service.listener.onCommand(0, null);
        }
	}
}
