/*
 * Holds the five optional string criteria of an interprocess watch (package, class, action, data
 * scheme and data type) and carries them through a parcel in that order. Equality treats two nulls
 * as matching and otherwise compares strings, and hashCode folds in the same five fields, so
 * watches that are equal always hash alike and can serve as map keys or set members.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Secure IPC monitor settings
 *
 * {@hide}
 */
public class InterprocessWatch implements Parcelable {
    /** {@hide} */
    private String packageName = null;

    /** {@hide} */
    private String className = null;

    /** {@hide} */
    private String action = null;

    /** {@hide} */
    private String dataScheme = null;
    /** {@hide} */
    private String dataType = null;

    /** {@hide} */
    public InterprocessWatch()                  { }

    /** {@hide} */
    InterprocessWatch(Parcel in)                {
        // Reads the five strings in the same order writeToParcel writes them.
        packageName = in.readString();
        className   = in.readString();
        action      = in.readString();
        dataScheme  = in.readString();
        dataType    = in.readString();
    }

    /** {@hide} */
    @Override
    public String toString() {
        // Null fields print as null, so a watch with only action act set prints as
        // IPCWatch[null:null:act:null:null].
        return new StringBuffer("IPCWatch[")
                    .append(packageName).append(":")
                    .append(className).append(":")
                    .append(action).append(":")
                    .append(dataScheme).append(":")
                    .append(dataType).append("]")
                    .toString();
    }

    /** {@hide} */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o instanceof InterprocessWatch) {
            if (this == o) {
                equal = true;
            } else {
                InterprocessWatch that = (InterprocessWatch) o;
                // Each field matches when both sides are null or both hold equal strings; one null
                // against one non-null fails the whole test.
                if (((null == that.packageName && null == this.packageName) ||
                     (null != that.packageName && that.packageName.equals(this.packageName))) &&
                    ((null == that.className && null == this.className) ||
                     (null != that.className && that.className.equals(this.className))) &&
                    ((null == that.action && null == this.action) ||
                     (null != that.action && that.action.equals(this.action))) &&
                    ((null == that.dataScheme && null == this.dataScheme) ||
                     (null != that.dataScheme && that.dataScheme.equals(this.dataScheme))) &&
                    ((null == that.dataType && null == this.dataType) ||
                     (null != that.dataType && that.dataType.equals(this.dataType))))
                {
                    equal = true;
                }
            }
        }
        return equal;
    }

    /** {@hide} */
    @Override
    public int hashCode() {
        // The hash starts at 527; packageName is added without a multiply, and each later field
        // multiplies by 31 and then adds its string hash when present.
        int hash = 31 * 17;

        if (null != packageName) {
            hash = hash + packageName.hashCode();
        }

        // A null field still multiplies by 31, so each position keeps its weight; with all five
        // fields null the result is 527 times 31 to the fourth, 486695567.
        if (null == className) {
            hash *= 31;
        } else {
            hash = (31 * hash) + className.hashCode();
        }

        if (null == action) {
            hash *= 31;
        } else {
            hash = (31 * hash) + action.hashCode();
        }

        if (null == dataScheme) {
            hash *= 31;
        } else {
            hash = (31 * hash) + dataScheme.hashCode();
        }

        if (null == dataType) {
            hash *= 31;
        } else {
            hash = (31 * hash) + dataType.hashCode();
        }

        return hash;
    }

    /** {@hide} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null destination is ignored, so nothing is written and no exception is raised here.
        if (null != dest) {
            dest.writeString(packageName);
            dest.writeString(className);
            dest.writeString(action);
            dest.writeString(dataScheme);
            dest.writeString(dataType);
        }
    }

    /** {@hide} */
    @Override
    public int describeContents()               { return 0; }

    /** {@hide} */
    public static final Parcelable.Creator<InterprocessWatch> CREATOR =
        new Parcelable.Creator<InterprocessWatch>() {
            public InterprocessWatch createFromParcel(Parcel source)
            {return new InterprocessWatch(source);}

            public InterprocessWatch[] newArray(int size)
            {return new InterprocessWatch[size];}
        };
}
