/*
 * Brings the core up at startup: initialize() migrates older database files when the stored SDK
 * version is outdated, checks each category database and turns on encryption. It then builds the
 * static CspManager state (event dispatcher, telemetry, analytics model and policy-refresh
 * listener) and runs module initialisation. The result of that module step is kept in the static
 * ready flag, which isSetupPending later combines with a check that every category database file
 * exists. The other static helpers derive a numeric version code, validate device codes with a
 * fallback to a copy backed up in preferences, and read the "ac" security token built from the CSP
 * key store entry. fallbackCode must be set through setFallbackCode before initialize runs if
 * ensureDatabases is to record it.
 */
package com.zenrivio.csp.internal.base.setup;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenrivio.csp.core.CoreServiceHolder;
import com.zenrivio.csp.internal.base.AnalyticsModel;
import com.zenrivio.csp.internal.base.AnalyticsModel$1;
import com.zenrivio.csp.internal.base.CspManager;
import com.zenrivio.csp.internal.base.KeyStore2;
import com.zenrivio.csp.internal.base.LifecycleEventTracker;
import com.zenrivio.csp.internal.base.ModuleInitializer;
import com.zenrivio.csp.internal.base.TelemetryManager;
import com.zenrivio.csp.internal.base.TelemetryReporter;
import com.zenrivio.csp.internal.base.analytics.storage.EventStore;
import com.zenrivio.csp.internal.base.analytics.upload.AppUploadQueue;
import com.zenrivio.csp.internal.base.scheduler.CspTaskScheduler;
import com.zenrivio.csp.internal.base.database.ConnectionManager;
import com.zenrivio.csp.internal.base.database.DBCategory;
import com.zenrivio.csp.internal.base.database.DatabaseHandle;
import com.zenrivio.csp.internal.base.database.DatabaseUtils;
import com.zenrivio.csp.internal.base.database.TableRegistry;
import com.zenrivio.csp.internal.base.enrollment.DeviceInfoStore;
import com.zenrivio.csp.internal.base.enrollment.EnrollmentInfo;
import com.zenrivio.csp.internal.base.enrollment.context.CdcPropertyStore;
import com.zenrivio.csp.internal.base.enrollment.context.EnrollmentDataStore;
import com.zenrivio.csp.internal.base.event.DefaultEventDispatcher;
import com.zenrivio.csp.internal.base.event.EventContextData;
import com.zenrivio.csp.internal.base.event.EventIdentity;
import com.zenrivio.csp.internal.base.event.ListenerRegistration;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.scheduler.legacy.LegacyScheduler;
import com.zenrivio.csp.internal.base.security.SecurityTokenBuilder;
import com.zenrivio.csp.internal.constants.PreferenceKeyType;
import com.zenrivio.csp.internal.constants.SecurityToken;
import com.zenrivio.csp.service.CspPeriodicWorkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Initial setup before CSP initialisation is triggered.
 */
public class CoreInitializer {

    private static final String TAG = "a";
    /**
     * Set only at the end of initialize, to whether module initialisation succeeded; it becomes
     * false if CspManager.context or the key store entry is missing.
     */
    public static boolean ready = false;
    /**
     * Written as dbsetup_time by ensureDatabases the first time every category database opens and
     * no time is stored yet.
     */
    public static String fallbackCode = "";

    /**
     * Function to upgrade the DB if necessary and initialise the core.
     *
     * @param context context
     * @return true if the core modules were initialised
     */

    public static boolean initialize(Context context) {

        Tracer2.info(TAG, "Inside handling csp db upgrade");
        boolean isDBCreated = false;

        // A stored SDK version above zero means an earlier install has run; the value is only
        // logged here.
        boolean isUpgrade = PrefsStore.getSdkVersion(context) > 0;
        Tracer2.debug(TAG, "Is upgrade = " + isUpgrade);

        // Migration runs once per version change, because the current version code is written to
        // preferences at the end of this block.
        if (PrefsStore.isSdkOutdated(context)) {
            Tracer2.info(TAG, "It is new version. Performing upgrade");
            TelemetryReporter reporter = new TelemetryReporter();
            try {
                reporter.setAppInfo("e4924ad0-c513-11e3-be43-ef8523d0c858", "telemetry", "coreapi", "CoreUtils.performDBUpgrade");

                // Three layouts are handled in order: per-category files already present (detected
                // by the PP file), a single csp.db in the database folder, or a single csp.db in
                // the files folder; if none exists, only the bookkeeping below runs.
                if (com.zenrivio.csp.internal.base.setup.FileUtils.fileExists(context, context.getDatabasePath(DBCategory.PP.getFileName()))) {
                    Tracer2.debug(TAG, "New version detected with already split DB");
                    reporter.trackLog("New version detected with already split DB", null);
                    for (DBCategory category : TableRegistry.getAllCategories()) {
                        String to = context.getDatabasePath(category.getFileName()).getAbsolutePath();
                        String tempDB = TableRegistry.getBackupPath(category.getFileName());
                        // The backup name replaces the file name inside the absolute path, so the
                        // copy stays in the same directory. The file is renamed away first so
                        // mergeDB2 can rebuild the category file from it, and the copy is deleted
                        // only after the merge.
                        String from = to.replace(category.getFileName(), tempDB);
                        com.zenrivio.csp.internal.base.setup.FileUtils.renameFile(to, from);
                        DatabaseUtils.mergeDB2(context, from, category);
                        reporter.trackLog("Data has been merged from" + from + "to" + category, null);
                        com.zenrivio.csp.internal.base.setup.FileUtils.deleteFile(from);
                        Tracer2.info(TAG, tempDB + " deleted successfully.");
                        reporter.trackLog(tempDB + " deleted successfully.", null);
                    }
                } else if (com.zenrivio.csp.internal.base.setup.FileUtils.fileExists(context, context.getDatabasePath("csp.db"))) {
                    Tracer2.debug(TAG, "DB upgrade needed from csp.db in database folder");
                    reporter.trackLog("DB upgrade needed from csp.db in database folder", null);
                    String dbPath = context.getDatabasePath("csp.db").getAbsolutePath();
                    if (dbPath != null) {
                        mergeCspDb(context, dbPath, reporter);
                    }
                } else if (com.zenrivio.csp.internal.base.setup.FileUtils.fileExists(context, context.getFileStreamPath("csp.db"))) {
                    Tracer2.debug(TAG, "DB upgrade needed from csp.db in files folder");
                    reporter.trackLog("DB upgrade needed from csp.db in files folder", null);
                    // deleteCspDatabase returns the path to merge from, or null, in which case
                    // nothing is merged.
                    String dbPath = DatabaseUtils.deleteCspDatabase(context);
                    if (dbPath != null) {
                        mergeCspDb(context, dbPath, reporter);
                    }
                }

                Tracer2.debug(TAG, "DB upgrade successful");
                reporter.trackLog("DB upgrade successful", null);
                CdcPropertyStore store = new CdcPropertyStore(context);
                // Stored in whole seconds, e.g. 12345678 ms becomes "12345".
                store.setValue("dbupgrade_time", String.valueOf(System.currentTimeMillis() / 1000));

            } finally {
                // Flushing in finally sends the collected log lines even when a rename or merge
                // throws; the exception still propagates out of initialize.
                reporter.flush();
            }

            Tracer2.info(TAG, "Cancelling old scheduler during CSP upgrade.");
            LegacyScheduler.cancel(context);

            // If the version name cannot be parsed, -1 is what gets stored.
            int sdkVersion = getVersionCode();
            SharedPreferences sharedPrefs = context.getSharedPreferences(PreferenceKeyType.KEY_SDK_VERSION.toString(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // commit() writes synchronously, so the new version is on disk before initialisation
            // continues.
            editor.putInt(PreferenceKeyType.KEY_SDK_VERSION.toString(), sdkVersion).commit();
        }

        // DB integrity check
        performDbIntegrityCheck(context);

        /* Enable encryption if disabled and save out earlier data */
        if (!PrefsStore.isEncryptionEnabled(context)) {
            // A failure to encrypt the enrollment store is only logged; the device id step below
            // still runs.
            try {
                EnrollmentDataStore deviceStore = new EnrollmentDataStore(context);
                deviceStore.encryptStore();
            } catch (Exception e) {
                Tracer2.error(TAG, e.getMessage());
            }
            Tracer2.debug(TAG, "Encrypting device id");
            DeviceInfoStore store = new DeviceInfoStore(context);
            EnrollmentInfo enrollmentInfo = store.load();
            String cd = null;
            if (enrollmentInfo != null) {
                cd = enrollmentInfo.credentials.clientId;
                Tracer2.debug(TAG, "Device id from db = " + cd);
                if (DataUtils.isNotEmpty(cd)) {
                    // The flag is turned on before store() writes the info back, and only when a
                    // non-empty client id was loaded.
                    PrefsStore.enableEncryption(context);
                    store.store(enrollmentInfo);
                }
            }
        }
        // Encryption ends up enabled on every path, including when no enrollment info or client id
        // was found.
        PrefsStore.enableEncryption(context);

        String env = EnvConfig.getEnv(context);
        Tracer2.info(TAG, "Setting environment to :" + env);

        CspManager.getInstance(context);
        // The environment is passed to isValidKey; its result does not gate anything here.
        CspManager.isValidKey(env);
        CspManager cspManager = CspManager.getInstance(context);
        Tracer2.info(CspManager.TAG, "Initializing core");


        // All core wiring below needs the static context; when it is null, isDBCreated stays false
        // and so does ready.
        if (CspManager.context != null) {
            KeyStore2 data = KeyStore2.get(CspManager.context, "e4924ad0-c513-11e3-be43-ef8523d0c858");
            // Without key store data for the CSP app id, no dispatcher, model or listener is set
            // up and module initialisation is skipped.
            if (data == null) {
                Tracer2.error(CspManager.TAG, "Failed to instantiate static data for CSP App Id");
            } else {
                CspManager.handler = DefaultEventDispatcher.getInstance(CspManager.context);
                // A TelemetryManager is created only when instrumentation is enabled; otherwise
                // config keeps whatever value it had.
                CspManager.enabled = InstruConfig.isInstruEnabled(CspManager.context);
                if (CspManager.enabled) {
                    CspManager.config = new TelemetryManager(CspManager.context,
                                  CspManager.handler);
                }
                AnalyticsModel model = new AnalyticsModel(CspManager.context);
                CspManager.listener = model;
                // The started flag keeps the event migration, upload setup and processing thread
                // from running twice for the same model.
                if (!model.started.get()) {
                    EventStore legacyStore = new EventStore(model.context);
                    ArrayList oldEvents = legacyStore.getOldCspEvents();
                    if (oldEvents != null && !oldEvents.isEmpty()) {
                        Tracer2.info(AnalyticsModel.TAG,
                                "Moving old version csp events back to Staging count:" + oldEvents.size());
                        // Old events are written to the new store before being deleted from the
                        // legacy one, so an exception while storing leaves the originals in place.
                        AnalyticsModel.createEventStore(model.context).storeEvents(oldEvents);
                        legacyStore.deleteOldCspEvents();
                    }
                    if (model.uploadEnabled) {
                        AppUploadQueue uploader = model.uploadManager;
                        // The ready flag guards against loading the upload queue twice.
                        if (!uploader.ready.get()) {
                            uploader.ready.set(true);
                            uploader.loadApps();
                            CspTaskScheduler.getInstance(uploader.context).notifyScheduler(uploader.context);
                        }
                    }
                    if (model.processingEnabled) {
                        // started is set before the thread starts, so a later check on this model
                        // sees it as running.
                        model.started.set(true);
                        new Thread(new AnalyticsModel$1(model)).start();
                    }
                }
                // Registers cspManager for the internal policyrefresh event of the CSP app; the
                // fresh UUID kept in cachedId is the key passed to addListener.
                ListenerRegistration registration = new ListenerRegistration();
                EventContextData contxt = new EventContextData();
                contxt.registrationData = "coreSdk";
                EventIdentity identity = new EventIdentity();
                identity.appId = "e4924ad0-c513-11e3-be43-ef8523d0c858"; // CSP
                identity.eventAppId = "e4924ad0-c513-11e3-be43-ef8523d0c858"; // CSP
                identity.category = "internal";
                identity.eventId = "policyrefresh";
                registration.context = contxt;
                registration.identity = identity;
                registration.listener = cspManager;
                cspManager.cachedId = UUID.randomUUID().toString();
                CspManager.handler.addListener(registration, cspManager.cachedId);
                ModuleInitializer m = ModuleInitializer.getInstance(CspManager.context);
                isDBCreated = m.initialize();
            }
        }
        ready = isDBCreated;
        // ensureDatabases, periodic scheduling and the lifecycle tracker run even when ready is
        // false.
        CoreInitializer.ensureDatabases(context);
        CspPeriodicWorkManager.schedule(context, true, 0L);
        // Relies on getApplicationContext() returning the Application, which holds inside an
        // Android app process.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new LifecycleEventTracker(context));

        // Backup old cd
        String backup = PrefsStore.getBackupCd(context);
        // A backup is taken only once; an existing non-empty backup is never overwritten here.
        if (backup == null || backup.isEmpty()) {
            Tracer2.debug(TAG, "Backing up old cd");
            String oldCd = PrefsStore.getDeviceId(context);
            Tracer2.debug(TAG, "Old cd= " + oldCd);

            if (oldCd != null && !oldCd.isEmpty()) {
                Tracer2.debug(TAG, "Storing id = " + oldCd);
                // Ids of 50 characters or more are not backed up, e.g. a 36-character UUID is
                // stored but a 60-character value is skipped.
                if (oldCd.length() < 50) {
                    PrefsStore.setBackupCd(context, oldCd);
                }
            }
        }

        return ready;
    }

    /**
     * Each category database whose file exists is opened and attached; an exception is logged for
     * that category and the loop moves on, and the finally closes every handle. Categories whose
     * file is absent are skipped rather than created.
     */
    private static void performDbIntegrityCheck(Context context) {
        Tracer2.info(TAG, "performDBIntegrityCheck() called");
        for (DBCategory category : TableRegistry.getAllCategories()) {
            DatabaseHandle db = ConnectionManager.getInstance().getConnection(category);
            if (com.zenrivio.csp.internal.base.setup.FileUtils.fileExists(context, context.getDatabasePath(db.getName()))) {
                try {
                    db.open(context, true);
                    // attach runs under the class lock, so two threads running this check cannot
                    // attach at the same time.
                    synchronized (CoreInitializer.class) {
                        db.attach(context);
                    }
                } catch (Exception e) {
                    Tracer2.error(TAG, "Exception during DB integrity check of database : " + category.getFileName() + ". Exception details :" + e.getMessage());
                } finally {
                    db.close();
                }
            }
        }
    }

    /**
     * Renames the single csp.db to a backup name in the same directory, splits its contents into
     * all category databases, then deletes the backup. If no backup name is returned, csp.db is
     * left untouched.
     */
    private static void mergeCspDb(Context context, String dbPath, TelemetryReporter reporter) {
        String tempNewDB = TableRegistry.getBackupPath("csp.db");

        if (tempNewDB != null) {
            String from = dbPath.replace("csp.db", tempNewDB);

            // Renaming first frees the csp.db name, so the merge reads from the renamed copy.
            com.zenrivio.csp.internal.base.setup.FileUtils.renameFile(dbPath, from);
            reporter.trackLog("Source db has been renamed from csp.db to " + tempNewDB, null);
            DatabaseUtils.mergeAllCategories(context, from, reporter);
            reporter.trackLog("MergeToAllDBs successful. Deleting temp db", null);
            Tracer2.debug(TAG, "DB Upgrade Over. Deleting temp db");
            com.zenrivio.csp.internal.base.setup.FileUtils.deleteFile(from);
        }
    }

    /**
     * Function to check the state of the core setup.
     *
     * @param context context
     * @return true if the core is ready, all databases exist and the SDK version is current
     */
    public static boolean isSetupPending(Context context) {

        boolean isDBCreated = true;
        if (isDBCreated) {
            for (DBCategory category : TableRegistry.getAllCategories()) {
                File dbFile = context.getDatabasePath(category.getFileName());
                if (!com.zenrivio.csp.internal.base.setup.FileUtils.fileExists(context, dbFile)) {
                    isDBCreated = false;
                    break;
                }
            }
        }

        // True only when initialize set ready, every category file exists and the stored SDK
        // version is current; a single missing file gives false.
        return ready && isDBCreated && !PrefsStore.isSdkOutdated(context);
    }

    public static int getVersionCode() {
        int version = -1;
        try {
            String[] versionComponents = getVersionName().split("\\.");
            String versionCodeString = versionComponents[0] + versionComponents[1] + versionComponents[2]
                    + versionComponents[3];
            version = Integer.valueOf(versionCodeString);
        } catch (Exception e) {
            Tracer2.error("Constants", "Exception while forming version code for version name " + getVersionName() + ":"
                    + e.getMessage());
            version = -1;
        }
        return version;
    }

    public static String getVersionName() {
        return CoreServiceHolder.instance.getVersion();
    }

    // Token check
    public static boolean isValidToken(String activationCode) {
        // Accepts any non-empty code of at most 64 characters without checking its content, e.g. a
        // 64-character string passes and a 65-character one fails.
        if (activationCode == null || activationCode.isEmpty() || activationCode.length() > 64) {
            return false;
        }
        return true;
    }

    /**
     * Opens every category database in order; if any fails to open, it returns at once and
     * dbsetup_time is not written. The finally closes each handle on both the continue and the
     * return path.
     */
    private static void ensureDatabases(Context context) {

        for (DBCategory category : TableRegistry.getAllCategories()) {
            DatabaseHandle db = ConnectionManager.getInstance().getConnection(category);
            try {
                if (db.open(context, false)) {
                    continue;
                }
                return;
            } finally {
                db.close();
            }
        }

        // Establish db setup time if not done so
        CdcPropertyStore store = new CdcPropertyStore(context);
        String setupTime = store.getValue("dbsetup_time");
        // dbsetup_time is written only when absent, so later calls keep the first value.
        if (setupTime == null || setupTime.isEmpty()) {
            store.setValue("dbsetup_time", fallbackCode);
        }
    }

    public static void setFallbackCode(String cd) {
        fallbackCode = cd;
    }

    /**
     * Builds tokens from the key and secret stored for the CSP app id, with a null vendorId
     * treated as empty and the message id omitted. Returns null when the key store entry is
     * missing or any step throws.
     */
    private static SecurityToken[] fetchSecurityTokens(Context context, String msgId, String verNo, String vendorId) {
        try {
            KeyStore2 data = KeyStore2.get(context, "e4924ad0-c513-11e3-be43-ef8523d0c858");
            if(vendorId == null) {
                vendorId = "";
            }
            if (data != null) {
                SecurityTokenBuilder builder = new SecurityTokenBuilder(data.getKey(), data.getSecret(),
                        vendorId, "",
                        "", data.maxRecords, 0);
                builder.omitMessageId = true;
                return builder.getTokensWithDefaultDate(msgId, verNo, "", "", "");
            }
        } catch (Exception e) {
            Tracer2.error(TAG, "Exception in getSecurityTokens() : " + e.getMessage());
        }
        return null;
    }

    /**
     * Falls back to the backed-up code when cd is null, empty or over 50 characters; if no backup
     * exists, cd is returned as given, even if null.
     */
    public static String resolveCode(Context context, String cd) {
        if (cd == null || cd.isEmpty() || cd.length() > 50) {
            Tracer2.debug(TAG, "Fall back cd");
            String backup = PrefsStore.getBackupCd(context);
            if (backup != null && !backup.isEmpty()) {
                return backup;
            }
        }
        return cd;
    }

    public static String getSecurityTokenValue(Context context,
                                               String msgId,
                                               String verNo,
                                               String vendorId) {

        String rc = "";
        SecurityToken[] tokens = fetchSecurityTokens(context, msgId, verNo, vendorId);

        if (tokens == null) {
            return rc;
        }

        // Takes the value of the first token named "ac"; with no tokens or no such name, the empty
        // string is returned.
        for (SecurityToken t : tokens) {
            if ("ac".equals(t.name)) {
                rc = t.value;
                break;
            }
        }
        return rc;
    }

}
