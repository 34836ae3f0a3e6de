package com.intel.asf;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

/**
 * ASF {@link com.intel.asf.SecurityEventListener}
 * response codes
 *
 * {@hide}
 */
public enum SecurityEventResponse implements Parcelable {
    /**
     * No response
     */
    NONE,

    /**
     * Watched operation will be allowed to continue
     */
    ALLOW,

    /**
     * Watched operation will be denied
     */
    DENY,

    /**
     * Watch {@link com.intel.asf.SecurityEventListener}'s did not
     * respond in time.
     */
    TIMEOUT,

    /**
     * The event could not be delivered.
     */
    DELIVERY_ERROR,

    /**
     * Remove the listed Intent recipients from the event.
     */
    REMOVE_INTENT_RECIPIENTS;

    /** {@hide} */
    ArrayList<String> mRemovedIntentRecipients = null;

    /** {@hide} */
    SecurityEventResponse() {
        // the recipient list is only carried by version 2
        if (AsfVersion.version == 2) {
            // Enum constants are singletons, so every response of one kind shares this one list.
            mRemovedIntentRecipients = new ArrayList<String>();
        }
    }

    /** {@hide} */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());

        // The recipient list is written only when it exists; the reader expects it exactly when
        // the version is 2.
        if (null != mRemovedIntentRecipients) {
            dest.writeStringList(mRemovedIntentRecipients);
        }
    }

    /** {@hide} */
    @Override
    public final int describeContents()         { return 0; }

    /** {@hide} */
    public static final Parcelable.Creator<SecurityEventResponse> CREATOR =
        new Parcelable.Creator<SecurityEventResponse>() {
            public SecurityEventResponse createFromParcel(Parcel source) {
                int ordinal = source.readInt();
                SecurityEventResponse[] values = SecurityEventResponse.values();
                // An unknown ordinal returns null rather than throwing.
                if (ordinal < 0 || ordinal >= values.length) {
                    Log.e("SecurityEventResponse", "unrecognized response " + ordinal);
                    return null;
                }
                SecurityEventResponse response = values[ordinal];

                if (AsfVersion.version == 2) {
                    ArrayList<String> recipients;
                    if (AsfVersion.version == 2) {
                        recipients = new ArrayList<String>();
                    } else {
                        Log.e("SecurityEventResponse", "Not Supported");
                        recipients = null;
                    }
                    // Reads into a list of its own, so a list taken from an earlier response of
                    // this kind keeps its recipients.
                    source.readStringList(recipients);
                    response.mRemovedIntentRecipients = recipients;
                }

                return response;
            }

            public SecurityEventResponse[] newArray(int size)
            {return new SecurityEventResponse[size];}
        };
}
