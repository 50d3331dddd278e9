/*
 * Pairs a discovered remote device with its service record, which starts null.
 */
package com.sonyericsson.panini;

import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

final class DeviceRecord {
    public RemoteDevice device=null;
    public ServiceRecord serviceRecord=null;

    public DeviceRecord(RemoteDevice device) {
        this.device=device;
    }
}
