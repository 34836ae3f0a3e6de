package com.zenrivio.stp.version;

/**
 * Reports release versions; callers obtain it from the framework under NAME.
 */
public interface SdkVersionManager {
    /**
     * The service name of this manager
     */
    public static final String NAME = "mfe:SDKVM";
	
	/**
	 * To get the Release version of SDK
	 * @return the release version of supported SDK
	 */
	public String getSdkVersion();
	
	/**
	 * To get the Release version of Security Home
	 * @return the release version of SMH (Security Home)
	 */
	public String getSmhVersion();
	
	/**
	 * To get the Release version of a specific product SDK
	 * @param productId the product Id
	 * @return the release version of the specific SDK
	 */
	public String getPointProductSdkVersion(int productId);
	
}
