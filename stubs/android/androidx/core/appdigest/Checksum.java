// Stand-in for androidx.core:core-appdigest (not served by the registry): one checksum of an installed package.
package androidx.core.appdigest;

import androidx.annotation.NonNull;

public final class Checksum {
    private final int mType;
    private final byte[] mValue;

    public Checksum(int type, @NonNull byte[] value) {
        mType = type;
        mValue = value;
    }

    public int getType() {
        return mType;
    }

    @NonNull
    public byte[] getValue() {
        return mValue;
    }
}
