/*
 * Application event that records what happened to a package (install, update, start and so on),
 * plus its package info, label, file descriptor, user info and an extra string. writeToParcel
 * writes the superclass fields first and then this class's fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR hands reading to SecurityEvent.CREATOR
 * and casts what it returns.
 */
package com.intel.asf;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public class ApplicationSecurityEvent extends SecurityEvent {
    public static final Parcelable.Creator<ApplicationSecurityEvent> CREATOR = new Parcelable.Creator<ApplicationSecurityEvent>() {
        @Override
        public ApplicationSecurityEvent createFromParcel(Parcel in) {
            // If SecurityEvent.CREATOR returns a different SecurityEvent subtype, this cast throws
            // ClassCastException.
            return (ApplicationSecurityEvent) SecurityEvent.CREATOR.createFromParcel(in);
        }

        @Override
        public ApplicationSecurityEvent[] newArray(int size) {
            return new ApplicationSecurityEvent[size];
        }
    };

    /**
     * Only ordinals go into parcels, so reordering these constants changes how existing parcels
     * decode.
     */
    public enum Type {
        INSTALL,
        UPDATE,
        DELETE,
        START,
        STOP,
        SERVICE_TERMINATED,
        SYSAPP_UPDATE,
        SYSAPP_DELETE
    }

    public Type type;
    public PackageInfo packageInfo;
    public String label;
    private ParcelFileDescriptor fileDescriptor;
    private AsfUserInfo userInfo;
    private String extra;

    public ApplicationSecurityEvent(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Missing parts print as "null", for example "App[INSTALL/null]" when packageInfo is
        // unset.
        return "App[" + ((type != null) ? type.name() : "null") + "/" + ((packageInfo != null) ? packageInfo.packageName : "null") + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // type must be non-null here, or ordinal() throws NullPointerException.
        out.writeInt(type.ordinal());
        out.writeParcelable(packageInfo, 0);
        out.writeString(label);
        out.writeParcelable(fileDescriptor, 0);
        out.writeParcelable(userInfo, 0);
        out.writeString(extra);
    }

    ApplicationSecurityEvent(Parcel in) {
        // Each read must match the write order in writeToParcel, or every later field is decoded
        // from the wrong bytes.
        type = Type.values()[in.readInt()];
        packageInfo = in.readParcelable(null);
        label = in.readString();
        fileDescriptor = (ParcelFileDescriptor) in.readParcelable(null);
        userInfo = (AsfUserInfo) in.readParcelable(null);
        extra = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
