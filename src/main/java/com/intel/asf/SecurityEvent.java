/*
 * Base of the parcelable security events, defining a shared header of container id then concrete
 * class name. Each subclass writes this header through super.writeToParcel before its own fields,
 * and the shared CREATOR reads it back to pick which subclass parcel constructor reads the rest.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Ancestor to all classes used to convey information about a SecurityEvent.
 *
 * @see SecurityEventListener
 * @see InterprocessSecurityEvent
 * @see ApplicationSecurityEvent
 * @see FilesystemSecurityEvent
 *
 * {@hide}
 **/
abstract public class SecurityEvent implements Parcelable {
    /** {@hide} */
    int containerId = 0;

    /** {@hide} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(containerId);
        dest.writeString(this.getClass().getName());
    }

    /** {@hide} */
    @Override
    public int describeContents()               { return 0; }

    /** {@hide} */
    public static final Parcelable.Creator<SecurityEvent> CREATOR =
        new Parcelable.Creator<SecurityEvent>() {
            public SecurityEvent createFromParcel(Parcel source) {
                SecurityEvent e = null;
                // The header must be consumed before dispatch so that each subclass constructor
                // starts at its own fields.
                int i = source.readInt();
                String className = source.readString();
                // Only the five class names below are recognised, and they are matched exactly, so
                // a subclass of one of them writes its own name and is not matched.
                if (className.equals(ApplicationSecurityEvent.class.getName()))
                    e = new ApplicationSecurityEvent(source);
                else
                if (className.equals(FilesystemSecurityEvent.class.getName()))
                    e = new FilesystemSecurityEvent(source);
                else
                if (className.equals(InterprocessSecurityEvent.class.getName()))
                    e = new InterprocessSecurityEvent(source);
                else
                if (className.equals(TimeoutSecurityEvent.class.getName()))
                    e = new TimeoutSecurityEvent(source);
                else
                if (className.equals(DeviceSecurityEvent.class.getName())) {
                    e = new DeviceSecurityEvent(source);
                    i = e.containerId;  /* device events keep their own container id */
                } else
                    Log.e("SecurityEvent", "unrecognized event class \"" + className + "\"");

                // An unrecognised class name logs an error and returns null, leaving the rest of
                // the parcel unread.
                if (null != e) {
                    e.containerId = i;
                }

                return e;
            }

            public SecurityEvent[] newArray(int size)
            {return new SecurityEvent[size];}
        };
}
