package com.zenrivio.stp.license;

/**
 * The {@code LicenseObserver} interface is implemented by objects that want to
 * be notified when the user licensing status changes.
 */
public interface LicenseObserver {
    /**
     * This method is called when the user licensing information changes.
     */
	void onLicenseChanged();
}
