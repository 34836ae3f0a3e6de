/*
 * Holds a major.minor interface version that travels through a parcel as two ints and can be
 * ordered or compared for equality. A new instance starts at 1.0; the parcel constructor, reached
 * only through CREATOR, overwrites both parts via readFromParcel.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Value object containing framework interface version information
 *
 * @hide
 */
public class InterfaceVersion implements Parcelable, Comparable {
    /** {@hide} */
    private int major, minor;

    /** {@hide} */
    @Override
    public int compareTo(Object o) {

        // The argument must be an InterfaceVersion; anything else makes this cast throw
        // ClassCastException.
        InterfaceVersion that = (InterfaceVersion)o;

        // Major decides first and minor only breaks a tie, so 2.0 against 1.9 gives 1 and 1.2
        // against 1.10 gives -1.
        if (this.major > that.major)            return  1;
        else
        if (this.major < that.major)            return -1;
        else
        if (this.minor > that.minor)            return  1;
        else
        if (this.minor < that.minor)            return -1;

        return 0;
    }

    /** {@hide} */
    public InterfaceVersion()                   {
        major = 1;
        minor = 0;
    }

    /** {@hide} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(major);
        dest.writeInt(minor);
    }

    /** {@hide} */
    public final void readFromParcel(Parcel in)  {
        // Reads in the order writeToParcel writes: major, then minor.
        major = in.readInt();
        minor = in.readInt();
    }

    /** {@hide} */
    private InterfaceVersion(Parcel in)         {
        readFromParcel(in);
    }

    /** {@hide} */
    @Override
    public String toString()                    {
        return major + "." + minor;
    }

    /** {@hide} */
    @Override
    public boolean equals(Object o) {

        if (o == null)                          return false;
        if (! (o instanceof InterfaceVersion))  return false;

        InterfaceVersion that = (InterfaceVersion) o;
        // Both parts must match, so 1.0 equals only another 1.0.
        return that.major == this.major && that.minor == this.minor;
    }

    /** {@hide} */
    @Override
    public int describeContents()               { return 0; }

    /** {@hide} */
    public static final Parcelable.Creator<InterfaceVersion> CREATOR =
        new Parcelable.Creator<InterfaceVersion>() {
            public InterfaceVersion createFromParcel(Parcel in) {
                return new InterfaceVersion(in);
            }

            public InterfaceVersion[] newArray(int size) {
                return new InterfaceVersion[size];
            }
        };
};
