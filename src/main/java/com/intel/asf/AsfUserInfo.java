/*
 * Parcelable record of a user id, name and flags, written and read in that order. equals compares
 * all three fields. hashCode uses only the id and the name, which stays consistent because equal
 * objects always share both.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

public class AsfUserInfo implements Parcelable {
    private int userId;
    private String userName;
    private int flags;

    public AsfUserInfo(int userId, String userName, int flags) {
        this.userId = userId;
        this.userName = userName;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "[" + userName + ":" + userId + "]";
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof AsfUserInfo) {
            if (this == o)
                result = true;
            else {
                AsfUserInfo u = (AsfUserInfo) o;

                // Objects of another type, and null, fall through and compare unequal.
                if (u.userId == userId) {
                    // Names are equal when both are null or both hold the same text.
                    if ((userName == null) ? (u.userName == null) : userName.equals(u.userName)) {
                        if (u.flags == flags) result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Flags are left out of the hash, so users that differ only in flags share a hash code but
        // are still unequal.
        int result = 17;
        result = 31 * result + userId;
        result = 31 * result + ((userName != null) ? userName.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(userId);
        out.writeString(userName);
        // this.flags is needed because the parameter named flags hides the field.
        out.writeInt(this.flags);
    }

    /**
     * This constructor is reached only through CREATOR and reads fields in the order writeToParcel
     * writes them.
     */
    private AsfUserInfo(Parcel in) {
        userId = in.readInt();
        userName = in.readString();
        flags = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AsfUserInfo> CREATOR = new Parcelable.Creator<AsfUserInfo>() {
        @Override
        public AsfUserInfo createFromParcel(Parcel in) {
            return new AsfUserInfo(in);
        }

        @Override
        public AsfUserInfo[] newArray(int size) {
            return new AsfUserInfo[size];
        }
    };
}
