/*
 * Makes the local device generally discoverable, resets the shared BluetoothClient fields, and
 * starts service.acceptTask on a new thread to wait for a peer. The local device and discovery
 * agent are looked up only on the first run and reused afterwards.
 */
package com.sonyericsson.panini;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;

/*
 * Device is visible to others
 */
final class BluetoothDiscoverableTask implements Runnable {
    private final BluetoothClient service;

	BluetoothDiscoverableTask(BluetoothClient service) {
		this.service = service;
	}

	public final void run() {
		try {
            if (service.localDevice == null) {
                service.localDevice = LocalDevice.getLocalDevice();
                service.discoveryAgent = service.localDevice.getDiscoveryAgent();
            }

            // If the stack refuses discoverability, onCommand(0, null) is sent and no accept
            // thread is started.
            if (service.localDevice.getDiscoverable() != DiscoveryAgent.GIAC) {
               service.localDevice.setDiscoverable(DiscoveryAgent.GIAC);
            }
		} catch (BluetoothStateException e) {
			service.listener.onCommand(0, null);
			return;
       } catch (SecurityException e) {
          service.listener.onCommand(0, null);
          return;
		}

		// Clearing cancelled lets L2capAcceptTask report a later accept failure.
		service.cancelled = false;
		service.activeConnection = null;
		service.clientConnection = null;
		service.serverConnection = null;
		service.notifier = null;

		Thread t = new Thread(service.acceptTask);
		t.start();
	}
}
