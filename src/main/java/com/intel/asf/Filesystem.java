/*
 * Carries a filesystem description across a Binder parcel: four strings (device, name, type,
 * options) followed by one boolean array holding the four flags. writeToParcel and the private
 * parcel constructor must keep that order in step, and CREATOR is the only way to build an
 * instance, through that constructor.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a filesystem: its device, name, type, options and flags.
 *
 * {@hide}
 */
public class Filesystem implements Parcelable {
    private String device = null;
    private String name = null;
    private String type = null;
    private String options = null;
    private boolean readOnly = false;
    private boolean primary = false;
    private boolean removable = false;
    private boolean emulated = false;

    /** {@hide} */
    private Filesystem(Parcel source) {
        device  = source.readString();
        name    = source.readString();
        type    = source.readString();
        options = source.readString();
        // A missing array, or one of any length but four, leaves all four flags at their default
        // false rather than reading a partial set.
        boolean[] flags = source.createBooleanArray();
        if (null != flags && 4 == flags.length) {
            readOnly = flags[0];
            primary = flags[1];
            removable = flags[2];
            emulated = flags[3];
        }
    }

    /** {@hide} */
    @Override
    public String toString()                    {
        StringBuilder sb = new StringBuilder();
        // For name sdcard, device /dev/x, type vfat, options rw and only removable set, this
        // yields Filesystem[sdcard]={dev=/dev/x type=vfat opts=rw removable}.
        sb.append("Filesystem["+name+"]={dev="+device+" type="+type+" opts="+options);
        if (readOnly)                           sb.append(" readOnly");
        if (primary)                            sb.append(" primary");
        if (removable)                          sb.append(" removable");
        if (emulated)                           sb.append(" emulated");
        sb.append("}");
        return sb.toString();
    }

    /** {@hide} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(device);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(options);
        // The flag order here must match the indexes the constructor reads back.
        dest.writeBooleanArray(new boolean[]
            {readOnly, primary, removable, emulated});
    }

    /** {@hide} */
    @Override
    public int describeContents()               { return 0; }

    /** {@hide} */
    public static final Parcelable.Creator<Filesystem> CREATOR =
        new Parcelable.Creator<Filesystem>()    {
            public Filesystem createFromParcel(Parcel source)
            {return new Filesystem(source);}

            public Filesystem[] newArray(int size)
            {return new Filesystem[size];}
        };
}
