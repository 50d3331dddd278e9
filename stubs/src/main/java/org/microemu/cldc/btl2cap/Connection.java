/*
 * Host side (the emulated phone's Bluetooth), not part of the album: MicroEmulator opens
 * btl2cap:// URLs through this class when it is on the classpath, then through BlueCove as it
 * would without it. BlueCove 2.1.0's emulator gives a connection accepted by a notifier the
 * notifier's TransmitMTU, -1 when its URL names none, and every send on it then fails
 * (NegativeArraySizeException); a real stack sends with the link's MTU. So a notifier URL
 * without TransmitMTU gets the L2CAP default MTU.
 */
package org.microemu.cldc.btl2cap;

import java.io.IOException;

import javax.bluetooth.L2CAPConnection;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation {
    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        if (name.startsWith("btl2cap://localhost:") && name.toLowerCase().indexOf(";transmitmtu=") < 0) {
            name += ";TransmitMTU=" + L2CAPConnection.DEFAULT_MTU;
        }
        return new com.sun.cdc.io.j2me.btl2cap.Protocol().openPrim(name.substring("btl2cap:".length()), mode, timeouts);
    }
}
