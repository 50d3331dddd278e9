/*
 * Searches each discovered device for the service UUIDs in turn. For each device it starts an
 * asynchronous search and blocks on client.lock until searchingServices goes false. Devices left
 * without a service record are then dropped, and one final result code goes to the listener.
 */
package com.sonyericsson.panini;

import javax.bluetooth.BluetoothStateException;

final class ServiceSearchTask implements Runnable {
    private final BluetoothClient client;

    ServiceSearchTask(BluetoothClient client) {
        this.client=client;
    }

    public final void run() {
        int i=0;
        for (i=0;i<client.devices.size();i++) {
            // Continues only while both running and searching are set. Clearing either one ends
            // the scan early.
            if (!client.running || !client.searching) break;
            // Set before the search starts, so a result that arrives during searchServices still
            // ends the wait below.
            client.searchingServices=true;
            try {
                client.deviceIndex=i;
                client.discoveryAgent.searchServices(null,client.serviceUuids,((DeviceRecord)client.devices.elementAt(i)).device,client);
            } catch (BluetoothStateException ex) {
                // Failing to start a search stops the whole scan with code 1 and sends no final
                // code.
                client.listener.onCommand(1,null);
                return;
            } catch (java.lang.SecurityException ex) {
                client.listener.onCommand(1,null);
                return;
            }
            synchronized (client.lock) {
                while (client.searchingServices) {
                    try {
                        client.lock.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // i is stepped back so the next device, which moves into this slot, is not skipped.
            // With A, B, C and no record for B, C is checked next at index 1.
            if  (((DeviceRecord)client.devices.elementAt(i)).serviceRecord == null) {
                client.devices.removeElementAt(i);
                i--;
            }
        }
        // When searching, the event reports whether any device kept a service record. Otherwise a
        // separate event is raised.
        if (client.searching) {
            if (client.devices.isEmpty())
                client.listener.onCommand(4,null);
            else
                client.listener.onCommand(8,null);
        } else
            client.listener.onCommand(7,null);
    }
}
