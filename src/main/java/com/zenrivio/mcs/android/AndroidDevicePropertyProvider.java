/*
 * Supplies device, build, telephony and network values to the property callbacks of McsBase, and
 * queues a background bounty-upload job when the instance closes. Settings reach private fields in
 * two ways. Property sets pass through loadProperties, from the constructor and from the
 * setProperty/setProperties overrides. McsParameter entries are read by numeric ID in the
 * constructor. generateProperty is called with a property name and a property-set handle; it
 * answers the names it knows through McsSetPropCB and passes every other name, and any build field
 * that reads back null, to the base class. close turns the same fields into WorkManager
 * constraints and input data before closing the base.
 */
package com.zenrivio.mcs.android;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zenrivio.mcs.McsBase;
import com.zenrivio.mcs.McsException;
import com.zenrivio.mcs.McsParameter;
import com.zenrivio.mcs.McsProperty;
import com.zenrivio.mcs.token.TokenHelper;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * The fields below start at placeholder values and stay there until loadProperties or a
 * constructor parameter replaces them; close and generateProperty read whatever values they hold
 * at call time.
 */
public final class AndroidDevicePropertyProvider extends McsBase {
    /**
     * Set to the application context of the constructor argument; it stays null when the
     * constructor is given null.
     */
    Context context;
    PackageManager packageManager;
    ContentResolver contentResolver;
    /**
     * Third argument to TokenHelper.getAccessCode for "503" and "8503", unless key "403" has set
     * an override; replaced by a string property under key "4".
     */
    private String defaultDeviceIdA = "0000";
    /**
     * Loaded from key "501"; first argument of the access code for property "503".
     */
    private String deviceIdA = "0000";
    /**
     * Loaded from key "502"; second argument of the access code for property "503".
     */
    private String deviceIdB = "0000";
    /**
     * Set from parameter ID 1 and handed to the upload job as MCS_PARAM_DATABASE.
     */
    private String databasePath = "";
    /**
     * Loaded from key "8500" and handed to the upload job.
     */
    private String bountyServerUrl = "";
    /**
     * Loaded from key "8501"; handed to the upload job and used as the first argument of the
     * access code for "8503".
     */
    private String bountyServerAppKey = "0000";
    /**
     * Loaded from key "8502"; handed to the upload job and used as the second argument of the
     * access code for "8503".
     */
    private String bountyServerSharedKey = "0000";
    /**
     * Loaded from key "403"; it only takes effect when hasOverrideDeviceId is true.
     */
    private String overrideDeviceId = "0000";
    /**
     * Only loadProperties sets this, and only to true, so once key "403" has been loaded the
     * override stays in use for the life of the instance.
     */
    private boolean hasOverrideDeviceId = false;
    /**
     * Starts true, so close queues nothing until parameter 34 supplies false.
     */
    private boolean uploadDisabled = true;
    /**
     * Parameters 37 and 38 set these two fields, which become WorkManager battery-not-low and
     * charging constraints.
     */
    private boolean batteryNotLowRequired = true;
    private boolean chargingRequired = false;
    /**
     * Parameter 33; when true, close skips the upload whatever the other conditions are.
     */
    private boolean skipCaveBounty = false;
    private boolean uploadLogEnabled = false;
    /**
     * Holds a McsParameter.REQUIRED_NETWORK_TYPE value from parameter 36. close maps it to a
     * WorkManager NetworkType and rejects any other value, so the job is not queued.
     */
    private int networkRequirement = McsParameter.REQUIRED_NETWORK_TYPE.UNMETERED.mValue;
    /**
     * Holds a McsParameter.RETRY_BACKOFF_POLICY value from parameter 39; close accepts only
     * EXPONENTIAL and LINEAR.
     */
    private int backoffPolicyType = McsParameter.RETRY_BACKOFF_POLICY.EXPONENTIAL.mValue;
    /**
     * Parameter 40. close requires 10000 to 18000000 ms inclusive, that is 10 s to 5 h; for
     * example, 5000 fails the check and nothing is queued.
     */
    private int backoffDelayMillis = 10000; //10sec
    /**
     * Keys "2001", "2002" and "2003" set these three timeouts, which are forwarded unchanged to
     * the upload job.
     */
    private long connectTimeout = 0;
    private long receiveTimeout = 0;
    private long sendTimeout = 0;
    /**
     * Keys "8504" and "8505" set these two fields; close queues the job only when both are exactly
     * 1.
     */
    private long canUseCaveBounty = 0;
    private long userUploadApproval = 0;

    /**
     * Maps a three-character mobile country code string to a calling-code string and is read only
     * by property "1004". Several keys share a value; for example, "310" through "316" all give
     * "1". A key that is not present makes "1004" fall back to "65".
     */
    private static HashMap<String, String> countryCallingCodes = new HashMap<String, String>() {
        {
            put("289", "995");
            put("412", "93");
            put("276", "355");
            put("603", "213");
            put("544", "1684");
            put("213", "376");
            put("631", "244");
            put("365", "1264");
            put("344", "1268");
            put("722", "54");
            put("283", "374");
            put("363", "297");
            put("505", "61");
            put("232", "43");
            put("400", "994");
            put("364", "1242");
            put("426", "973");
            put("470", "880");
            put("342", "1246");
            put("257", "375");
            put("206", "32");
            put("702", "501");
            put("616", "229");
            put("350", "1441");
            put("402", "975");
            put("736", "591");
            put("218", "387");
            put("652", "267");
            put("724", "55");
            put("348", "1284");
            put("528", "673");
            put("284", "359");
            put("613", "226");
            put("642", "257");
            put("456", "855");
            put("624", "237");
            put("302", "1");
            put("625", "238");
            put("346", "1345");
            put("623", "236");
            put("622", "235");
            put("730", "56");
            put("460", "86");
            put("732", "57");
            put("654", "269");
            put("629", "242");
            put("548", "682");
            put("712", "506");
            put("612", "225");
            put("219", "385");
            put("368", "53");
            put("280", "357");
            put("230", "420");
            put("630", "243");
            put("238", "45");
            put("638", "253");
            put("366", "1767");
            put("370", "1809");
            put("514", "670");
            put("740", "593");
            put("602", "20");
            put("706", "503");
            put("627", "240");
            put("657", "291");
            put("248", "372");
            put("636", "251");
            put("288", "298");
            put("542", "679");
            put("244", "358");
            put("208", "33");
            put("742", "594");
            put("547", "689");
            put("628", "241");
            put("607", "220");
            put("282", "995");
            put("262", "49");
            put("620", "233");
            put("266", "350");
            put("202", "30");
            put("290", "299");
            put("352", "1473");
            put("340", "590");
            put("535", "1671");
            put("704", "502");
            put("611", "594");
            put("632", "245");
            put("738", "592");
            put("372", "509");
            put("708", "504");
            put("454", "852");
            put("216", "36");
            put("274", "354");
            put("404", "91");
            put("405", "91");
            put("510", "62");
            put("432", "98");
            put("418", "964");
            put("272", "353");
            put("425", "972");
            put("222", "39");
            put("338", "1876");
            put("441", "81");
            put("440", "81");
            put("416", "962");
            put("401", "7");
            put("639", "254");
            put("545", "686");
            put("467", "850");
            put("450", "82");
            put("419", "965");
            put("437", "996");
            put("457", "856");
            put("247", "371");
            put("415", "961");
            put("651", "266");
            put("618", "231");
            put("606", "218");
            put("295", "423");
            put("246", "370");
            put("270", "352");
            put("455", "853");
            put("294", "389");
            put("646", "261");
            put("650", "265");
            put("502", "60");
            put("472", "960");
            put("610", "223");
            put("278", "356");
            put("551", "692");
            put("534", "1670");
            put("609", "222");
            put("617", "230");
            put("334", "52");
            put("550", "691");
            put("259", "373");
            put("212", "377");
            put("428", "976");
            put("297", "382");
            put("354", "1664");
            put("604", "212");
            put("643", "258");
            put("414", "95");
            put("649", "264");
            put("536", "674");
            put("429", "977");
            put("204", "31");
            put("362", "599");
            put("546", "687");
            put("530", "64");
            put("710", "505");
            put("614", "227");
            put("621", "234");
            put("242", "47");
            put("422", "968");
            put("410", "92");
            put("552", "680");
            put("423", "970");
            put("714", "507");
            put("537", "675");
            put("744", "595");
            put("716", "51");
            put("515", "63");
            put("260", "48");
            put("268", "351");
            put("330", "1787");
            put("427", "974");
            put("647", "262");
            put("226", "40");
            put("250", "7");
            put("635", "250");
            put("356", "1869");
            put("358", "1758");
            put("308", "508");
            put("360", "1784");
            put("549", "685");
            put("292", "378");
            put("626", "239");
            put("420", "966");
            put("608", "221");
            put("220", "381");
            put("633", "248");
            put("619", "232");
            put("525", "65");
            put("231", "421");
            put("293", "386");
            put("540", "677");
            put("637", "252");
            put("655", "27");
            put("214", "34");
            put("413", "94");
            put("634", "249");
            put("746", "597");
            put("653", "268");
            put("240", "46");
            put("228", "41");
            put("417", "963");
            put("466", "886");
            put("436", "992");
            put("640", "255");
            put("520", "66");
            put("615", "228");
            put("539", "676");
            put("374", "1868");
            put("605", "216");
            put("286", "90");
            put("438", "993");
            put("376", "1649");
            put("641", "256");
            put("255", "380");
            put("424", "971");
            put("430", "971");
            put("431", "971");
            put("235", "44");
            put("234", "44");
            put("310", "1");
            put("311", "1");
            put("312", "1");
            put("313", "1");
            put("314", "1");
            put("315", "1");
            put("316", "1");
            put("332", "1340");
            put("748", "598");
            put("434", "998");
            put("541", "678");
            put("225", "39");
            put("734", "58");
            put("452", "84");
            put("543", "681");
            put("421", "967");
            put("645", "260");
            put("648", "263");
        }
    };

    /**
     * Maps the exact Locale.getDefault().toString() text to a key of countryCallingCodes. "1004"
     * uses it only when telephony gives no usable country code; for example, "de" gives "262",
     * which the table above turns into "49". In a HashMap a repeated put keeps the value of the
     * last call.
     */
    private static HashMap<String, String> localeOperatorCodes = new HashMap<String, String>() {
        {
            put("en_CA", "302");
            put("fr_CA", "302");
            put("zh_CN", "460");
            put("zh", "460");
            put("en", "310");
            put("fr_FR", "208");
            put("fr", "208");
            put("de", "262");
            put("de_DE", "262");
            put("it", "222");
            put("it_IT", "222");
            put("ja_JP", "441");
            put("ja", "441");
            put("ko_KR", "450");
            put("ko", "450");
            put("zh_CN", "455");
            put("zh_CN", "460");
            put("zh_TW", "466");
            put("zh_TW", "466");
            put("en_GB", "235");
            put("en_US", "310");
        }
    };

    /**
     * Hands both inputs to McsBase first, then copies the settings this class acts on into fields.
     * Property keys and parameter IDs fill separate fields, so their order does not matter between
     * them.
     */
    public AndroidDevicePropertyProvider(Context context, McsParameter[] params, McsProperty.Set props) throws McsException {
        super(params, props);
        if (context != null) {
            // A null context skips this block, leaving context, packageManager and contentResolver
            // null.
            this.context = context.getApplicationContext();
            packageManager = context.getPackageManager();
            contentResolver = context.getContentResolver();
        }

        // override if conf set is provided
        loadProperties(props);

        // override if params were provided
        if (params != null && params.length != 0) {
            // Each parameter is matched by ID and unknown IDs are ignored; a later entry with the
            // same ID overwrites an earlier one. The casts unbox getValue, so a value of the wrong
            // boxed type throws ClassCastException out of the constructor.
            for (McsParameter par : params) {
                if (par.getID() == 1) {
                    databasePath = (String) par.getValue();
                } else if (par.getID() == 36) {
                    networkRequirement = (int) par.getValue();
                } else if (par.getID() == 39) {
                    backoffPolicyType = (int) par.getValue();
                } else if (par.getID() == 40) {
                    backoffDelayMillis = (int) par.getValue();
                } else if (par.getID() == 34) {
                    uploadDisabled = (boolean) par.getValue();
                } else if (par.getID() == 37) {
                    batteryNotLowRequired = (boolean) par.getValue();
                } else if (par.getID() == 38) {
                    chargingRequired = (boolean) par.getValue();
                } else if (par.getID() == 33) {
                    skipCaveBounty = (boolean) par.getValue();
                } else if (par.getID() == 42) {
                    uploadLogEnabled = (boolean) par.getValue();
                }
            }
        }
    }

    /**
     * close queues the job only when all of these hold: the native handle reports at least one
     * bounty, upload is not disabled, WorkManager is available, both "8504" and "8505" equal 1,
     * and skipCaveBounty is false. Any McsException raised while checking or building the request
     * is caught, so super.close still runs.
     */
    @Override
    public final synchronized void close() throws McsException {
        try {
            // checkOpen must pass before handle is used with McsGetNumBounty; if it throws
            // McsException, control jumps to the empty catch and only the base close follows.
            super.checkOpen();
            // schedule the bounty upload in the background
            if (McsBase.McsGetNumBounty(handle) > 0 && uploadDisabled != true && WorkDataHelper.isWorkManagerAvailable(context) == true &&
                    canUseCaveBounty == 1 && userUploadApproval == 1 && skipCaveBounty != true) {
                // Repackages the current fields under MCS_* keys and converts them through
                // WorkDataHelper.toData into the job's input data, so the job sees the values as
                // they stood at close time. The log flag is stored as 1L or 0L.
                McsProperty.Set props = new McsProperty.Set();
                props.set("MCS_PARAM_DATABASE", new McsProperty(this.databasePath));
                props.set("MCS_PARAM_ENABLE_LOG_OF_AUTO_UPLOAD", new McsProperty(this.uploadLogEnabled ? 1L : 0L));
                props.set("MCS_PROP_NETWORK_TIMEOUT_CONNECT", new McsProperty(this.connectTimeout));
                props.set("MCS_PROP_NETWORK_TIMEOUT_RECEIVE", new McsProperty(this.receiveTimeout));
                props.set("MCS_PROP_NETWORK_TIMEOUT_SEND", new McsProperty(this.sendTimeout));
                props.set("MCS_PROP_BOUNTY_SERVER_URL", new McsProperty(this.bountyServerUrl));
                props.set("MCS_PROP_BOUNTY_SERVER_APP_KEY", new McsProperty(this.bountyServerAppKey));
                props.set("MCS_PROP_BOUNTY_SERVER_SHARED_KEY", new McsProperty(this.bountyServerSharedKey));
                props.set("MCS_PROP_CAN_USE_CAVE_BOUNTY", new McsProperty(this.canUseCaveBounty));
                props.set("MCS_PROP_APPROVAL_OF_USERS_TO_UPLOAD", new McsProperty(this.userUploadApproval));
                Context context = this.context;

                // Each REQUIRED_NETWORK_TYPE constant maps one-to-one to a NetworkType. An
                // unmatched value throws error 6, which the catch below absorbs, so nothing is
                // queued.
                NetworkType networkType = null;
                if (this.networkRequirement == McsParameter.REQUIRED_NETWORK_TYPE.NOT_REQUIRED.mValue) {
                    networkType = NetworkType.NOT_REQUIRED;
                } else if (this.networkRequirement == McsParameter.REQUIRED_NETWORK_TYPE.CONNECTED.mValue) {
                    networkType = NetworkType.CONNECTED;
                } else if (this.networkRequirement == McsParameter.REQUIRED_NETWORK_TYPE.UNMETERED.mValue) {
                    networkType = NetworkType.UNMETERED;
                } else if (this.networkRequirement == McsParameter.REQUIRED_NETWORK_TYPE.NOT_ROAMING.mValue) {
                    networkType = NetworkType.NOT_ROAMING;
                } else if (this.networkRequirement == McsParameter.REQUIRED_NETWORK_TYPE.METERED.mValue) {
                    networkType = NetworkType.METERED;
                } else {
                    throw new McsException(0, 6, "Invalid network types");
                }

                // Maps the policy the same way: EXPONENTIAL or LINEAR, or error 6 for anything
                // else.
                BackoffPolicy backoffType = null;
                if (this.backoffPolicyType == McsParameter.RETRY_BACKOFF_POLICY.EXPONENTIAL.mValue) {
                    backoffType = BackoffPolicy.EXPONENTIAL;
                } else if (this.backoffPolicyType == McsParameter.RETRY_BACKOFF_POLICY.LINEAR.mValue) {
                    backoffType = BackoffPolicy.LINEAR;
                } else {
                    throw new McsException(0, 6, "Invalid backoff policy");
                }

                // The bounds are inclusive, so 10000 and 18000000 pass while 9999 fails.
                long backoffDelayMillis = this.backoffDelayMillis;
                if (backoffDelayMillis < 10000 || 18000000 < backoffDelayMillis) {
                    throw new McsException(0, 6, "Invalid backoff time");
                }

                // WorkManager holds the job until the network type, battery and charging
                // conditions all hold at once.
                Constraints constraints = new Constraints.Builder().
                        setRequiredNetworkType(networkType).
                        setRequiresBatteryNotLow(this.batteryNotLowRequired).
                        setRequiresCharging(this.chargingRequired).
                        build();

                // A one-shot request. On retry WorkManager waits according to the policy, starting
                // from backoffDelayMillis; with 10000 ms, LINEAR gives 10 s, 20 s, 30 s and
                // EXPONENTIAL gives 10 s, 20 s, 40 s.
                OneTimeWorkRequest bountyWorker = new OneTimeWorkRequest.Builder(BountyWorker.class).
                        setConstraints(constraints).
                        setBackoffCriteria(backoffType, backoffDelayMillis, TimeUnit.MILLISECONDS).
                        setInputData(WorkDataHelper.toData(props)).
                        build();

                // The request is queued without a unique name, so each close that meets the
                // conditions adds another request.
                WorkManager.getInstance(context).enqueue(bountyWorker);
            }
        } catch (McsException e) {
        }
        // Runs after a successful schedule, after a skipped one, and after a caught McsException;
        // an exception of another type thrown above leaves the method before this line.
        super.close();
    }

    /**
     * Each name handled here returns the result code of McsSetPropCB directly. Build fields read
     * through McsUtils break out of the switch when they come back null, so they reach the super
     * call at the end, the same as unknown names.
     */
    @Override
    public final int generateProperty(final String propertyName, final long propertySetHandle) {
        // Shared by the numeric cases "1005", "2000" and "2015".
        long longProperty = 0;
        String Value = null;

        switch (propertyName) {
            case "6":
                Value = "VSM";
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
            case "PLATFORM_TYPE":
                Value = "android";
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
            // "4" and "5" always answer "0000"; a value loaded under key "4" changes only
            // defaultDeviceIdA, not this answer.
            case "4":
                Value = "0000";
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
            case "5":
                Value = "0000";
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
            // The access code is built from deviceIdA and deviceIdB, plus overrideDeviceId once
            // key "403" has been loaded, or defaultDeviceIdA otherwise.
            case "503":
                Value = TokenHelper.getAccessCode(deviceIdA, deviceIdB, (hasOverrideDeviceId == true) ? overrideDeviceId : defaultDeviceIdA);
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
            // Same construction as "503", but with the bounty-server app and shared keys as the
            // first two arguments.
            case "8503":
                Value = TokenHelper.getAccessCode(bountyServerAppKey, bountyServerSharedKey, (hasOverrideDeviceId == true) ? overrideDeviceId : defaultDeviceIdA);
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));

            // Each BLD_ case reads the named static field of Build or Build.VERSION through
            // McsUtils.getStringField; a null result breaks out of the switch so the base class
            // can answer instead.
            case "BLD_BOARD":
                Value = McsUtils.getStringField(Build.class, "BOARD");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_BOOTLOADER":
                Value = McsUtils.getStringField(Build.class, "BOOTLOADER");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_BRAND":
                Value = McsUtils.getStringField(Build.class, "BRAND");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_CPU_ABI":
                Value = McsUtils.getStringField(Build.class, "CPU_ABI");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_CPU_ABI2":
                Value = McsUtils.getStringField(Build.class, "CPU_ABI2");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_DEVICE":
                Value = McsUtils.getStringField(Build.class, "DEVICE");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_DISPLAY":
                Value = McsUtils.getStringField(Build.class, "DISPLAY");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_FINGERPRINT":
                Value = McsUtils.getStringField(Build.class, "FINGERPRINT");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_HARDWARE":
                Value = McsUtils.getStringField(Build.class, "HARDWARE");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_ID":
                Value = McsUtils.getStringField(Build.class, "ID");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_MANUFACTURER":
                Value = McsUtils.getStringField(Build.class, "MANUFACTURER");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_MODEL":
                Value = McsUtils.getStringField(Build.class, "MODEL");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_PRODUCT":
                Value = McsUtils.getStringField(Build.class, "PRODUCT");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_RADIO_VERSION":
                // The radio version comes from a Build method, read through
                // McsUtils.getStringMethod, not from a field.
                Value = McsUtils.getStringMethod(Build.class, "getRadioVersion");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_SERIAL":
                Value = McsUtils.getStringField(Build.class, "SERIAL");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;

            case "BLD_HOST":
                Value = McsUtils.getStringField(Build.class, "HOST");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_TAGS":
                Value = McsUtils.getStringField(Build.class, "TAGS");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_TIME":
                // A boxed Long lets a missing value show up as null; it is unboxed before it is
                // wrapped.
                Long value = McsUtils.getLongField(Build.class, "TIME");
                if (value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(value.longValue()));
                }
                break;
            case "BLD_TYPE":
                Value = McsUtils.getStringField(Build.class, "TYPE");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_USER":
                Value = McsUtils.getStringField(Build.class, "USER");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_VER_CODENAME":
                Value = McsUtils.getStringField(Build.VERSION.class, "CODENAME");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_VER_INCREMENTAL":
                Value = McsUtils.getStringField(Build.VERSION.class, "INCREMENTAL");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_VER_RELEASE":
                Value = McsUtils.getStringField(Build.VERSION.class, "RELEASE");
                if (Value != null) {
                    return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
                }
                break;
            case "BLD_VER_SDK_INT":
                // SDK_INT is read directly and always answered, widened to long.
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty((long) Build.VERSION.SDK_INT));
            case "1005":
                // Half the CPU entries, rounded up; see getCpuCoreCount.
                longProperty = getCpuCoreCount();
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(longProperty));
            case "1002":
                // "1002" always answers an empty string.
                Value = "";
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
            case "1001":
                // mobile network code: operator digits after the country code
                String simOperatorInfo = getSimOperatorNumeric();
                // The operator string needs more than three characters: for example "12345" gives
                // "45", while a three-character or empty string gives "". Unlike "1000", this
                // value is not suppressed while roaming.
                if (simOperatorInfo != null && simOperatorInfo.length() > 3) {
                    Value = simOperatorInfo.substring(3);
                } else {
                    Value = "";
                }
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(Value));
            case "1000":
                // The first three characters of the operator string, or "" when roaming or when no
                // operator string of more than three characters is found.
                String mcc = getMobileCountryCode();
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(mcc));
            case "1004":
                // country calling code, from the mobile country code or else the locale
                String phoneNumber = getMobileCountryCode();
                // When the country code is empty or "000", the locale decides. For example, while
                // roaming "" leads to locale "en_US", then "310", then "1"; a locale missing from
                // localeOperatorCodes also uses "310".
                if (phoneNumber == null || phoneNumber.equals("") || phoneNumber.equals("000")) {
                    String locale = Locale.getDefault().toString();
                    String localePhoneNum = localeOperatorCodes.get(locale);
                    if (localePhoneNum != null) {
                        phoneNumber = localePhoneNum;
                    } else {
                        phoneNumber = "310"; // return default
                    }
                }
                // A country code that countryCallingCodes does not list answers "65"; for example,
                // "999" gives "65".
                String phoneCode = countryCallingCodes.get(phoneNumber);
                if (phoneCode == null) {
                    phoneCode = "65";
                }
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(phoneCode));
            case "1003":
                // Java's Locale.toString text, such as "en_US" or "de".
                String locale = Locale.getDefault().toString();
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(locale));
            case "2000":
                // Encoded as 1 or 0; the same applies to the Wi-Fi check under "2015".
                longProperty = hasInternetNetwork() == true ? 1 : 0;
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(longProperty));
            case "2015":
                longProperty = hasWifiNetwork() == true ? 1 : 0;
                return McsBase.McsSetPropCB(propertySetHandle, propertyName, new McsProperty(longProperty));
            default:
                break;
        }
        return super.generateProperty(propertyName, propertySetHandle);
    }

    /**
     * Ignores null or empty sets. Each entry is dispatched on its type: type 1 is read through
     * getString and type 0 through getInt, so a known key carried with the other type is skipped.
     * Unknown keys are ignored here; callers also hand the whole set to the base class.
     */
    private void loadProperties(McsProperty.Set props) {
        if (props != null && props.getSize() != 0) {
            Iterator itStr = props.getIterator();
            while (itStr.hasNext()) {
                // Keys are cast to String, so a key of another type would throw
                // ClassCastException.
                String key = (String) itStr.next();
                McsProperty property = props.get(key);

                if (property != null && property.getType() == 1) {
                    switch (key) {
                        case "4":
                            defaultDeviceIdA = property.getString();
                            break;
                        case "501":
                            deviceIdA = property.getString();
                            break;
                        case "502":
                            deviceIdB = property.getString();
                            break;
                        // Storing the id also switches "503" and "8503" to the override for the
                        // rest of the instance's life.
                        case "403":
                            overrideDeviceId = property.getString();
                            hasOverrideDeviceId = true;
                            break;
                        case "8500":
                            bountyServerUrl = property.getString();
                            break;
                        case "8501":
                            bountyServerAppKey = property.getString();
                            break;
                        case "8502":
                            bountyServerSharedKey = property.getString();
                            break;
                    }
                } else if (property != null && property.getType() == 0) {
                    switch (key) {
                        case "2001":
                            // getInt is stored in long fields here, so the timeouts and the two
                            // 8504/8505 flags are limited to the int range.
                            connectTimeout = property.getInt();
                            break;
                        case "2002":
                            receiveTimeout = property.getInt();
                            break;
                        case "2003":
                            sendTimeout = property.getInt();
                            break;
                        case "8504":
                            canUseCaveBounty = property.getInt();
                            break;
                        case "8505":
                            userUploadApproval = property.getInt();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Accepts only strings longer than three characters whose first three characters are not
     * "000"; for example, "12345" passes, while "123" and "00012" fail.
     */
    private static boolean isValidOperator(String operator) {
        if (operator != null) {
            if (operator.length() > 3) {
                operator = operator.substring(0, 3);
                if (!operator.equals("") && !operator.equals("000")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first three characters of the operator string, or "" when that string has three
     * or fewer characters or the TelephonyManager reports network roaming.
     */
    private String getMobileCountryCode() {
        String simOperatorInfo = getSimOperatorNumeric();
        // no country code while roaming
        if (simOperatorInfo != null && simOperatorInfo.length() > 3
                && !((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isNetworkRoaming()) {
            return simOperatorInfo.substring(0, 3);
        }
        return "";
    }

    /**
     * Below API 28 the result is the active network's isAvailable. From API 28 it is true as soon
     * as any network has NET_CAPABILITY_NOT_RESTRICTED. Any Throwable, including a null
     * capabilities object, leaves the result false.
     */
    @SuppressLint("MissingPermission")
    private boolean hasInternetNetwork() {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return result;
            }
            if (Build.VERSION.SDK_INT < 28) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    result = activeNetwork.isAvailable();
                }

            } else {
                for (Network network : cm.getAllNetworks()) {
                    NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                    if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * Uses the same split as hasInternetNetwork, but also requires TYPE_WIFI for the active
     * network below API 28, or TRANSPORT_WIFI on an unrestricted network from API 28. Any
     * Throwable gives false.
     */
    @SuppressLint("MissingPermission")
    private boolean hasWifiNetwork() {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return result;
            }
            if (Build.VERSION.SDK_INT < 28) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isAvailable()
                        && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            } else {
                for (Network network : cm.getAllNetworks()) {
                    NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                    if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                            && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * Tries three sources in order: the SIM operator; on CDMA phones the system property
     * ro.cdma.home.operator.numeric; and finally the network operator. Any Throwable returns
     * whatever value was assigned last, starting from "".
     */
    @SuppressLint("MissingPermission")
    private String getSimOperatorNumeric() {
        String simOperatorInfo = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);

            simOperatorInfo = mTelephonyManager.getSimOperator();
            // An invalid SIM value is cleared before the CDMA attempt, so a non-CDMA phone goes
            // straight to the network operator.
            if (!isValidOperator(simOperatorInfo)) {
                simOperatorInfo = "";
                if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    try {
                        // android.os.SystemProperties is reached by reflection; any failure is
                        // swallowed and leaves "".
                        Class<?> c = Class.forName("android.os.SystemProperties");
                        Method get = c.getMethod("get", String.class);
                        simOperatorInfo = (String) get.invoke(null, "ro.cdma.home.operator.numeric");
                    } catch (Throwable t2) {
                    }
                }
            }

            // The network operator is taken as returned, without a second isValidOperator check,
            // so callers may receive a short or "000" value.
            if (!isValidOperator(simOperatorInfo)) {
                simOperatorInfo = mTelephonyManager.getNetworkOperator();
            }
        } catch (Throwable t) {
        }
        return simOperatorInfo;
    }

    /**
     * Counts entries under /sys/devices/system/cpu whose whole name is "cpu" followed by digits,
     * so names such as cpufreq or cpuidle are not counted. A null listing or any Throwable counts
     * as 1 core.
     */
    private long getCpuCoreCount() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        int coreCount;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            if (files != null) {
                coreCount = files.length;
            } else {
                coreCount = 1;
            }
        } catch (Throwable t) {
            coreCount = 1;
        }
        // Half of the cores, rounded up
        return (coreCount + 1) / 2;
    }

    /**
     * Asks for signatures first. A NameNotFoundException on either attempt becomes McsException
     * code 6. Any other failure of the signature request triggers a retry with flags 0, and if
     * that also fails in another way the result is code 2001000. A null result gets one more try
     * with flags 0.
     */
    final PackageInfo getPackageInfo(String packageName) throws McsException {
        PackageInfo pi = null;
        try {
            pi = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException nameNotFoundEx) {
            throw new McsException(0, 6, "Invalid Android package name is given");
        } catch (Throwable t) {
            try {
                pi = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException nameNotFoundEx) {
                throw new McsException(0, 6, "Invalid Android package name is given");
            } catch (Throwable t2) {
                throw new McsException(0, 2001000, "Runtime Exception is thrown");
            }
        }
        try {
            if (pi == null) {
                pi = packageManager.getPackageInfo(packageName, 0);
            }
        } catch (Throwable t) {
            throw new McsException(0, 2001000, "Runtime Exception is thrown");
        }
        return pi;
    }

    /**
     * Updates the local fields before the base class stores the set, so a later close or
     * generateProperty sees the new values.
     */
    @Override
    public final void setProperties(McsProperty.Set props) throws McsException {
        loadProperties(props);
        super.setProperties(props);
    }

    /**
     * Wraps the single name/value pair in a set so that loadProperties applies the same key and
     * type rules as setProperties.
     */
    @Override
    public final void setProperty(String propertyName, McsProperty property) throws McsException {
        loadProperties(new McsProperty.Set(propertyName, property));
        super.setProperty(propertyName, property);
    }
}
