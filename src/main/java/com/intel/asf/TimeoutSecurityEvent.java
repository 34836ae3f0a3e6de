/*
 * Wraps the event that timed out and carries it through a parcel after the base header, which
 * SecurityEvent.CREATOR has already read before calling the parcel constructor here.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notification when a security event intended to temporarily block
 * operations has timed out
 *
 * {@hide}
 */
public class TimeoutSecurityEvent extends SecurityEvent {
    /**
     * The SecurityEvent that timed out
     */
    private SecurityEvent timedOutEvent = null;

    /** {@hide} */
    public TimeoutSecurityEvent()               { }

    /** {@hide} */
    @Override
    public String toString() {
        // The nested event's own text is used, so a timed-out deletion of /data/a.txt prints as
        // TIMEOUT[FS[DELETE|name=a.txt]].
        return "TIMEOUT[" +
                (null == timedOutEvent ?
                    "null" :
                    timedOutEvent)
                + "]";
    }

    /** {@hide} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(timedOutEvent, 0);
    }

    /** {@hide} */
    TimeoutSecurityEvent(Parcel in) {
        // The nested event is read from the position writeToParcel wrote it to, and is null when
        // none was written.
        timedOutEvent = in.readParcelable(null);
    }

    /** {@hide} */
    @Override
    public int describeContents()               { return 0; }

    /** {@hide} */
    public static final Parcelable.Creator<TimeoutSecurityEvent> CREATOR =
        new Parcelable.Creator<TimeoutSecurityEvent>() {
        public TimeoutSecurityEvent createFromParcel(Parcel source) {
            return (TimeoutSecurityEvent)
                    SecurityEvent
                    .CREATOR
                    .createFromParcel(source);
        }

        public TimeoutSecurityEvent[] newArray(int size)
        {return new TimeoutSecurityEvent[size];}
    };
}
