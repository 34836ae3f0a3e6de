/*
 * Builds a ScanConfig2 request from a scan type name and a request description. The request holds
 * one McsObjectScanner task with its local and cloud flags, the app and file executors, and
 * content enumerators for apps, files and messages. The scan type can override the request's own
 * app, file, message and engine choices, and it also picks scanFlags and the engine level. The
 * local and cloud choices are pushed into DefaultScanPolicy executors through
 * applySignatureCloudFlag. isApkFile is shared with DefaultScanPolicy to limit cloud-only scans.
 */
package com.zenrivio.vsm.impl.request;

import app.core.ScanController.ScanRequest;
import app.oas.scan.ScanConfig2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanExecutor;
import com.zenrivio.dsf.scan.core.ScanTask2;
import com.zenrivio.dsf.scan.impl.ApplicationEnumerator;
import com.zenrivio.dsf.scan.impl.FileEnumerator;
import com.zenrivio.dsf.scan.impl.MediaFileEnumerator;
import com.zenrivio.dsf.scan.impl.McsObjectScanner;
import com.zenrivio.dsf.scan.impl.MmsMessageEnumerator;
import com.zenrivio.dsf.scan.impl.SmsScanEnumerator;
import com.zenrivio.monitor.TopAppUtils;
import com.zenrivio.sdk.vsm.ScanStrategy;
import com.zenrivio.utils.MountsHelper2;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ScanRequestFactory {

	/**
	 * Returns null for a null context or an empty scanType, and a null scanType throws
	 * NullPointerException. sRequest is changed in place for DeviceScanSchedule, whose fileIndex
	 * becomes 3.
	 */
	public static ScanRequest buildScanRequest(final Context context,
	        final String scanType,
			final app.scan.config.ScanRequest sRequest, final boolean skipSysApp, final ScanStrategy strategy) {
		LinkedList<ScanExecutor> scanExecutors = null;
		LinkedList<ScanTask2> scanTasks = null;
		LinkedList<ContentEnumerator> enums = null;
		ScanRequest scanRequest = null;
		boolean fullScan = false;

		if (context == null || scanType.length() == 0)
			return scanRequest;

		scanExecutors = new LinkedList<ScanExecutor>();
		// Prepare scanTasks
		scanTasks = new LinkedList<ScanTask2>();

		// Network state matters only for DeviceScanWidget, which uses cloud when connected and
		// local otherwise.
		boolean net = false;
		ConnectivityManager cManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cManager != null ? cManager.getActiveNetworkInfo() : null;
		if(ni != null && ni.isConnected())
		{
			net = true;
		}

		boolean localScan;
		boolean cloudScan;
		boolean scanFile;
		boolean scanApp;

		// fileIndex values -1 and 0 both mean no file scan; the switch below handles 1 to 4.
		scanFile = sRequest.fileIndex != -1 && sRequest.fileIndex != 0;
		scanApp = sRequest.appScan;
		cloudScan = sRequest.cloudScan;
		boolean scanMsg = sRequest.hasMessages();

		if(scanType.equals("DeviceScanSchedule"))
		{
			// A scheduled scan ignores the request's choices and scans apps, all files and
			// messages with both engines.
			localScan = true;
			cloudScan = true;
			scanApp = true;
			sRequest.fileIndex = 3;
			scanFile = true;
			scanMsg = true;
		}
		else if(scanType.equals("DeviceScanQuick") || scanType.equals("DeviceScanAuto"))
		{
			// Quick and auto scans keep the request's app choice and local flag, but always use
			// cloud and skip files and messages.
			localScan = sRequest.localScan;
			cloudScan = true;
			scanFile = false;
			scanMsg = false;
		}
		else if(scanType.equals("DeviceScanWidget"))
		{
			if (net) {
				localScan = false;
				cloudScan = true;
			} else {
				localScan = true;
				cloudScan = false;
			}
			scanApp = true;
			scanFile = false;
			scanMsg = false;
		}
		else
		{
            // Any other type, on-access and manual included, forces local scanning and keeps the
            // request's cloud, app, file and message flags.
            localScan = true;
		}
		// Each branch above leaves at least one engine on, so this scanner task is added for every
		// type that gets this far.
		if(localScan || cloudScan)
		{
			McsObjectScanner scanner = new McsObjectScanner(context, (byte) 0);
			scanner.localScan = localScan;
			scanner.cloudScan = cloudScan;
			scanner.caveScan = false;
			scanner.setDeltaDisabled(sRequest.useCloudCache());

			// The value depends only on the scan type; a type missing from this chain keeps 0.
			int scanFlags = 0;
			if(
					"OasScanMsg".equals(scanType) || 
					"OasScanInsertion".equals(scanType) || 
					"OasScanApp".equals(scanType) || 
					"OasScanBoot".equals(scanType) || 
                    "OasScanFile".equals(scanType) || 
                    "OasScanAppPreInstall".equals(scanType))
            {
                scanFlags = 2;
            }
			else if("DeviceScanQuick".equals(scanType))
            {
                scanFlags = 5;
            }
            else if("DeviceScanAuto".equals(scanType))
            {
                scanFlags = 7;
            }
			else if("DeviceScanManual".equals(scanType))
            {
                scanFlags = 1;
            }
            else if("DeviceScanSchedule".equals(scanType))
            {
                scanFlags = 3;
            }
            else if("DeviceScanWidget".equals(scanType))
            {
                scanFlags = 6;
            }
			scanner.scanFlags = scanFlags;
            if("DeviceScanQuick".equals(scanType) || 
			   "DeviceScanWidget".equals(scanType) || 
			   "DeviceScanAuto".equals(scanType))
            {
                scanner.setEngineLevel(50); // Quick scan engine level
            }
			scanTasks.add(scanner);
		}

		if (DebugLog2.isLoggable("genScanRequest", 3))
			DebugLog2.verbose("genScanRequest", "mScanMsg: " + sRequest.hasMessages());

		// Prepare enumerators
		enums = new LinkedList<ContentEnumerator>();

		if (DebugLog2.isLoggable("genScanRequest", 3))
			DebugLog2.verbose("genScanRequest", "mScanApp: " + sRequest.appScan);

		// Caller-supplied executors come first: primaryFilter serves as the app executor and
		// secondaryFilter as the file executor.
		ScanExecutor appScanStrategy = sRequest.primaryFilter;
		ScanExecutor fileScanStrategy = sRequest.secondaryFilter;

        // A default FileScanStrategy is made only when files or apps are scanned. Otherwise
        // fileScanStrategy may stay null, and it is not added below.
        if ((fileScanStrategy == null) && (scanFile || scanApp)) {
            fileScanStrategy = new FileScanStrategy(context, strategy);
        }

		// Only DefaultScanPolicy executors take these flags; any other executor keeps its own.
		if (fileScanStrategy != null) {
			applySignatureCloudFlag(fileScanStrategy, localScan, cloudScan);
		}
		
		if (scanApp) {
			// Scan the requested packages if given, otherwise all installed apps
			List<String> packageNames = sRequest.pkgNames;

			if (packageNames != null && packageNames.size() > 0) {

				if (DebugLog2.isLoggable("genScanRequest", 3))
					DebugLog2.verbose("genScanRequest", "ScanApp for package name list size: " + packageNames.size());

				if (packageNames.size() == 1) {
					enums.add(new ApplicationEnumerator(context, packageNames
							.get(0)));
				} else {
					enums.add(new ApplicationEnumerator(context, packageNames));
				}
			} else {
				// Without package names, every installed app is enumerated, and skipSysApp is
				// handed to the enumerator.
				enums.add(new ApplicationEnumerator(context, skipSysApp));
			}

			if (appScanStrategy == null) {
				appScanStrategy = new AppScanStrategy(context, strategy);
			}

			applySignatureCloudFlag(appScanStrategy, localScan, cloudScan);

			// The file executor is added after the app executor, even when scanFile is false.
			scanExecutors.add(appScanStrategy);
			scanExecutors.add(fileScanStrategy);
		} else {
			// add file scan core
			if (scanFile) {
				scanExecutors.add(fileScanStrategy);
			}
		}

		// Add Additional Enumerators
		if (DebugLog2.isLoggable("genScanRequest", 3))
			DebugLog2.verbose("genScanRequest", "mScanFileIndex: " + sRequest.fileIndex);

        if(scanFile) 
		{
			switch (sRequest.fileIndex) {
			case 1: // SDCARD
			{
				// Null paths add no enumerator; an empty array still adds one with an empty list.
				String[] paths = MountsHelper2.filterValidPaths(MountsHelper2.getRemovableStoragePaths(context));

				// Add path for SDCARD enumerating.
				if (paths != null) {
					ArrayList<String> path_sdcard = new ArrayList<String>();

					for (String item : paths) {
						if (DebugLog2.isLoggable("genScanRequest", 3))
							DebugLog2.verbose("genScanRequest", "Enumerate SDCARD dir: " + item);

						path_sdcard.add(item);
					}
					enums.add(new FileEnumerator(context, path_sdcard));
				}

			}
				break;
			case 3: // ALL
			{
                ArrayList<String> fullDirs = new ArrayList<String>();
                // On Android M and later, for a non-system app, N and later add / when it can be
                // listed, or else the system root and data directories, plus removable storage.
                // Plain M adds / and external storage. System apps and older releases scan from /
                // only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && TopAppUtils.isSystemApp(context) == false) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (new File("/").listFiles() == null) {
                            fullDirs.add(Environment.getRootDirectory().getPath());
                            fullDirs.add(Environment.getDataDirectory().getPath());
                        } else {
                            fullDirs.add("/");
                        }
                        // A failure while reading removable storage is logged, and the full scan
                        // goes on without those paths.
                        try {
                            String[] paths = MountsHelper2.filterValidPaths(MountsHelper2.getRemovableStoragePaths(context));
                            if (paths != null) {
                                for (String item : paths) {
                                    fullDirs.add(item);
                                    if (DebugLog2.isLoggable("genScanRequest", 3))
                                        DebugLog2.verbose("genScanRequest", "Added removable devices' path to full scan for Android N: " + item);
                                }
                            }
                        } catch (Exception e) {
                            DebugLog2.verbose("genScanRequest", "Add removable devices' path fails");
                        }
                    } else {
                        fullDirs.add("/");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            fullDirs.add(Environment.getExternalStorageDirectory().getPath());
                        }
                    }
                } else {
                    fullDirs.add("/");
                }
                enums.add(newFileEnumerator(context, fullDirs));
			}
				break;
			case 2: // MEDIA
				// If creating the media enumerator throws, the error is logged and no media
				// enumerator is added.
				try {
					enums.add(new MediaFileEnumerator(context));
				} catch (Exception e) {
					DebugLog2.verbose("genScanRequest", "Get dir for INDEX_MEDIA exception:  ", e);
				}
				break;
			case 4: // Custom directories

				// With no custom directory entries, no enumerator is added.
				if (sRequest.dirEntries.size() > 0) {
					ArrayList<String> dirPath = sRequest.copyDirEntries();

					enums.add(newFileEnumerator(context, dirPath));

					if (DebugLog2.isLoggable("genScanRequest", 3)) {
						for (String item : dirPath) {
							DebugLog2.verbose("genScanRequest", "Enumerator BROWSE dir: " + item);
						}
					}
				}
				break;
			default:
				break;
			}
		}
		
        if (DebugLog2.isLoggable("genScanRequest", 3))
			DebugLog2.verbose("genScanRequest", "mScanMsg: " + sRequest.hasMessages());
		// For both SMS and MMS, explicit message IDs take precedence over message boxes; with
		// neither, the context-only constructor is used.
		if (scanMsg) 
		{
			// Add SMS for scan.
			if (sRequest.hasSmsMsg()) 
			{
				List<String> ids = sRequest.smsMsg.msgIds;

				if (ids != null && ids.size() > 0) 
				{
					enums.add(new SmsScanEnumerator(context, null, ids));
				} 
				else 
				{
					List<Integer> boxes = sRequest.smsMsg.msgBoxes;
					if (boxes != null && boxes.size() > 0) {
						enums.add(new SmsScanEnumerator(context, boxes, null));
					} else 
					{
						enums.add(new SmsScanEnumerator(context));
					}
				}
			}

			// Add MMS for scan.
			if (sRequest.hasMmsMsg()) 
			{
				List<String> ids = sRequest.mmsMsg.msgIds;

				if (ids != null && ids.size() > 0) 
				{
					enums.add(new MmsMessageEnumerator(context, null, ids));
				} 
				else 
				{
					List<Integer> boxes = sRequest.mmsMsg.msgBoxes;

					if (boxes != null && boxes.size() > 0) 
					{
						enums.add(new MmsMessageEnumerator(context, boxes, null));
					} 
					else 
					{
						enums.add(new MmsMessageEnumerator(context));
					}
				}
			}
		}

		// fullScan reads apps and messages from the request itself, not the overrides above; when
		// sRequest.fullScan is set, it also needs fileIndex 3 or a / entry. For example,
		// DeviceScanSchedule has already set fileIndex to 3, so a request with fullScan, appScan
		// and messages yields true.
		fullScan = sRequest.fullScan ? (sRequest.appScan && sRequest.hasMessages() && (sRequest.fileIndex == 3 || includesRootPath(sRequest))) :
				sRequest.appScan && sRequest.hasMessages();
		scanRequest = new ScanConfig2(scanType, scanExecutors, scanTasks, enums, fullScan);
		return scanRequest;
	}

	/**
	 * True only for an entry that is exactly /; an entry such as /sdcard does not count.
	 */
	private static boolean includesRootPath(final app.scan.config.ScanRequest sRequest) {
		boolean result = false;

		List<String> files = sRequest.copyDirEntries();

		if (files.size() > 0) {
			for (String file : files) {
				if ("/".equals(file))
					return true;
			}
		}

		return result;
	}

	/**
	 * Compares the text after the last dot, ignoring case: game.APK gives true, while apk,
	 * archive.apk.zip, null and empty names give false.
	 */
	public static boolean isApkFile(String filename) {
		if (!TextUtils.isEmpty(filename)) {
			if (filename.contains(".")) {
				String ext = filename.substring(filename.lastIndexOf(".") + 1);
				return ext.equalsIgnoreCase("apk");
			}
		}
		return false;
	}

	/**
	 * DefaultScanPolicy.dispatch copies these values back into McsObjectScanner tasks after each
	 * content object.
	 */
	private static void applySignatureCloudFlag(ScanExecutor strategy,
			boolean localScan, boolean cloudScan) {
		if (strategy instanceof DefaultScanPolicy) {
			DefaultScanPolicy scanPolicy = (DefaultScanPolicy) strategy;
			scanPolicy.signatureEnabled = localScan;
			scanPolicy.cloudEnabled = cloudScan;
		}
	}

	private static ContentEnumerator newFileEnumerator(Context context,
			ArrayList<String> dirPath) {
		return new FileEnumerator(context, dirPath);
	}
}
