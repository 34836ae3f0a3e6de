package jp.norvemex.room.vws;

import androidx.room.RoomDatabase;

import jp.norvemex.room.sagiwall.SagiwallDao;
import jp.norvemex.room.sagiwall.SagiwallDao_Impl;
import jp.norvemex.room.virusscan.VirusScanLogDao;
import jp.norvemex.room.virusscan.VirusScanLogDao_Impl;
import jp.norvemex.room.wifi.WifiScanLogDao;
import jp.norvemex.room.wifi.WifiScanLogDao_Impl;

/** In-memory database with the virus, Wi-Fi and Sagiwall tables exactly as ScanDatabase_Impl creates them. */
public abstract class VwsTestDatabase extends RoomDatabase {
  private SagiwallDao sagiwallDao;
  private WifiScanLogDao wifiScanLogDao;
  private VirusScanLogDao virusScanLogDao;

  public synchronized SagiwallDao sagiwallDao() {
    if (sagiwallDao == null) sagiwallDao = new SagiwallDao_Impl(this);
    return sagiwallDao;
  }

  public synchronized WifiScanLogDao wifiScanLogDao() {
    if (wifiScanLogDao == null) wifiScanLogDao = new WifiScanLogDao_Impl(this);
    return wifiScanLogDao;
  }

  public synchronized VirusScanLogDao virusScanLogDao() {
    if (virusScanLogDao == null) virusScanLogDao = new VirusScanLogDao_Impl(this);
    return virusScanLogDao;
  }
}
