package com.zenrivio.stp.license;

/**
 * The {@code LicenseService} interface must be implemented by any service that
 * wants to participate in licensing.
 */
public interface LicenseService {

    /**
     * This method is called when the license manager is initialized.
     */
    public void initialize();

    /**
     * This method is called when the license manager is reset.
     */
    public void reset();

    /**
     * This method is called when a low memory is detected.
     */
    public void onLowMemory();

    /**
     * Retrieves the current way the user is licensed.
     *
     * @return The subscription type.
     */
    public int getSubscriptionType();

    /**
     * Passed straight through by LicenseManagerImpl.getPreviousSubscriptionType(). When no service
     * is attached, the manager returns LicenseType.UNINITIALIZED (0) instead. Values reach callers
     * of LicenseManager unchanged.
     */
    public int getPreviousSubscriptionType();

    /**
     * Gets the subscription expiration timestamp.
     *
     * @return The timestamp.
     */
    public long getSubscriptionExpiryTime();

    /**
     * Checks if the specified feature is currently enabled.
     *
     * @param name
     *            The feature name.
     * @return True if the feature is enabled, false otherwise.
     */
    public boolean isFeatureEnabled(String name);

    /**
     * Checks if the specified feature is visible.
     *
     * @param name
     *            The feature name.
     * @return True if the feature is visible, false otherwise.
     */
    public boolean isFeatureVisible(String name);

    /**
     * Checks if the specified feature is premium.
     *
     * @param name
     *            The feature name.
     * @return True if the feature is premium, false otherwise.
     */
    public boolean isFeaturePremium(String name);
}
