package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * Security exception event--the system believes a security condition
 * has been or needs to be imposed upon an ASF-defined entity.
 *
 * {@hide}
 **/
public class FilesystemSecurityEvent extends SecurityEvent {
    /** What Type is this event? */
    public enum Type {
        MODIFY,
        CLOSE_WRITE,
        DELETE,
        QUEUE_OVERFLOW,
        SERVICE_TERMINATED,
        MOUNT,
        UNMOUNT,
        MOVED_TO,
        MOVED_FROM,
        ATTRIB_CHANGE,
    	EXCEPTION
    };

    /** {@hide} */
    public Type type = null;

    /**
     * The filesystem entry that generated the filesystem system event.
     *
     * @note only carried when type != {MOUNT,UNMOUNT}
     */
    public DirectoryEntry entry = null;

    /** {@hide}
     * Exception raised while handling the security event, if any
     */
    FilesystemException exception = null;

    /*
     * Path is only used for MOUNT and UNMOUNT events
     */
    private String path;

    /** {@hide} */
    public FilesystemSecurityEvent()            { }

    /** {@hide} */
    public FilesystemSecurityEvent(Type type) {
        this.type = type;
    }

    /** {@hide} */
    @Override
    public String toString() {
        if (type == Type.MOUNT || type == Type.UNMOUNT) {
            // Mount and unmount events carry a path instead of an entry.
            return "FS[" + type.name() +
                "|" + path + "]";
        } else {
            return "FS[" + type.name() + "|" +
                (null == entry ? "null" : ("name=" +
                (null == entry.name ? null : entry.name.substring(entry.name.lastIndexOf(File.separator) + 1)))) +
                "]";
        }
    }

    /** {@hide} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The ordinal is written first because the parcel constructor reads it to choose between
        // the path layout and the entry layout.
        dest.writeInt((type != null) ? type.ordinal() : -1);
        if (type == Type.MOUNT || type == Type.UNMOUNT) {
            dest.writeString(path);
            dest.writeParcelable(exception, 0);
        } else {
            dest.writeParcelable(entry, 0);
            dest.writeParcelable(exception, 0);
        }
    }

    /** {@hide} */
    FilesystemSecurityEvent(Parcel in) {
        // containerId and class name were already consumed by SecurityEvent.CREATOR before this
        // constructor runs.
        int ordinal = in.readInt();
        Type[] types = Type.values();
        // An out-of-range ordinal gives a null type, which falls through to the entry layout.
        type = (ordinal >= 0 && ordinal < types.length) ? types[ordinal] : null;
        if (type == Type.MOUNT || type == Type.UNMOUNT) {
            path = in.readString();
            exception = in.readParcelable(null);
        } else {
            entry = in.readParcelable(null);
            exception = in.readParcelable(null);
        }
    }

    /** {@hide} */
    @Override
    public int describeContents()               { return 0; }

    /** {@hide} */
    public static final Parcelable.Creator<FilesystemSecurityEvent> CREATOR =
        new Parcelable.Creator<FilesystemSecurityEvent>() {
            public FilesystemSecurityEvent createFromParcel(Parcel source) {
                // Dispatches on the class name written by SecurityEvent.writeToParcel, so the cast
                // holds only if that name was this class.
                return (FilesystemSecurityEvent)
                        SecurityEvent
                        .CREATOR
                        .createFromParcel(source);
            }

            public FilesystemSecurityEvent[] newArray(int size)
            {return new FilesystemSecurityEvent[size];}
        };
}
