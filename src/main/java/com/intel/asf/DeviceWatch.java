/*
 * Parcelable pair of a device kind and an optional device id, compared on both. The parcel holds
 * the id string followed by the device ordinal.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceWatch implements Parcelable {

    /**
     * This leaves device null. toString and hashCode need a non-null device, because they call
     * name() and ordinal() on it.
     */
    @Deprecated
    public DeviceWatch() {
    }

    private String deviceId;
    private DeviceSecurityEvent.Device device;

    @Override
    public String toString() {
        return "DeviceWatch [" + device.name() + ":" + deviceId + "]";
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof DeviceWatch) {
            if (this == o)
                result = true;
            else {
                DeviceWatch d = (DeviceWatch) o;

                // Enum constants are singletons, so comparing them by reference is enough.
                if (d.device == device) {
                    // Ids match when both are null or both hold the same text.
                    if ((d.deviceId == null) ? (this.deviceId == null) : d.deviceId.equals(this.deviceId)) result = true;
                }
            }

        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + device.ordinal();
        result = 31 * result + ((deviceId != null) ? deviceId.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (out != null) {
            out.writeString(deviceId);
            // A null device is written as ALL, so after a round trip it reads back as ALL and no
            // longer equals the original.
            if (device != null) out.writeInt(device.ordinal());
            else out.writeInt(DeviceSecurityEvent.Device.ALL.ordinal());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    DeviceWatch(Parcel in) {
        if (in != null) {
            deviceId = in.readString();
            // The ordinal must be within Device's range, or the array lookup throws.
            device = DeviceSecurityEvent.Device.values()[in.readInt()];
        }
    }

    public static final Parcelable.Creator<DeviceWatch> CREATOR = new Parcelable.Creator<DeviceWatch>() {
        @Override
        public DeviceWatch createFromParcel(Parcel in) {
            return new DeviceWatch(in);
        }

        @Override
        public DeviceWatch[] newArray(int size) {
            return new DeviceWatch[size];
        }
    };


}
