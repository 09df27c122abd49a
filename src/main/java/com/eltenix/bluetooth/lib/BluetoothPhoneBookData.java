/*
 * Holds one phonebook or call-log entry, made of a numeric type, a number, a name and a call-type
 * string, and carries it across a Parcel. writeToParcel and the protected Parcel constructor use
 * one field order: the int first, then the three strings. CREATOR rebuilds each instance through
 * that constructor, so all the reads live in one place. No field is checked, so each string may be
 * null.
 */
package com.eltenix.bluetooth.lib;

import android.os.Parcel;
import android.os.Parcelable;

public class BluetoothPhoneBookData implements Parcelable {
    private int phoneType;
    private String phoneNumber;
    private String phoneName;
    private String phoneBookCallType;

    public String getPhoneBookCallType() {
        return phoneBookCallType;
    }

    public void setPhoneBookCallType(String phoneBookCallType) {
        this.phoneBookCallType = phoneBookCallType;
    }

    /**
     * The type stays 0 and every string stays null until the setters run.
     */
    public BluetoothPhoneBookData() {
    }

    public int getPhoneType() {
        return phoneType;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The reads must match writeToParcel exactly: int type, then number, name and call type. Any
     * change in order shifts the strings into the wrong fields.
     */
    protected BluetoothPhoneBookData(Parcel in) {
        phoneType = in.readInt();
        phoneNumber = in.readString();
        phoneName = in.readString();
        phoneBookCallType = in.readString();
    }

    public static final Creator<BluetoothPhoneBookData> CREATOR = new Creator<BluetoothPhoneBookData>() {
        @Override
        public BluetoothPhoneBookData createFromParcel(Parcel in) {
            // Delegates to the protected constructor instead of repeating the reads here.
            return new BluetoothPhoneBookData(in);
        }

        @Override
        public BluetoothPhoneBookData[] newArray(int size) {
            return new BluetoothPhoneBookData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A field that was never set goes out as 0 or null, and it reads back the same way.
        parcel.writeInt(phoneType);
        parcel.writeString(phoneNumber);
        parcel.writeString(phoneName);
        parcel.writeString(phoneBookCallType);
    }

    @Override
    public String toString() {
        return "BluetoothPhoneBookData{" +
                "phoneType=" + phoneType +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", phoneName='" + phoneName + '\'' +
                ", phoneBookCallType='" + phoneBookCallType + '\'' +
                '}';
    }
}
