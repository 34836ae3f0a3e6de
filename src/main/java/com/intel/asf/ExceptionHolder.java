/*
 * Wrapper that carries one AsfException, or null, through a parcel. The exception is nested as a
 * Parcelable, so on reading it is rebuilt through AsfException.CREATOR. readFromParcel serves
 * CREATOR and can also refill an existing holder.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;

public class ExceptionHolder implements Parcelable {
    AsfException exception;

    public ExceptionHolder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(exception, 0);
    }

    public final void readFromParcel(Parcel in) {
        // The result is null if null was written or if AsfException.CREATOR could not rebuild the
        // exception.
        exception = in.readParcelable(null);
    }

    public static final Parcelable.Creator<ExceptionHolder> CREATOR = new Parcelable.Creator<ExceptionHolder>() {
        @Override
        public ExceptionHolder createFromParcel(Parcel in) {
            ExceptionHolder eh = new ExceptionHolder();
            eh.readFromParcel(in);
            return eh;
        }

        @Override
        public ExceptionHolder[] newArray(int size) {
            return new ExceptionHolder[size];
        }
    };
}
