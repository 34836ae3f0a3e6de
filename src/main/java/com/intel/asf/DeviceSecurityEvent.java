/*
 * Event for access to a device kind (camera, microphone, location and so on) by a uid and package,
 * with a count, detail text and the owning user. A null device is written as ordinal -1 and read
 * back as null. If no user info is present, both the Parcel constructor and writeToParcel look it
 * up from the system user service. Reading also sets the inherited containerId to 0.
 */
package com.intel.asf;

import android.content.pm.UserInfo;
import android.os.IUserManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.UserHandle;
import android.util.Log;

public class DeviceSecurityEvent extends SecurityEvent {
    public enum Type {
        DEVICE_ACCESS,
        SERVICE_TERMINATED

    }

    public enum Device {
        CAMERA,
        MICROPHONE,
        SCREEN_CAPTURE,
        LOCATION,
        BLUETOOTH,
        ALL
    }

    private Type type;
    private Device device;
    private int flags;
    private int uid;
    private String packageName;
    private int count;
    private String detail;
    private AsfUserInfo userInfo;

    /**
     * Only type is set here, so device stays null and uid stays 0 until other code fills them in.
     */
    public DeviceSecurityEvent(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "[" + type + "/" + device + "/" + packageName + "/" + userInfo + "]";
    }

    /**
     * Gets the "user" service, maps the uid to a user id with UserHandle.getUserId and copies the
     * id, name and flags. It returns null if the service or user is absent, or after logging a
     * RemoteException or SecurityException.
     */
    private AsfUserInfo loadUserInfo() {
        AsfUserInfo userInfo = null;
        try {
            IUserManager iUserManager = IUserManager.Stub.asInterface(ServiceManager.getService("user"));
            UserInfo ui = (iUserManager != null) ? iUserManager.getUserInfo(
                    UserHandle.getUserId(uid)) : null;
            if (ui != null) userInfo = new AsfUserInfo(ui.id, ui.name, ui.flags);
        } catch (RemoteException e) {
            Log.e("DeviceSecurityEvent", "Caught RemoteException");
        } catch (SecurityException se) {
            Log.e("DeviceSecurityEvent", "Caught SecurityException");
        }
        return userInfo;
    }

    DeviceSecurityEvent(Parcel in) {
        if (in != null) {
            type = Type.values()[in.readInt()];
            int deviceOrdinal = in.readInt();
            // -1 is the marker that writeToParcel uses for a missing device.
            device = (deviceOrdinal >= 0) ? Device.values()[deviceOrdinal] : null;
            flags = in.readInt();
            uid = in.readInt();
            packageName = in.readString();
            count = in.readInt();
            detail = in.readString();
            userInfo = in.readParcelable(null);
            // A parcel without user info causes a user-service call while the event is being read.
            if (userInfo == null) userInfo = loadUserInfo();

            UserUtils.getSystemUserId();
            // Every event rebuilt from a parcel gets containerId 0, whatever the sender held.
            containerId = 0;
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        if (out != null) {
            out.writeInt(type.ordinal());
            // -1 can't clash with a real ordinal, and the reader maps it back to null.
            out.writeInt((device != null) ? device.ordinal() : -1);
            out.writeInt(this.flags);
            out.writeInt(uid);
            out.writeString(packageName);
            out.writeInt(count);
            out.writeString(detail);

            // Writing can change this object by caching the looked-up user, and it may make a
            // binder call.
            if (userInfo == null) userInfo = loadUserInfo();
            out.writeParcelable(userInfo, 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DeviceSecurityEvent> CREATOR = new Parcelable.Creator<DeviceSecurityEvent>() {
        @Override
        public DeviceSecurityEvent createFromParcel(Parcel in) {
            return new DeviceSecurityEvent(in);
        }

        @Override
        public DeviceSecurityEvent[] newArray(int size) {
            return new DeviceSecurityEvent[size];
        }
    };
}
