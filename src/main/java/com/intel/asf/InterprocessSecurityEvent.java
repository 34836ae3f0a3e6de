/*
 * Describes an interprocess event (an activity start, an intent broadcast or loss of the service)
 * and moves it across a parcel. The base class writes the container id and class name first;
 * SecurityEvent.CREATOR reads those back and then calls the parcel constructor here, which reads
 * only the fields that follow.
 */
package com.intel.asf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Security exception event--the system believes a security condition
 * has been or needs to be imposed upon an ASF-defined entity.
 *
 * {@hide}
 **/
public class InterprocessSecurityEvent extends SecurityEvent {
    /** What's the primary cause of this event? */
    public enum Type {SERVICE_TERMINATED, START_ACTIVITY, BROADCAST_INTENT};
    private Type type = null;

    private ActivityInfo activity = null;
    private String target = null;

    private List<String> recipients = null;

    /** {@hide} */
    private Intent intent = null;

    /** {@hide} */
    private AsfUserInfo user = null;

    /** {@hide} */
    public InterprocessSecurityEvent(Type type) {
        this.type = type;
    }

    /** {@hide} */
    @Override
    public String toString() {
        // For a broadcast aimed at com.example.Recv in container 0 this prints
        // IPCEvent[BROADCAST_INTENT/com.example.Recv]{container=0}.
        return "IPCEvent[" + type + "/" + target + "]{" +
            "container=" + containerId + "}";
    }

    /** {@hide} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (null == dest)                       return;

        // Fields after the base header go in this fixed order: type ordinal, activity, target,
        // recipient list, intent, user; the parcel constructor reads them back in the same order.
        dest.writeInt(type.ordinal());
        dest.writeParcelable(activity, 0);
        dest.writeString(target);
        dest.writeList(recipients);

        dest.writeParcelable(intent, 0);

        dest.writeParcelable(user, 0);
    }

    /** {@hide} */
    InterprocessSecurityEvent(Parcel in) {
        if (null == in)                         return;

        int ordinal = in.readInt();
        Type[] types = Type.values();
        // An ordinal outside the enum, such as -1 or 3, leaves the type null instead of throwing.
        type = (ordinal >= 0 && ordinal < types.length) ? types[ordinal] : null;
        activity = in.readParcelable(null);
        target = in.readString();
        // Recipients are read into a fresh list, so after a read this field is non-null even when
        // the list is empty.
        recipients = new ArrayList<String>();
        in.readList(recipients, null);

        intent = in.readParcelable(null);

        user = in.readParcelable(null);
    }

    /** {@hide} */
    @Override
    public int describeContents()               { return 0; }

    /** {@hide} */
    public static final Parcelable.Creator<InterprocessSecurityEvent> CREATOR =
        new Parcelable.Creator<InterprocessSecurityEvent>() {
            public InterprocessSecurityEvent createFromParcel(Parcel source) {
                return (InterprocessSecurityEvent)
                        SecurityEvent
                        .CREATOR
                        .createFromParcel(source);
            }

            public InterprocessSecurityEvent[] newArray(int size)
            {return new InterprocessSecurityEvent[size];}
        };
}
