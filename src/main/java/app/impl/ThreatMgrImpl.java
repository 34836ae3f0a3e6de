/*
 * Links the app's quarantine interface to the library QuarantineManager held in threatStore, and
 * rejects empty app names before most calls to the store or to the threat services. quarantine
 * looks up the app's threat through ThreatManagerImpl and quarantines an entry built from it,
 * while delete runs the library ThreatManager's Delete action on the same APP-scheme URI.
 * Listeners are added directly to the store's own observer set and removed from it.
 */
package app.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.core.FeatureToggle;
import app.core.QuarantineManager;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatManager;
import com.zenrivio.dsf.threat.quarantine.AppInfo;
import com.zenrivio.utils.ChangeListener;

import java.util.List;

public final class ThreatMgrImpl extends FeatureToggle implements QuarantineManager {

    private static ThreatMgrImpl instance;
    private static Object instanceLock = new Object();

    /**
     * The instance is created once under instanceLock; a null context is refused only before
     * creation.
     */
    public static ThreatMgrImpl getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                if (context == null) {
                    return null;
                }
                instance = new ThreatMgrImpl(context);
            }
            return instance;
        }
    }

    private Context context = null;
    private com.zenrivio.dsf.threat.quarantine.QuarantineManager threatStore = null;

    private ThreatMgrImpl(Context context) {
        super();
        this.context = context.getApplicationContext();
        // The store is fetched once with the application context and used by every later call.
        threatStore = com.zenrivio.dsf.threat.quarantine.QuarantineManager.getInstance(this.context);
    }


    @Override
    public final void addListener(ChangeListener listener) {
        threatStore.observers.add(listener);
    }

    @Override
    public final boolean isReady() {
        return threatStore.enabled;
    }

    @Override
    public final boolean isQuarantined(String appname) {
        // TextUtils.isEmpty also treats null as empty, so null or empty names return false without
        // querying the store.
        if (TextUtils.isEmpty(appname)) {
            return false;
        }
        return threatStore.isQuarantined(appname);
    }

    @Override
    public final int getCount() {
        return threatStore.getCount();
    }

    @Override
    public final boolean quarantine(String appname) {
        if (TextUtils.isEmpty(appname)) {
            return false;
        }

        // Returns false when no threat is recorded for this name's APP-scheme URI, so only apps
        // with a known threat can be quarantined.
        Threat threat = ThreatManagerImpl.getInstance(context).getThreat(Threat.buildUri(ContentType.APP.mTypeName, appname));
        if (threat == null) {
            return false;
        }

        com.zenrivio.dsf.threat.quarantine.QuarantineManager.QuarantineEntry entry = new com.zenrivio.dsf.threat.quarantine.QuarantineManager.QuarantineEntry(threat);
        return threatStore.quarantineApplication(entry);
    }

    @Override
    public final boolean restore(String appname) {
        if (TextUtils.isEmpty(appname)) {
            return false;
        }
        return threatStore.restoreApplication(appname);
    }

    @Override
    public final boolean delete(String appname) {
        if (TextUtils.isEmpty(appname)) {
            return false;
        }
        // Deletion goes through the threat action runner instead of threatStore, and null is
        // passed as its last argument.
        return ThreatManager.getInstance().runAction(ActionType.Delete.mTypeName,
                Threat.buildUri(ContentType.APP.mTypeName, appname), null);
    }

    @Override
    public final void removeListener(ChangeListener listener) {
        threatStore.observers.remove(listener);
    }

    @Override
    public final void onDisabled() {
    }

    @Override
    public final List<AppInfo> getItems() {
        return threatStore.getQuarantinedApps();
    }

    /**
     * The in-memory map is cleared under the store's locks first, then every row in
     * tbl_quarantined is deleted and the database is closed.
     */
    @Override
    public final void clear() {
        synchronized (threatStore.stateLock) {
            synchronized (threatStore.mapLock) {
                threatStore.quarantined.clear();
            }
        }
        // The table delete runs after both locks have been released.
        SQLiteDatabase writableDatabase = threatStore.store.dbHelper.getWritableDatabase();
        writableDatabase.execSQL("DELETE from tbl_quarantined");
        writableDatabase.close();
    }
}
