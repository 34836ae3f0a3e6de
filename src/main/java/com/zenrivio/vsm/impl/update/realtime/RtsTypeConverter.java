package com.zenrivio.vsm.impl.update.realtime;

import com.zenrivio.sdk.vsm.manager.VSMRealTimeScanManager.RTS_TYPE;

/**
 * The RtsTypeConverter class acts as a converter for converting internal RTS type
 * to and from external VSM Real Time Scan interface.
 *
 */
public final class RtsTypeConverter {

	/**
	 * Gets the RtsType from it's external RTS type.
	 * @param rtsName - Internal RTS Name
	 * @return matching external RTS type
	 */
	@SuppressWarnings("incomplete-switch")
	public static RTS_TYPE fromRtsName(String rtsName){		
		// Only the four Oas names map to a type; any other name returns null. A null name throws
		// NullPointerException from the string switch.
		RTS_TYPE val = null;
		switch (rtsName) {
			case "OasScanFile":
				val = RTS_TYPE.FILE;
				break;
			case "OasScanApp":
				val =  RTS_TYPE.PACKAGE;
				break;
			case "OasScanMsg":
				val = RTS_TYPE.MESSAGE;
				break;
			case "OasScanAppPreInstall":
				val =  RTS_TYPE.APP_PRE_INSTALL;
				break;
		}
		return val;
	}
	
	/**
	 * Gets the external RTS type for the given internal RTS type.
	 * @param rtsType - Internal RTS type
	 * @return external RTS type
	 */
	public static String toRtsName(RTS_TYPE rtsType){
		String val = null;
		// The names produced here differ from those accepted by fromRtsName, so the two methods do
		// not round-trip. A null type throws NullPointerException.
		switch (rtsType) {
			case FILE:
				val = "oas_file_scan";
				break;
			case MESSAGE:
				val = "oas_message_scan";
				break;
			case PACKAGE:
				val = "oas_package_scan";
				break;
			case APP_PRE_INSTALL:
				val = "oas_app_preinstall";
				break;
		}
		return val;
	}
	
}
