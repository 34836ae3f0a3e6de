package com.zenrivio.stp.license;

public final class LicenseType {

    /**
     * User's state of the current session hasn't been initialized yet.
     */
    public static final int UNINITIALIZED = 0;

    /**
     * User is currently using a Free version.
     */
    public static final int FREE = 1;

    /**
     * User is currently using a Trial version.
     */
    public static final int TRIAL = 2;

    /**
     * User has paid and is currently using a Paid version.
     */
    public static final int PAID = 3;

    private final int mValue;

    /**
     * Any int is stored unchecked, not only the four constants above.
     */
    public LicenseType(final int value) {
        mValue = value;
    }

    public final int getLicenseType() {
        return mValue;
    }
}
