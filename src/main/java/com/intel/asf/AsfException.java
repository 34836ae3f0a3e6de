/*
 * Checked exception that can travel through a Parcel. writeToParcel writes the concrete class name
 * and the message. CREATOR loads that class, checks that it extends AsfException and builds it
 * through its public String constructor, then calls readFromParcel so the subclass can read its
 * own data. Subclasses add fields by overriding writeExtrasToParcel and readFromParcel as a
 * matching pair. Any failure while rebuilding logs an error and returns null instead of throwing.
 */
package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class AsfException extends Exception implements Parcelable {
    /**
     * The message is kept here instead of being passed to the superclass, so getMessage and
     * toString read only this field.
     */
    String mMessage;

    public AsfException() {
    }

    public AsfException(String message) {
        mMessage = message;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        // Gives "AsfException" with no message, or "AsfException: denied" when the message is
        // "denied".
        return (mMessage == null) ? getClass().getSimpleName() :
                getClass().getSimpleName() + ": " + mMessage;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The class name comes first so CREATOR knows which subtype to build before it reads
        // anything else.
        dest.writeString(getClass().getName());
        dest.writeString(getMessage());
        writeExtrasToParcel(dest);
    }

    protected void writeExtrasToParcel(Parcel out) {
    }

    protected void readFromParcel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AsfException> CREATOR = new Parcelable.Creator<AsfException>() {
        @Override
        public AsfException createFromParcel(Parcel in) {
            String className = in.readString();
            AsfException e;
            if (className == null) {
                Log.e("AsfException", "null className in exception parcel");
                return null;
            }

            String message = in.readString();
            Class clazz = null;
            try {
                // Passing false loads the class without running its static initializers, using
                // this class's own loader.
                clazz = Class.forName(className, false, AsfException.class.getClassLoader());
            } catch (ClassNotFoundException cnfe) {
                Log.e("AsfException", "AsfException subclass \"" + className + "\" does not exist");
                return null;
            }

            // This rejects any loaded class outside the AsfException hierarchy before it can be
            // instantiated.
            if (!AsfException.class.isAssignableFrom(clazz)) {
                Log.e("AsfException", "Class \"" + className + "\" is not an AsfException subclass.");
                return null;
            }

            Constructor<AsfException> con = null;
            try {
                // getConstructor finds only public constructors, so a subclass needs a public
                // (String) constructor to be rebuilt.
                con = clazz.getConstructor(String.class);
            } catch (NoSuchMethodException nsme) {
                Log.e("AsfException", "AsfException subclass \"" + className + "\" does not provide a String constructor.");
                return null;
            }

            try {
                e = (AsfException) con.newInstance(message);
            } catch (InstantiationException ie) {
                Log.e("AsfException", "AsfException subclass \"" + className + "\" cannot be instantiated.", ie);
                return null;
            } catch (IllegalAccessException iae) {
                Log.e("AsfException", "AsfException subclass \"" + className + "\" instantiation is disallowed.", iae);
                return null;
            } catch (InvocationTargetException ite) {
                Log.e("AsfException", "AsfException subclass \"" + className + "\" constructor failed with exception.", ite);
                return null;
            }

            // The subclass reads its extras last, because writeToParcel writes them after the
            // class name and the message.
            e.readFromParcel(in);
            return e;
        }

        @Override
        public AsfException[] newArray(int size) {
            return new AsfException[size];
        }
    };
}
