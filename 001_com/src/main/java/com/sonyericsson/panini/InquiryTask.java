/*
 * Clears the device list and starts a general inquiry with the client as listener; a failure to
 * start reports code 1.
 */
package com.sonyericsson.panini;

import javax.bluetooth.DiscoveryAgent;

final class InquiryTask implements Runnable {
    private final BluetoothClient client;

    InquiryTask(BluetoothClient client) {
        this.client=client;
    }

    public final void run() {
        client.devices.removeAllElements();
        try {
            client.discoveryAgent.startInquiry(DiscoveryAgent.GIAC,client);
        } catch (Exception e) {
            client.listener.onCommand(1,null);
            return;
        }
    }
}
