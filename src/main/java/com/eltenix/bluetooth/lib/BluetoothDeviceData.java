/*
 * Holds a remote Bluetooth device's name, connection status and MAC address, and carries them
 * across a Parcel. writeToParcel writes the three fields in a fixed order. Both the protected
 * Parcel constructor and CREATOR read them back in that same order, so a new field must go in at
 * the same position in all three places. CREATOR does not call the Parcel constructor: it uses the
 * no-argument constructor and then the setters.
 */
package com.eltenix.bluetooth.lib;

import android.os.Parcel;
import android.os.Parcelable;

public class BluetoothDeviceData implements Parcelable {
    private String remote_device_name;
    private int remote_connect_status;
    private String remote_device_macaddr;

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, status, address. A null name or address is written as a null string
        // and reads back as null.
        dest.writeString(remote_device_name);
        dest.writeInt(remote_connect_status);
        dest.writeString(remote_device_macaddr);
    }

    protected BluetoothDeviceData(Parcel in) {
        remote_device_name = in.readString();
        remote_connect_status = in.readInt();
        remote_device_macaddr = in.readString();
    }

    public BluetoothDeviceData() {

    }

    public static final Creator<BluetoothDeviceData> CREATOR = new Creator<BluetoothDeviceData>() {
        @Override
        public BluetoothDeviceData createFromParcel(Parcel source) {
            // The fields are read into locals in write order. Swapping the two string reads would
            // give the name and the address the wrong values.
            String remote_device_name = source.readString();
            int remote_connect_status = source.readInt();
            String remote_device_macaddr = source.readString();
            BluetoothDeviceData blueData = new BluetoothDeviceData();
            // 修改值
            blueData.setRemote_connect_status(remote_connect_status);
            blueData.setRemote_device_macaddr(remote_device_macaddr);
            blueData.setRemote_device_name(remote_device_name);
            return blueData;
        }

        @Override
        public BluetoothDeviceData[] newArray(int size) {
            return new BluetoothDeviceData[size];
        }
    };

    public String getRemote_device_name() {
        return remote_device_name;
    }

    public void setRemote_device_name(String remote_device_name) {
        this.remote_device_name = remote_device_name;
    }

    public int getRemote_connect_status() {
        return remote_connect_status;
    }

    public void setRemote_connect_status(int remote_connect_status) {
        this.remote_connect_status = remote_connect_status;
    }

    public String getRemote_device_macaddr() {
        return remote_device_macaddr;
    }

    public void setRemote_device_macaddr(String remote_device_macaddr) {
        this.remote_device_macaddr = remote_device_macaddr;
    }

    @Override
    public String toString() {
        // The status is printed inside quotes, so a status of 2 appears as
        // remote_connect_status='2'.
        return "BlueDeviceData{" +
                "remote_device_name='" + remote_device_name + '\'' +
                ", remote_connect_status='" + remote_connect_status + '\'' +
                ", remote_device_macaddr='" + remote_device_macaddr + '\'' +
                '}';
    }
}
