package com.zenrivio.stp.license;

/**
 * Subscription constants run 0 to 6. The numbering differs from LicenseType: here 1 is trial and 2
 * is free, while there 1 is free and 2 is trial. Only 0 (uninitialized) means the same in both.
 */
public interface LicenseManager {
    /**
     * Service name used to look up the manager through Framework, and returned by
     * LicenseManagerImpl.getName().
     */
    public static final String NAME = "mfe.mls";

    /**
     * Uninitialized
     */
    public static final int PAYMENT_UNINITILIZED = 0;

    /**
     * TRIAL
     */
    public static final int PAYMENT_TRIAL = 1;

    /**
     * FREE
     */
    public static final int PAYMENT_FREE = 2;

    /**
     * PAID PERIODIC
     */
    public static final int PAYMENT_FULLPERIODIC = 3;

    /**
     * PAID UNLIMITED
     */
    public static final int PAYMENT_FULLUNLIMITED = 4;

    /**
     * NOT REGISTERED
     */
    public static final int PAYMENT_UNREGISTERED = 5;


    /**
     * Last of the payment constants, so the values defined here span 0 to 6 with no gaps.
     */
    public static final int PAYMENT_UNREGISTERED_EXPIRED = 6;

    /**
     * Retrieves the subscription type associated with the device.
     *
     * @return An integer constant defined above.
     */
    public int getSubscriptionType();

    /**
     * Retrieves the previous subscription type.
     *
     * @return An integer constant.
     */
    public int getPreviousSubscriptionType();

    /**
     * Gets the subscription expiration timestamp.
     *
     * @return The timestamp.
     */
    public long getSubscriptionExpiryTime();

    /**
     * Checks if the specified feature is enabled with this subscription.
     *
     * @param name
     *            The feature name.
     * @return True if the specified feature is enabled with this subscription.
     */
    public boolean isFeatureEnabled(String name);

    /**
     * Checks if the specified feature is shown with this subscription.
     *
     * @param name
     *            The feature name.
     * @return True if the specified feature is shown with this subscription.
     */
    public boolean isFeatureVisible(String name);

    /**
     * Checks if the specified feature is a premium feature.
     *
     * @param name
     *            The feature name.
     * @return True if the specified feature is a premium feature.
     */
    public boolean isFeaturePremium(String name);

    /**
     * Registers a license observer to be notified when the user licensing
     * status changes.
     *
     * @param observer
     *            The observer.
     */
    public void registerLicenseObserver(LicenseObserver observer);

    /**
     * Unregisters a license observer.
     *
     * @param observer
     *            The observer.
     */
    public void unregisterLicenseObserver(LicenseObserver observer);

    /**
     * Notifies all {@linkplain LicenseObserver License observer} that the user
     * licensing status changed on the current thread.
     */
    public void notifyLicenseChanged();

    /**
     * Notifies all {@linkplain LicenseObserver License observer} that the user
     * licensing status changed on a background thread.
     */
    public void notifyLicenseChangedAsync();
}
