/*
 * Submits scan objects to the shared MCS engine and turns its completion callbacks into threat
 * results for a scan-task listener. process tags each object with the callback, a weight, engine
 * parameters and properties, records it in pendingScans and submits it. The engine later calls
 * onScanCompleted, which drops the object from pendingScans, strips those attributes, marks
 * whether an app is unknown, builds threats and notifies the listener. While the deferral manager
 * runs without network, app scans that need cloud or cave scanners are also recorded as pending
 * entries for a later rescan. The public scan switches are read on each process call, so they must
 * be set before submitting.
 */
package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.android.attributes.Attributes;
import com.zenrivio.android.attributes.AttributesManagerDelegate;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.deltaappscan.DeltaScanManager;
import com.zenrivio.dsf.deltaappscan.ScannedAppInfo;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.ScanResult2;
import com.zenrivio.dsf.scan.core.ScanTask2;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.mcs.McsParameter;
import com.zenrivio.mcs.McsProperty;
import com.zenrivio.mcs.McsScanBase;
import com.zenrivio.mcs.McsScanBase.Detection;
import com.zenrivio.mcs.McsScanBase.ElementProfile;
import com.zenrivio.mcs.McsScanBase.ScanProfile;
import com.zenrivio.mcs.McsScanBase.ScannerProfile;
import com.zenrivio.mcs.android.McsScan;
import com.zenrivio.mcs.engine.McsScanEngine;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class McsObjectScanner implements ScanTask2 {
	private static final String TAG = "McsObjectScanner";

	/**
	 * Per-scan task Listener
	 */
	protected ScanTaskListener listener = null;

	/**
	 * A set to hold all the scan objects that haven't finished; guarded by
	 * synchronizing on itself
	 */
	final Set<ScanObj> pendingScans = new HashSet<ScanObj>();
	/**
	 * Filled with every ContentType name at construction; getSupportedTypes hands out this same
	 * list rather than a copy.
	 */
	private final List<String> contentTypes = new LinkedList<String>();

	/**
	 * The three public scan switches are read on each process call, so changing them affects only
	 * objects submitted afterwards; each adds its own scanner-type values to parameter 22.
	 */
	public boolean localScan = true;
	public boolean cloudScan = true;
	public boolean caveScan = true;

	/**
	 * Starts true, so the per-scan property 415 is only requested for cloud scans after
	 * setDeltaDisabled(false).
	 */
	private boolean deltaDisabled = true;

	/**
	 * Sent to the engine as parameter 27 when nonzero, and copied into the scanType of newly
	 * deferred entries.
	 */
	public int scanFlags = 0;

	/**
	 * Process-wide engine from McsScanEngine.getInstance; process and close treat a null here as
	 * the engine not being ready.
	 */
	final McsScanEngine engine;
	
	/**
	 * Used only for app objects whose completed task is not an AppScanTask, to look up a hash for
	 * an app already scanned.
	 */
	final DeltaScanManager deltaScanner;

	/**
	 * Shared pending-scan manager: flushed when pendingScans empties, and fed deferred app entries
	 * by process while the network is down.
	 */
	final PendingScanManager deferral;

	/**
	 * Receives the scan-results from the MCS engine
	 */
	private final McsScanEngine.ScanCallback scanCallback = new McsScanEngine.ScanCallback() {

		@Override
		public final void onScanProgress(ScanObj source, String msg, long value) {
			if (listener != null) {
				listener.onProgress(McsObjectScanner.this, source, msg, value);
			}
		}

		@Override
		public final void onScanCompleted(ScanObj source,
				McsScanBase.Result result, String response) {
			// Only completions for objects still in pendingScans go on; ones cleared by close or
			// already reported return here. The last outstanding completion triggers flushPending
			// while the lock is still held.
			synchronized (pendingScans) {
				if (!pendingScans.remove(source)) {
					return;
				}

				if (pendingScans.isEmpty()) {
					deferral.flushPending();
				}
			}

			// Drop the per-scan attributes that process attached, so the object no longer holds
			// the callback or the engine settings.
			source.removeAttribute("McsScanEngine.EnableDeltaScan");
			source.removeAttribute("McsScanEngine.McsProperties");
			source.removeAttribute("McsScanEngine.McsParameters");
			source.removeAttribute("McsScanEngine.ScanCB");

			McsScanBase.Task task = null;
			McsScanBase.Detection[] detections = null;

			if (result != null) {
				task = result.task;
				detections = result.detections;
			}

			// Apps (an AppScanObj or a name ending in .apk) are marked by one of two rules. With a
			// cloud response, the app is unknown only when app.result parses as exactly 200.
			// Without one, any detection with an even end and a start of 9 marks it known.
			// Example: {"app":{"result":"404"}} gives known, and a response that fails to parse
			// gives -1 and is also known.
			if (source instanceof AppScanObj || isApk(source.getName())) {
				boolean isAppUnknown = true;
				if (response != null) {
					if (200 != parseResultCode(response)) {
						isAppUnknown = false;
					} else {
						isAppUnknown = true;
					}
				} else {
					if (detections != null && detections.length > 0) {
						for (final Detection d : detections) {
							if (((d.end & 1) == 0)
									&& d.start == 9) {
								isAppUnknown = false;
							}
						}
					}
				}
				// The same flag is written under two attribute names.
				source.addAttribute("CloudAppScanner.Unknown", isAppUnknown);

				source.addAttribute("McsObjectScanner.Unknown", isAppUnknown);

				// update the error code
				int errorCode = 0;
				if (result != null && result.scanners != null) {
					for (final ScannerProfile profile : result.scanners) {
						if (4 == profile.type) {
							errorCode = profile.count;
							break;
						}
					}
				}
				if (DebugLog2.isLoggable(TAG, 3)) {
					final String msg = "attachCloudErrorToken errorCode:"
							+ errorCode;
					DebugLog2.verbose(TAG, msg);
				}
				source.addAttribute("CloudAppScanner.FailCode", errorCode);
			} else if (detections == null || detections.length == 0) {
				source.addAttribute("McsObjectScanner.Unknown", Boolean.TRUE);
			}

			// The hash comes from the engine for an AppScanTask result; otherwise it comes from
			// the delta scanner's record, which is used only if isAppScanned accepts it.
			String hash = null;

			if (task instanceof McsScan.AppScanTask) {
				hash = McsScanEngine.getScanHash((McsScan.AppScanTask) task);
			} else if (source instanceof AppScanObj) {
				final ScannedAppInfo result2 = engine
						.buildAppInfo((AppScanObj) source);

				if (deltaScanner.isAppScanned(result2)) {
					hash = result2.hash;
				}
			}

			if (!TextUtils.isEmpty(hash)) {
				source.addAttribute("McsObjectScanner.MCAppHash", hash);
			}

			ScanResult2 scanResults = null;

			// Two passes follow. The first counts detections not skipped (odd end or start 9) to
			// size the array. The second converts them with toThreat, packs the non-null threats
			// at the front and attaches the response, rating and hash as extras.
			if (detections != null && detections.length > 0) {
				final String reputationString = getReputationRating(response);

				int flaggedAsThreat = 0;

				for (final Detection d : detections) {
					if (((d.end & 1) != 0 || (d.start == 9))) {
						continue;
					}
					++flaggedAsThreat;
				}

				if (flaggedAsThreat != 0) {
					final Threat[] threats = new Threat[flaggedAsThreat];

					// flaggedAsThreat is reset to 0 here and reused as the write index.
					for (int i = flaggedAsThreat = 0; i < detections.length; ++i) {
						if (((detections[i].end & 1) != 0 || (detections[i].start == 9))) {
							continue;
						}

						final Threat threat = toThreat(source, detections[i]);

						if (threat != null) {
							++flaggedAsThreat;

							if (response != null) {
								threat.putExtra("ThreatMeta.MCResponseJSON", response);
							}
							if (reputationString != null) {
								threat.putExtra("ThreatMeta.MCRepRating",
										reputationString);
							}
							if (hash != null) {
								threat.putExtra("ThreatMeta.MCAppHash", hash);
							}

							threats[flaggedAsThreat - 1] = threat;
						}
					}

					// If toThreat returned null for some detections, the array is trimmed; e.g. 3
					// counted and 2 converted gives a 2-element copy. The result's flags are taken
					// from the first threat.
					if (flaggedAsThreat > 0) {
						if (threats.length != flaggedAsThreat) {
							final Threat[] newThreats = new Threat[flaggedAsThreat];
							System.arraycopy(threats, 0, newThreats, 0,
									flaggedAsThreat);
							scanResults = ScanResult2.create(source,
									newThreats, newThreats[0].flags);
						} else {
							scanResults = ScanResult2.create(source, threats,
									threats[0].flags);
						}
					}
				}

			}

			// The subclass hook and the listener both see the results that carry the ThreatMeta
			// extras.
			onScanResult(source, scanResults);

			if (listener != null) {
				listener.onResult(McsObjectScanner.this, source,
						scanResults, true);
			}

			Detection[] detection = null;

			if (result != null) {
				detection = result.detections;
			}
			// After the listener is notified, scanResults is rebuilt from the detections that
			// count as threats; detections for which toThreat returned null are left out.
			if (detection != null && detection.length > 0) {
				// Threats rebuilt here carry only the ThreatMeta.Scanner extra set by toThreat;
				// start-9 detections still drop out because toThreat returns null for them.
				scanResults = null;
				final Threat[] threats = new Threat[detection.length];
				int found = 0;
				for (int i = 0; i < detection.length; ++i) {
					if ((detection[i].end & 1) != 0) {
						continue;
					}
					final Threat t = toThreat(source, detection[i]);
					if (t != null) {
						threats[found++] = t;
					}
				}
				if (found > 0) {
					final Threat[] kept = new Threat[found];
					System.arraycopy(threats, 0, kept, 0, found);
					scanResults = ScanResult2.create(source, kept, kept[0].flags);
				}
			}

			if (listener != null) {
				ElementProfile[] elements = null;
				ScannerProfile[] c = null;

				if (result != null && result.scanners != null) {
					c = result.scanners;

					// If several profiles have type 2, the elements of the last one are used.
					for (final ScannerProfile p : c) {
						if (2 == p.type) {
							elements = p.elements;
						}
					}
				}

				ScanGroup g = null;

				SlotHolder[] ss = null;

				// One SlotHolder is built per element, each holding one Slot per scan profile,
				// made from that profile's type.
				if (elements != null && elements.length > 0) {
					ss = new SlotHolder[elements.length];

					for (int i = 0; i < elements.length; i++) {
						ScanProfile[] d = elements[i].scans;

						SlotHolder.Slot[] dd = new SlotHolder.Slot[d.length];

						for (int j = 0; j < d.length; ++j) {
							final int cat = d[j].type;

							dd[j] = new SlotHolder.Slot(cat);
						}

						ss[i] = new SlotHolder(dd);
					}
				}

				g = new ScanGroup(scanResults, ss);
				// The group is attached and onFinish is called only when the rebuilt results
				// contain a threat; otherwise this path gives the listener no onFinish.
				if (g.source != null && g.source.threats != null
						&& g.source.threats.length > 0) {
					source.addAttribute("McsObjectScanner.Detected.Obj", g);

					listener.onFinish();
				}
			}
		}
	};
	/**
	 * Weights and priority stay fixed after construction.
	 */
	final int mcsWeight;
	private final int mcsPriority;
	private final int cloudWeight;

	/**
	 * Uses zero weights and priority, and sets a 50 HTTP timeout on the shared engine.
	 */
	public McsObjectScanner(Context context) {
		contentTypes.addAll(ContentType.typeNames());

		engine = McsScanEngine.getInstance();
		deltaScanner = DeltaScanManager.getInstance(context);
		
		mcsWeight = 0;
		cloudWeight = 0;
		mcsPriority = 0;

		engine.setScanHttpTimeout(50);
		deferral = PendingScanManager.getInstance(context);
	}

	public McsObjectScanner(Context context, final byte type) {
		contentTypes.addAll(ContentType.typeNames());

		engine = McsScanEngine.getInstance();
		deltaScanner = DeltaScanManager.getInstance(context);

		final AttributesManagerDelegate blobMgr = new AttributesManagerDelegate(context);
		final Attributes cachedConfig = blobMgr
				.getAttributes("com.zenrivio.vsm");

		// Weights and priority come from the cached "com.zenrivio.vsm" attributes; the cloud weight
		// defaults to 10 here but is 0 in the single-argument constructor.
		mcsWeight = cachedConfig.getInt("mcs_weight", 0);
		cloudWeight = cachedConfig.getInt("cloud_weight", 10);
		mcsPriority = cachedConfig.getInt("mcs_priority", 0);

		engine.setScanHttpTimeout(50);
		deferral = PendingScanManager.getInstance(context);
	}

	public final void setCaveProperties(int nProtectCoeff, int nDetectCoeff,
			int nBehaviorDetectSen) {
		if (DebugLog2.isLoggable(TAG, 6)) {
			final String msg = "setCaveProperties is called to set prop";
			DebugLog2.warning(TAG, msg);
		}

		// Sensitivity values other than 0, 1 and 2 fall back to 0; e.g. 5 is sent as 0.
		if (nBehaviorDetectSen != 0 && 2 != nBehaviorDetectSen
				&& 1 != nBehaviorDetectSen) {
			nBehaviorDetectSen = 0;
		}

		engine.setProperty("510", new McsProperty(
				nProtectCoeff));

		engine.setProperty("511", new McsProperty(
				nDetectCoeff));

		engine.setProperty("512",
				new McsProperty(nBehaviorDetectSen));

	}

	/**
	 * Disables the delta scan.
	 * 
	 * @param disable
	 *            true to disable, false otherwise.
	 */
	public final void setDeltaDisabled(final boolean disable) {
		// Property 415 is set on the engine to 1 when enabling and 0 when disabling. The field
		// also decides whether process requests 415 for each cloud scan.
		deltaDisabled = disable;
		engine.setProperty("415", new McsProperty(
				(long) (!disable ? 1 : 0)));
	}

	public final void setEngineLevel(int level) {
		// The level is passed straight through as the engine's HTTP timeout, replacing the 50 set
		// by the constructor.
		engine.setScanHttpTimeout(level);
	}

	@Override
	public final void execute() {
		if (DebugLog2.isLoggable(TAG, 3)) {
			final String msg = new StringBuilder().append("localScan:")
					.append(localScan).append(" cloudScan:").append(cloudScan)
					.append(" cavescan:").append(caveScan).toString();
			DebugLog2.verbose(TAG, msg);
		}
	}

	@Override
	public final void reset() {
		if (engine != null) {
			// Empties the engine's queues but leaves pendingScans unchanged.
			engine.drainQueues();
		}
	}

	@Override
	public final void close() {
		if (engine == null) {
			return;
		}
		// Because objects are stopped and cleared under the lock, completions that arrive later
		// fail the removal check in onScanCompleted and are ignored.
		synchronized (pendingScans) {
			for (ScanObj obj : pendingScans) {
				obj.stop();
			}
			pendingScans.clear();
		}
	}

	@Override
	public final int getPriority() {
		return mcsWeight;
	}

	@Override
	public final int getProgress() {
		return mcsPriority;
	}

	@Override
	public final List<String> getSupportedTypes() {
		return contentTypes;
	}

	@Override
	public final String getId() {
		return "MCS-based Scanner";
	}

	@Override
	public final void process(ScanObj obj) {
		if (engine != null) {
			synchronized (pendingScans) {
				// Recorded before submission, so a completion that arrives quickly still finds the
				// object.
				pendingScans.add(obj);
			}
			obj.addAttribute("McsScanEngine.ScanCB", scanCallback);

			// The weight is cloudWeight whenever cloudScan is on, otherwise mcsWeight.
			obj.addAttribute(
					"McsScanEngine.Weight",
					Integer.valueOf(cloudScan ? (int) cloudWeight
							: (int) (mcsWeight)));

			LinkedList<McsParameter> params = new LinkedList<McsParameter>();

			McsProperty.Set props = new McsProperty.Set();
			// Parameters 18 and 28 are always sent; 27 is sent only with nonzero scanFlags.
			params.add(new McsParameter(18, 0));
			if (scanFlags != 0) {
				params.add(new McsParameter(27, scanFlags));
			}
			params.add(new McsParameter(28, 35));

			// parameter 22 enables one scanner type
			if (localScan) {
				// Local adds types 1 to 3, cloud adds 4 and cave adds 5.
				params.add(new McsParameter(22, 1));
				params.add(new McsParameter(22, 2));
				params.add(new McsParameter(22, 3));
			}
			if (cloudScan) {
				params.add(new McsParameter(22, 4));
				// Cloud scans also set property 417, and set 415 only when delta scanning was
				// enabled with setDeltaDisabled(false).
				props.set("417", new McsProperty(1L));
				if (!deltaDisabled) {
					props.set("415", new McsProperty(1L));
				}
			}
			if (caveScan) {
				params.add(new McsParameter(22, 5));
			}

			{
				// Non-app URI objects whose path starts with /system/, /vendor/ or /oem/ get
				// property 10002 set to the SYSTEM apk type.
				if (obj.getDataType() == ScanObj.DataType.URI
						&& !(obj instanceof AppScanObj)) {
					// if its a system application.
					final String path = obj.getName();
					if (path != null
							&& (path.startsWith("/system/")
									|| path.startsWith("/vendor/") || path
									.startsWith("/oem/"))) {
						props.set("10002",
								new McsProperty(
										McsProperty.AndroidApkType.SYSTEM.mValue));
					}
				}
			}

			// Parameter 21 is added only when the object's count is positive.
			if (obj.count > 0) {
				params.add(new McsParameter(21, 0));
			}
			final McsParameter[] paramsToPass = new McsParameter[params.size()];

			obj.addAttribute("McsScanEngine.McsParameters",
					params.toArray(paramsToPass));
			obj.addAttribute("McsScanEngine.McsProperties", props);

			// Delta scanning is requested only together with the local scan.
			if (localScan) {
				obj.addAttribute("McsScanEngine.EnableDeltaScan", true);
			}

			engine.submitScan(obj);
		} else if (listener != null) {
			// Without an engine, the object is reported as failed with null results and never
			// enters pendingScans.
			listener.onError(this, obj,
					"MCS-based Scanner : MCS Engine not ready.");
			listener.onResult(this, obj, null, false);
		}

		// This block runs after either branch, so an app can be submitted now and also remembered
		// for a rescan.
		if (cloudScan || caveScan) {
			// remember the app so that the cloud/behavior scan can be redone later
			if (deferral.running && !deferral.networkConnected
					&& obj.getDataType() == ScanObj.DataType.URI
					&& obj instanceof AppScanObj) {
				final String pkg = obj.getPath();
				// Scanner bits are 1 by default, 9 with caveScan, plus 6 with localScan; e.g.
				// cloud, local and cave all on gives 9 | 6 = 15.
				int scanners = 1;
				if (caveScan) {
					scanners = 9;
				}
				if (localScan) {
					scanners |= 6;
				}
				synchronized (deferral.entries) {
					PendingScanStore.PendingScanEntry entry = deferral.entries
							.get(pkg);
					// An entry with identical bits is left alone and its key is not re-added.
					// Otherwise the bits are OR-merged, e.g. stored 1 and new 15 give 15. A new
					// entry takes scanFlags as its scan type.
					if (entry != null) {
						if (scanners == entry.scanners) {
							return;
						}
						entry.scanners = scanners | entry.scanners;
					} else {
						entry = new PendingScanStore.PendingScanEntry();
						entry.packageName = pkg;
						entry.scanners = scanners;
						entry.scanType = scanFlags;
					}
					deferral.entries.put(pkg, entry);
					deferral.pendingKeys.add(pkg);
				}
			}
		}
	}

	@Override
	public final void setListener(ScanTaskListener listener) {
		this.listener = listener;
	}

	public static boolean isApk(String fileName) {
		boolean apk = false;
		// Takes the text after the last dot, ignoring case: base.APK is an apk, while app.apk.bak
		// and a name without a dot are not.
		if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
			String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
			if (extension.equalsIgnoreCase("apk")) {
				apk = true;
			}
		}
		return apk;
	}

	public final Threat toThreat(final ScanObj source,
			final McsScanBase.Detection detection) {
		if (source == null || detection == null) {
			return null;
		}
		Threat.Type type;
		// Maps the detection's start value to a threat type; unlisted values default to Malware,
		// and 9 yields no threat.
		switch (detection.start) {
		case 1:
			type = Threat.Type.Malware;
			break;
		case 2:
			type = Threat.Type.Spam;
			break;
		case 4:
			type = Threat.Type.Phishing;
			break;
		case 5:
			type = Threat.Type.Virus;
			break;
		case 6:
			type = Threat.Type.Trojan;
			break;
		case 7:
			type = Threat.Type.Exploit;
			break;
		case 8:
			type = Threat.Type.Suspicious;
			break;
		case 10:
			type = Threat.Type.Ransomware;
			break;
		case 3: // potentially unwanted program
			// PUP detections are refined by name prefix, checking spyware first, so a name
			// matching both becomes spyware.
			if (matchesTypeName(Threat.Type.PUP_SPYWARE, detection)) {
				type = Threat.Type.PUP_SPYWARE;
			} else if (matchesTypeName(Threat.Type.PUP_ADWARE, detection)) {
				type = Threat.Type.PUP_ADWARE;
			} else {
				type = Threat.Type.PUP;
			}
			break;
		case 11:
			type = Threat.Type.PUP_ADWARE;
			break;
		case 12:
			type = Threat.Type.PUP_SPYWARE;
			break;
		case 9:
			// ignore it.
			return null;
		default:
			type = Threat.Type.Malware;
			break;
		}

		// decide on the proper "ScannerWeight" for this threat.
		int threatWeight = cloudWeight;

		// if its a full cloud scan then use the "CLOUD" weight else use the
		// internal MCS engine weight.
		if (detection.category != 4) {
			threatWeight = mcsWeight;
		}

		final Threat th = Threat.create(source.scheme, source.getPath(), type,
				detection.name, detection.path, detection.hash, threatWeight,
				source.getHost());

		// The detection category is stored as text under ThreatMeta.Scanner; the rebuilt results
		// in onScanCompleted keep only this extra.
		th.putExtra("ThreatMeta.Scanner", String.valueOf(detection.category));

		return th;
	}

	static String getReputationRating(String response) {
		try {
			if (response != null) {
				// Reads app.reputation.trust.rating; a null response, bad JSON or any missing key
				// yields null.
				JSONObject jsonObj = new JSONObject(response);
				JSONObject appObj = jsonObj.getJSONObject("app");
				String rating = appObj.getJSONObject("reputation")
						.getJSONObject("trust").getString("rating");

				// Case-insensitive mapping: H to 4, M to 3, L to 2, G to 1, and anything else to
				// 0; e.g. "m" gives "3".
				return "H".equalsIgnoreCase(rating) ? "4" : "M"
						.equalsIgnoreCase(rating) ? "3" : "L"
						.equalsIgnoreCase(rating) ? "2" : "G"
						.equalsIgnoreCase(rating) ? "1" : "0";
			}
		} catch (Exception err) {
			String msg = null;
			if (DebugLog2.isLoggable(TAG, 4)) {
				msg = new StringBuilder().append("exception:").append(err)
						.toString();
				DebugLog2.debug(TAG, msg);
			}
		}
		return null;
	}

	/**
	 * Matches the threat-type name
	 * 
	 * @param type
	 *            the"checked" threat type
	 * @param d
	 *            the detection holding the threat name.
	 * @return true if matches, false otherwise.
	 */
	private static boolean matchesTypeName(final Threat.Type type, final Detection d) {
		if (d != null) {
			final String s = d.name;
			if (!TextUtils.isEmpty(s)) {
				// For a type whose mTypeName is T, the name must begin with Android/T. ignoring
				// case; the dot stops a longer type name with the same start from matching.
				String threatName = type.mTypeName.toLowerCase();
				boolean ret = s.toLowerCase().startsWith(
						String.format("Android/%s.", threatName).toLowerCase());
				return ret;
			}
		}
		return false;
	}

	static int parseResultCode(final String response) {
		final String msg = "response :" + response;
		DebugLog2.verbose(TAG, msg);
		// -1 stands for an empty response, bad JSON, a missing app.result or a result that is not
		// an integer; e.g. "200" gives 200.
		int errorCode = -1;
		if (!TextUtils.isEmpty(response)) {
			try {
				errorCode = strToInt(new JSONObject(response)
						.getJSONObject("app").getString("result"));
			} catch (Exception e) {
			}
		}
		return errorCode;
	}

	/**
	 * strToInt
	 * 
	 * @param data
	 *            string
	 * @return integer
	 */
	private static int strToInt(final String data) {
		try {
			return Integer.parseInt(data);
		} catch (final NumberFormatException e) {
			DebugLog2.verbose(TAG, "strToInt()", e);
			return -1;
		}
	}

	/**
	 * Derived-classes can hook onto this
	 * @param srcObj the scan-object
	 * @param scanResults the result.
	 */
	protected void onScanResult(ScanObj srcObj, ScanResult2 scanResults) {
		// do-nothing
	}

}
