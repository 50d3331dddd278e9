/*
 * Shuts down the Bluetooth session in the shared BluetoothClient by closing the server and client
 * connections, clearing every connection field, and then closing and clearing the notifier.
 */
package com.sonyericsson.panini;

/*
 * Close the connection. 
 */
final class BluetoothCloseTask implements Runnable {
    private final BluetoothClient service;

	BluetoothCloseTask(BluetoothClient service) {
		this.service = service;
	}

	public final void run() {
		if (service.serverConnection != null) {
			// Close failures are ignored, so every later resource is still closed and its field
			// set to null.
			try {
                service.serverConnection.close();
			} catch (Exception e) {}
		}

		if (service.clientConnection != null) {
			try {
                service.clientConnection.close();
			} catch (Exception e) {}
		}

		service.activeConnection = null;
		service.clientConnection = null;
		service.serverConnection = null;

		if (service.notifier != null) {
			try {
                service.notifier.close();
			} catch (Exception e) {}
		}

        service.notifier = null;
	}
}
