package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;
import android.system.OsConstants;
import android.util.Log;

import libcore.io.Libcore;

/**
 * The base class for all ASF Filesystem Security exceptions.
 * <p>
 * May wrap a standard Java filesystem exception or a
 * system error (errno) value.
 *
 * {@hide}
 */
public class FilesystemException extends AsfException {
    private int mErrno = 0;                                       // system error

    private boolean mErrnoExpanded = false;  // have we expanded mErrno?

    private String mPath = null;                  // related file's path

    /** {@hide} */
    public FilesystemException(String string) {
        super(string);
    }

    /** {@hide}
     * Construct an ASF Filesystem Exception, preserving the original
     * exception as a message string.
     */
    public FilesystemException(Exception e) {
        // The wrapped exception is kept only as text, "SimpleName: message", or just the simple
        // name when it has no message; its stack and type are not carried.
        super();

        if (null != e) {
            if (null != e.getMessage()) {
                mMessage = e.getClass().getSimpleName() + ": " + e.getMessage();
            } else {
                mMessage = e.getClass().getSimpleName();
            }
        } else {
            Log.e("FilesystemException", "null exception used to construct FilesystemException");
            mMessage = "null exception";
        }
    }

    /**
     * Rethrow the exception represented by the given <code>ExceptionHolder</code>
     * as a specific subclass of <code>FilesystemException</code> if possible.
     *
     * Log the exception message extracted from the holder.
     *
     * <p class="note">
     * Note: this method will always return (doesn't throw an exception)
     * if the <code>ExceptionHolder</code> contains no exception.
     * </p>
     *
     * {@hide}
     */
    public static void rethrow(ExceptionHolder h)
            throws FilesystemException {
        // A holder with no exception makes this return without throwing.
        AsfException e = h.exception;

        if (null != e) {
            if (null != e.getMessage()) {
                Log.e("FilesystemException", e.getMessage());
            } else {
                Log.e("FilesystemException", e.getClass().getSimpleName());
            }

            if (e instanceof FilesystemException) {
                // Filesystem exceptions are rethrown as the most specific subclass their errno
                // maps to.
                throw specialize((FilesystemException) e);
            } else {
                Log.e("FilesystemException",
                      "Non-filesystem exception encountered: "
                    + e.getClass().getName());
                // Any other ASF exception is wrapped, so callers only ever see
                // FilesystemException.
                throw new FilesystemException(e);
            }
        }
    }

    /** {@hide}
     * Return a more specific ASF filesystem exception, given a more general one.
     * The subclass-specific exception will have the same detail message as the
     * one given.
     */
    public static FilesystemException specialize(FilesystemException e1) {
        FilesystemException e2;

        // Each specialized copy keeps the original message, errno and path; errno values not
        // listed here return the same instance unchanged.
        if (e1.mErrno == OsConstants.ENAMETOOLONG) {
            e2 = new FilesystemNameTooLongException(e1.getMessage());
            e2.mErrno = e1.mErrno;
            e2.mPath = e1.mPath;
            return e2;
        } else
        if (e1.mErrno == OsConstants.EACCES) {
            e2 = new FilesystemAccessException(e1.getMessage());
            e2.mErrno = e1.mErrno;
            e2.mPath = e1.mPath;
            return e2;
        } else
        if (e1.mErrno == OsConstants.ENOENT) {
            e2 = new FilesystemFileNotFoundException(e1.getMessage());
            e2.mErrno = e1.mErrno;
            e2.mPath = e1.mPath;
            return e2;
        }

        return e1;
    }

    /** {@hide} */
    public static final Parcelable.Creator<FilesystemException> CREATOR =
        new Parcelable.Creator<FilesystemException>() {
            public FilesystemException createFromParcel(Parcel source) {
                // The generic ASF creator decides the concrete class; a non-filesystem result is
                // wrapped rather than cast.
                AsfException e = AsfException
                                    .CREATOR
                                    .createFromParcel(source);
                if (e instanceof FilesystemException) {
                    return (FilesystemException) e;
                }

                return new FilesystemException(e);
            }

            public FilesystemException[] newArray(int size) {
                return new FilesystemException[size];
            }
        };

    /** {@hide} */
    @Override
    protected final void readFromParcel(Parcel source) {
        // Read order must match writeExtrasToParcel: errno, expanded flag, path.
        mErrno = source.readInt();
        mErrnoExpanded = source.readInt() != 0;
        mPath = source.readString();

        /*
         *  If we have an errno but it hasn't been translated into a message,
         *  translate it now.  This enables us to have a message even if it
         *  is never explicitly generated.
         */
        if (0 != mErrno && !mErrnoExpanded) {
            // The message gains ": <strerror text>" once; the flag is set even if strerror gives
            // nothing, so a later pass never appends it twice.
            String s = Libcore.os.strerror(mErrno);
            if (null != s && !s.isEmpty()) {
                String extant = getMessage();
                if (null != extant && !extant.isEmpty()) {
                    mMessage = extant + ": " + s;
                } else {
                    mMessage = s;
                }
            }
            mErrnoExpanded = true;
        }
    }

    /** {@hide} */
    @Override
    protected final void writeExtrasToParcel(Parcel dest) {
        // The expanded flag travels as an int, 1 or 0.
        dest.writeInt(mErrno);
        dest.writeInt(mErrnoExpanded ? 1 : 0);
        dest.writeString(mPath);
    }
}
