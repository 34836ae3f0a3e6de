/*
 * Turns a VSM scan request into an AvScanRequestHolder made of three lists: scanners, executors
 * (scan policies) and enumerators that supply the objects to scan. buildScanRequest reads the
 * scanner config first and builds at most one McsObjectScanner. It then builds file and app
 * policies from the request's scan policies through findScanPolicy. Last, it adds enumerators in a
 * fixed order: apps, files, SMS, MMS. A null part of the request is skipped, so it adds nothing to
 * the lists. toInfectedObjects and toThreatType convert results and threat types the other way,
 * from the scan core back to the VSM API.
 */
package com.zenrivio.vsm.impl.scanrequest;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.scan.core.ScanExecutor;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.core.ScanTask2;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.scan.impl.ApplicationEnumerator;
import com.zenrivio.dsf.scan.impl.CachedFileEnumerator;
import com.zenrivio.dsf.scan.impl.FileEnumerator;
import com.zenrivio.dsf.scan.impl.MediaFileEnumerator;
import com.zenrivio.dsf.scan.impl.McsObjectScanner;
import com.zenrivio.dsf.scan.impl.MmsMessageEnumerator;
import com.zenrivio.dsf.scan.impl.SmsScanEnumerator;
import com.zenrivio.mcs.engine.McsEnv;
import com.zenrivio.sdk.vsm.VSMProperties;
import com.zenrivio.sdk.vsm.manager.VSMAVScanManager;
import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.scan.VSMInfectedObj;
import com.zenrivio.sdk.vsm.scan.VSMScanPolicy;
import com.zenrivio.sdk.vsm.scan.VSMThreat;
import com.zenrivio.vsm.impl.VsmPropertyStore;
import com.zenrivio.vsm.impl.scan.VSMInfectedObjImpl;
import com.zenrivio.vsm.impl.scan.policy.AppScanPolicy;
import com.zenrivio.vsm.impl.scan.policy.DefaultScanPolicy;
import com.zenrivio.vsm.impl.scan.policy.FileScanPolicy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

final public class ScanRequestMapper {

	
	/**
	 * Builds the holder in one pass, and every list and object is created here, so no state is
	 * kept between calls. The request and its scanner config must be non-null, since both are used
	 * without a check.
	 */
	public static AvScanRequestHolder buildScanRequest(Context ctx, VSMAVScanManager.VSMAVScanRequest req){
		List<ScanTask2> scannerList = new ArrayList<>(1);
		VSMAVScanManager.VSMAVScanRequest.ScannerConfig config = req.getScannerConfig();
		VSMProperties prop = VsmPropertyStore.getInstance(ctx);
		// The engine scanner is created only when local, cloud or cave scanning is enabled; with
		// all three off, scannerList stays empty.
		if (true == config.isLocalScannerEnabled() || true == config.isCloudScannerEnabled() || true == config.isCaveScannerEnabled()) {
			McsObjectScanner mcsScanner = new McsObjectScanner(ctx, (byte) 0);
			mcsScanner.localScan = config.isLocalScannerEnabled();
			mcsScanner.cloudScan = config.isCloudScannerEnabled();
			mcsScanner.setDeltaDisabled(config.isCloudLookupCacheEnabled()); //isCloudLookupCacheEnabled = isDeltaDisabled
			mcsScanner.caveScan = config.isCaveScannerEnabled();
			
			// Now put the Cave configuration on the mcs scanner configuration
			if (config.isCaveScannerEnabled()){
				// Maps the request's lookup optimization to the engine enum; a null or unlisted
				// value leaves mcsCaveOptimization null, which becomes -1 below.
				VSMAVScanManager.VSMAVScanRequest.ScannerConfig.CaveLookupOptimization caveLUpOptimization = config.getCaveLookUpOptimization();
				McsEnv.CaveOptimization mcsCaveOptimization = null;
				if (null != caveLUpOptimization) {
					switch (caveLUpOptimization) {
					case NONE:
					    mcsCaveOptimization = McsEnv.CaveOptimization.LOOKUP_OPTIMIZATION_NONE;
					    break;
					case DISABLE_UNKNOWN_NO_DAT_LOOKUPS:
						mcsCaveOptimization = McsEnv.CaveOptimization.LOOKUP_OPTIMIZATION_DISABLE_UNKNOWN_NO_DAT_LOOKUPS;
					    break;
					case DISABLE_ALL_NO_DAT_LOOKUPS:
						mcsCaveOptimization = McsEnv.CaveOptimization.LOOKUP_OPTIMIZATION_DISABLE_ALL_NO_DAT_LOOKUPS;
					    break;
					default: 
						mcsCaveOptimization = null;
						break;
					}
				}
				
				/**
				 * -1 means no cave optimization set; fall back to the property value
				 */
				int caveOptimizationVal = (null == mcsCaveOptimization) ? -1 : mcsCaveOptimization.mMcsEngineMappedValue;
				// Example: with no optimization in the request, the value comes from the
				// vsm.ca.lupopt property, and it stays -1 if that property is unset too.
				if (-1 == caveOptimizationVal){
					caveOptimizationVal = prop.getInt("vsm.ca.lupopt", -1);				
				}
				
				// The force and can-use switches are passed to the engine as 1 for true and 0 for
				// false.
				mcsScanner.setCaveProperties(config.isForceUseCave() ? 1 : 0, 
											 config.isCanUseCave() ? 1 : 0, 
											 caveOptimizationVal);
			}
			int scanType = 0;
			VSMAVScanManager.VSMAVScanRequest.SCANTYPE scanTypeValue = config.getScanType();
			// A null scan type throws NullPointerException at this switch, so getScanType must
			// return a value; an unlisted type leaves scanFlags at 0. Example: QUICK gives 5 and
			// AUTO gives 7.
			switch (scanTypeValue) {
			case OAS:
				scanType = 2;
				break;
			case ODS:
				scanType = 1;
				break;
			case AUTO:
				scanType = 7;
				break;
			case SCHEDULE:
				scanType = 3;
				break;
			case INITIAL:
				scanType = 4;
				break;
			case QUICK:
				scanType = 5;
				break;
			case WIDGET:
				scanType = 6;
			break;
			}
			mcsScanner.scanFlags = scanType;
			
			// Timeout handling
			int timeoutInSecs = config.getCloudTimeoutInSeconds();
			
			// A request timeout of zero or less falls back to the property, which defaults to 0.
			// Example: request 0 and property 30 give 30; if both are 0, no timeout is set on the
			// scanner.
			if (timeoutInSecs <= 0) {
				timeoutInSecs = prop.getInt( "com.zenrivio.vsm.cloud.connect.timeout", 0);
			}
			if (timeoutInSecs > 0){
				if (DebugLog2.isLoggable("VSMScanUtils", Log.DEBUG)){
					DebugLog2.verbose("VSMScanUtils", "getScanRequest setting mcs scanner timeout of:" + String.valueOf(timeoutInSecs));
				}
				mcsScanner.setEngineLevel(timeoutInSecs);
			}
			scannerList.add(mcsScanner);
		}
		
		// Executors are added in order: the app policy comes before the file policy when both
		// apply.
		LinkedList<ScanExecutor> executorList = new LinkedList<>();
		
		//Create policy first
	
		List enumeratorList = new ArrayList<>(2);
		VSMAVScanManager.VSMAVScanRequest.ScanFileRequest scanFile = req.getScanFileRequest();
		VSMAVScanManager.VSMAVScanRequest.ScanAppRequest scanApp = req.getScanAppRequest();
		// The FILE policy is looked up once; the FileScanPolicy built from it serves both file and
		// app requests.
		VSMScanPolicy policy = findScanPolicy(req,VSMContentType.FILE);		
		FileScanPolicy fileScanPolicy = null;
		if (null != scanFile || null != scanApp ) {
			fileScanPolicy = new FileScanPolicy(ctx, req.getScanStrategy(),policy);
		}
		
		if (null != scanApp) {
			// Add the app enumerator
			String appName = null;
			ApplicationEnumerator appEnum = null;
			List<String> listOfAppsToScan = null;
			listOfAppsToScan = scanApp.getPackageNamesToScan();
			int numberofAppsToScan = 0;
			if (null != listOfAppsToScan){
				numberofAppsToScan = listOfAppsToScan.size();
			}
			// One package name uses the single-name constructor and several use the list
			// constructor. A null or empty list scans all apps, optionally only downloaded ones.
			if (numberofAppsToScan > 0){
					if (1 == numberofAppsToScan) {
						appName = listOfAppsToScan.get(0);
						appEnum = new ApplicationEnumerator(ctx, appName);
					}
					else { // handle the case where the list has more than one app to scan
						appEnum = new ApplicationEnumerator(ctx, listOfAppsToScan);
					}
					if (DebugLog2.isLoggable("VSMScanUtils", Log.DEBUG)){
						DebugLog2.verbose("VSMScanUtils", "ScanApp for package name: " + listOfAppsToScan.get(0)+ ", size:" + listOfAppsToScan.size());
					}
					enumeratorList.add(appEnum);
			}
			else {  // There is no list, so scan all
					if (DebugLog2.isLoggable("VSMScanUtils", Log.DEBUG)){
						DebugLog2.verbose("VSMScanUtils", "ScanApp with scan only downloaded app: " + scanApp.isScanOnlyDownloadedApps());
					}
					enumeratorList.add(new ApplicationEnumerator(ctx, scanApp.isScanOnlyDownloadedApps()));
			}
			VSMScanPolicy appPolicy = findScanPolicy(req,VSMContentType.APP);
			AppScanPolicy appScanPolicy = new AppScanPolicy(ctx, req.getScanStrategy(),appPolicy);

			//Set Signature,Cloud and Cave Scan Option for App
			boolean signatureFlag = config.isLocalScannerEnabled();
			boolean cloudFlag = config.isCloudScannerEnabled();
			boolean caveFlag = config.isCaveScannerEnabled();
			// The cast lets the scanner switches be copied onto the app policy, so app scanning
			// follows the same local, cloud and cave settings as the engine scanner.
			DefaultScanPolicy basePolicy = (DefaultScanPolicy) appScanPolicy;
			basePolicy.signatureFlag = signatureFlag;
			basePolicy.cloudFlag = cloudFlag;
			basePolicy.caveFlag = caveFlag;

			// When apps are scanned the file policy is added too, even with no file request;
			// fileScanPolicy is non-null here because scanApp is.
			executorList.add(appScanPolicy);
			executorList.add(fileScanPolicy);
		} 
		else {
			if (null != scanFile) {
				executorList.add(fileScanPolicy);
			}
		}
		
		if (null != scanFile) {
			// Add the file enumerator
			if (scanFile.isScanFileFromMediaProviderEnabled()) {
				if (DebugLog2.isLoggable("VSMScanUtils", Log.DEBUG)){
					DebugLog2.verbose("VSMScanUtils", "ScanFile Scan file from media provider:");
				}
				// If the media enumerator cannot be created, the error is logged and no file
				// enumerator is added, and the request is still built without it.
				try {
					enumeratorList.add(new MediaFileEnumerator(ctx));
				} catch (Exception ex) {
					DebugLog2.verbose("VSMScanUtils", "Get dir for INDEX_MEDIA exception:",ex);
				}
			} else {
				if (DebugLog2.isLoggable("VSMScanUtils",Log.DEBUG)){
					DebugLog2.verbose("VSMScanUtils", "ScanFile Scan path or file path");
				}
				List<String> listOfFilesToScan = scanFile.getDirectoriesToScan();
				
				// A null directory list adds no file enumerator; an empty one scans from the root
				// path.
				if (null != listOfFilesToScan ) {
						// The directories are copied, so adding the root path leaves the request's
						// own list unchanged.
						ArrayList<String> listFiles = new ArrayList<>(
								listOfFilesToScan);
						if (listFiles.size() == 0) {
							// no path given, then scan from root path
							listFiles.add("/");
						}
						if (DebugLog2.isLoggable("VSMScanUtils",Log.DEBUG)){
							DebugLog2.verbose("VSMScanUtils", "ScanFile Scan paths:" + listFiles);
						}
						FileEnumerator fileEnum = new FileEnumerator(ctx,
								listFiles);
						// A positive scanFromTime wraps the file enumerator in a
						// CachedFileEnumerator that gets the exclude paths; zero or less uses the
						// plain enumerator without them.
						if (scanFile.getScanFromTime() > 0) {
							// scan from time
							CachedFileEnumerator cachedFileEnum = new CachedFileEnumerator(
									fileEnum, scanFile.getScanFromTime());
							cachedFileEnum.excludedPrefixes = scanFile.getExcludePath();
							enumeratorList.add(cachedFileEnum);
						} else {
							// scan all files
							enumeratorList.add(fileEnum);
						}
				}

					
			}
		}


		// SMS and MMS requests each add one enumerator built from their message boxes and ids; no
		// policy is added to executorList for them.
		VSMAVScanManager.VSMAVScanRequest.VSMMessagesRequest scanSmsMessagesRequest = req.getScanSmsMessagesRequest();
		if(null != scanSmsMessagesRequest){
			List msgBoxes = scanSmsMessagesRequest.getMessageBoxes();
			List msgIds = scanSmsMessagesRequest.getMessageIds();
			if(DebugLog2.isLoggable("VSMScanUtils",Log.DEBUG)){
				DebugLog2.verbose("VSMScanUtils","ScanSmsMsg msgIds:"+msgIds+", MsgBoxes:"+msgBoxes);
			}
			enumeratorList.add(new SmsScanEnumerator(ctx,msgBoxes,msgIds));
		}

		VSMAVScanManager.VSMAVScanRequest.VSMMessagesRequest scanMmsMessagesRequest = req.getScanMmsMessagesRequest();
		if(null != scanMmsMessagesRequest){
			List msgBoxes = scanMmsMessagesRequest.getMessageBoxes();
			List msgIds = scanMmsMessagesRequest.getMessageIds();
			if(DebugLog2.isLoggable("VSMScanUtils",Log.DEBUG)){
				DebugLog2.verbose("VSMScanUtils","ScanSmsMsg msgIds:"+msgIds+", MsgBoxes:"+msgBoxes);
			}
			enumeratorList.add(new MmsMessageEnumerator(ctx,msgBoxes,msgIds));
		}

		AvScanRequestHolder aScanRequest = new AvScanRequestHolder(req, executorList, scannerList, enumeratorList);
		return aScanRequest;

	}
	
	
	/**
	 * Returns the first policy whose supported content type equals the given type, so later
	 * policies of the same type are ignored. Returns null when the request has no policy list or
	 * none matches.
	 */
	private static VSMScanPolicy findScanPolicy(VSMAVScanManager.VSMAVScanRequest req, VSMContentType type) {

		VSMScanPolicy scanPolicy = null;
		LinkedList<VSMScanPolicy> polices = req.getScanPolicies();
		if (polices == null) {
			return null;
		}

		for (VSMScanPolicy scanPolicyItem : polices) {
			VSMContentType scanType = scanPolicyItem.getSupportedContentType();
			if (scanType == type) {
				scanPolicy = scanPolicyItem;
				break;
			}
		}

		return scanPolicy;
	}

	
	/**
	 * Returns null, not an empty list, for null or empty input; otherwise wraps each result, in
	 * order, in a VSMInfectedObjImpl.
	 */
	public static List<VSMInfectedObj> toInfectedObjects( List<ScanResult2> preResults){
		
		List<VSMInfectedObj> vsmInfectedobjList = null;
		if((null != preResults) && (preResults.size() > 0)) {
			vsmInfectedobjList = new ArrayList<>(preResults.size());
			for (ScanResult2 anRawResult : preResults) {
				VSMInfectedObj anInfectedObj = new VSMInfectedObjImpl(anRawResult);
				vsmInfectedobjList.add(anInfectedObj);
			}
		}
		return vsmInfectedobjList;
	}  

	/**
	 * Maps each listed VSM threat type to its core counterpart; an unlisted type becomes Other,
	 * and a null type throws NullPointerException at the switch.
	 */
	public static Threat.Type toThreatType(VSMThreat.TYPE type) {
		switch (type) {
		case EXPLOIT:
			return Threat.Type.Exploit;
		case RANSOMWARE:
			return Threat.Type.Ransomware;
		case MALWARE:
			return Threat.Type.Malware;
		case PHISHING:
			return Threat.Type.Phishing;
		case TROJAN:
			return Threat.Type.Trojan;
		case VIRUS:
			return Threat.Type.Virus;
		case PUP_SPYWARE:
			return Threat.Type.PUP_SPYWARE;
		case PUP_ADWARE:
			return Threat.Type.PUP_ADWARE;
		case PUP:
			return Threat.Type.PUP;
		case SUSPICIOUS:
			return Threat.Type.Suspicious;
		case SPAM:
			return Threat.Type.Spam;
		default:
			return Threat.Type.Other;
		}
	}

}
