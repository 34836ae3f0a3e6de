/*
 * Reads every row of the infection table in the app database file INFECTIONDB and turns each row
 * whose class and malware strings parse into a Threat. Each such Threat is added to ThreatManager.
 * Afterwards the table is dropped and the database file deleted. resolveScanObj and parseDetection
 * return null for input they cannot handle, which makes migrate skip that row rather than stop.
 * LegacyScanObj only carries the scheme, path and host that Threat.create reads. Any other
 * exception ends the migration silently.
 */
package app.scan.infection;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.ScanObj;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.dsf.threat.ThreatManager;
import com.zenrivio.mcs.McsScanBase;

import java.io.File;

/**
 * Moves the threats stored in the legacy infection database into the threat manager
 * and drops the legacy database afterwards
 */
public final class LegacyInfectionMigrator {
    
    // obj is either "package:label" or a bare package name whose label is looked up
    private static ScanObj resolveScanObj(
		Context appContext,
        String obj) {
        if (obj == null) {
            return null;
        }

        try {
    		// Example: "com.example.app:Example App" gives path "com.example.app" and host
    		// "Example App"; a bare "com.example.app" takes the host from the installed package's
    		// label.
    		int i = obj.indexOf(":");
    		String name = obj;
    		if (i >= 0) {
    			name = obj.substring(0, i);
    			obj = obj.substring(i + 1);
    		} else {
        	    try {
        	        PackageManager pm = appContext.getPackageManager();
        	        final PackageInfo info =
        	            pm.getPackageInfo(name, 0);
        	        if (info != null) {
        	            obj = info.applicationInfo.loadLabel(pm).toString();
        	        }
        	    } catch (Exception e) {
        	        // If the package is not installed or its label cannot be loaded, the package
        	        // name itself becomes the host.
        	        obj = name;
        	    }
    		}

    		return new LegacyScanObj(ContentType.APP.mTypeName, name, obj); 
        } catch (Exception e) {
            return null;
        }
    }

    // malware is "name:path:code:<skipped>:hash", path may be empty
    private static McsScanBase.Detection parseDetection(String malware) {
        if (malware == null) {
            return null;
        }

        try {
            String name, path, hash;
            int type;

            // Trace for "Foo:/sdcard/a.apk:5:x:abc": name "Foo", path "/sdcard/a.apk", code 5, the
            // fourth field skipped, hash "abc"; fewer than four colons returns null.
            int i = malware.indexOf(":");
            if (i < 0) {
                return null;
            }
            name = malware.substring(0, i);
            
            int start;
            start = i + 1;
            i = malware.indexOf(":", start);
            if (i < 0) {
                return null;
            }
            
            path = null;
            // Two adjacent colons, as in "Foo::5:x:abc", leave path null rather than empty.
            if (i > start) {
                path = malware.substring(start, i);
            }
            
            start = i + 1;
            i = malware.indexOf(":", start);
            if (i < 0) {
                return null;
            }
            
            String str = malware.substring(start, i);
            
            start = i + 1;
            i = malware.indexOf(":", start);
            if (i < 0) {
                return null;
            }
            // The hash is everything after the fourth colon, so it may itself contain colons.
            hash = malware.substring(i + 1);

            // The scanner is fixed at 2; the code field carries the threat type that migrate maps.
            type = 2;
            // A non-numeric code field throws NumberFormatException, which the catch below turns
            // into null.
            int code = Integer.parseInt(str);

            return new McsScanBase.Detection(name, path, type, 0, hash, code, 32);
        } catch (Exception e) {
            return null;
        }
    }
    
	public static void migrate(Context context) {
		try {
			final Context appContext = context.getApplicationContext();
			
			File db = appContext.getDatabasePath("INFECTIONDB");
			
			// The file is deleted at the end of a completed migration, so later calls return here.
			if (!db.exists()) {
			    DebugLog2.debug("LegacyInfectionDbMigrator",
			                    "No legacy infection db found. No need to migrate.");
			    
				return;
			}
			
			SQLiteDatabase sqlDb = null;
			try {
				// Opened read-only for copying; if it cannot be opened, the method returns and the
				// file is left untouched.
				sqlDb = SQLiteDatabase.openDatabase(db.getAbsolutePath(), null,
									SQLiteDatabase.OPEN_READONLY);
			} catch (SQLiteException e) {
			    return;
			}
			
			if (DebugLog2.isLoggable("LegacyInfectionDbMigrator",
                                    Log.DEBUG)) {
                DebugLog2.debug("LegacyInfectionDbMigrator",
                                "Legacy infection db found at " + db.getAbsolutePath());
            }

            Cursor c = sqlDb.rawQuery(
					"SELECT class,obj,malware FROM infection",
					null); 
			
			try {
				String infectionClz, obj, malware;
				int index;
				// Columns are looked up by name on each row, and each row is handled on its own; a
				// row that yields no threat is skipped.
				for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
					index = c.getColumnIndex("class");
					infectionClz = c.getString(index);
					
					index = c.getColumnIndex("obj");
					obj = c.getString(index);
					
					index = c.getColumnIndex("malware");
					malware = c.getString(index);
				
					ScanObj info = null;
					// The class column must equal one of two class names exactly; package rows go
					// through resolveScanObj, while file rows use the stored path as both path and
					// host.
					if (infectionClz.equals("com.zenrivio.vsmandroid.PackageScanObj")) {
					    info = resolveScanObj(appContext, obj);
					} else if (infectionClz.equals("com.zenrivio.vsm.ext.extensions.partner.modules.scanner.FileBaseScanObj")) {
						info = new LegacyScanObj(ContentType.FILE.mTypeName, obj, obj);
					} else {
					    if (DebugLog2.isLoggable("LegacyInfectionDbMigrator",
	                                        Log.WARN)) {
	                        DebugLog2.info("LegacyInfectionDbMigrator",
	                                        "Infection Class not supported: " + infectionClz);
                    }
					}

					Threat threat = null;
					McsScanBase.Detection detection = null;
					// parseDetection runs only when a scan object was built, and its result is
					// assigned inside the condition.
					if (info != null
							&& (detection = parseDetection(malware)) != null) {
						Threat.Type type;
						// Maps the numeric field of the detection to a Threat.Type; any value not
						// listed, such as 0 or 9, becomes Malware.
						switch (detection.start) {
						case 3:
							type = Threat.Type.PUP;
							break;
							
						case 11:
							type = Threat.Type.PUP_ADWARE;
							break;
							
						case 12:
							type = Threat.Type.PUP_SPYWARE;
							break;
							
						case 4:
							type = Threat.Type.Phishing;
							break;
							
						case 2:
							type = Threat.Type.Spam;
							break;
							
						case 6:
							type = Threat.Type.Trojan;
							break;

						case 8:
							type = Threat.Type.Suspicious;
							break;
							
						case 5:
							type = Threat.Type.Virus;
							break;

						case 7:
							type = Threat.Type.Exploit;
							break;
							
						case 1:
							type = Threat.Type.Malware;
							break;
							
						case 10:
							type = Threat.Type.Ransomware;
							break;
							
						default:
							type = Threat.Type.Malware;
							break;
						}

						// Combines the legacy object's scheme (the APP or FILE type name), path
						// and host with the detection's name, path and hash.
						threat = Threat.create(info.scheme,
											info.getPath(),
											type,
											detection.name,
											detection.path,
											detection.hash,
											Integer.MIN_VALUE,
											info.getHost());
					}

					if (threat != null) {
						ThreatManager.getInstance().addThreat(threat, false);
					}
				}
			} finally {
				// The cursor is closed even if a row throws, before the database is reopened.
				if (c != null) {
					c.close();
				}
			}

			sqlDb.close();

            // The table is dropped through a separate read-write connection because the first one
            // was read-only and is already closed.
            try {
                sqlDb = SQLiteDatabase.openDatabase(db.getAbsolutePath(), null,
                                    SQLiteDatabase.OPEN_READWRITE);
            } catch (SQLiteException e) {
            }

			sqlDb.execSQL("DROP TABLE infection");
			sqlDb.close();
			
			try {
				// NoSuchMethodError is caught separately because it is an Error, not an Exception,
				// raised where SQLiteDatabase lacks deleteDatabase(File).
				SQLiteDatabase.deleteDatabase(db);
			} catch (Exception e) {
	            DebugLog2.info("LegacyInfectionDbMigrator",
	                            "Exception", e);
			} catch (java.lang.NoSuchMethodError e) {
	            DebugLog2.info("LegacyInfectionDbMigrator",
	                            "Exception", e);
			}
        } catch (Exception e) {
		}
	}
	
	/**
	 * getName, getDataType and getData throw UnsupportedOperationException, so an instance is only
	 * usable where scheme, path and host are read, as in Threat.create above.
	 */
	static final class LegacyScanObj extends ScanObj {
		public LegacyScanObj(String scheme, String path, String host) {
			super(scheme);
			
			mPath = path;
			mHost = host;
		}

		@Override
		public final String getName() {
			throw new UnsupportedOperationException();
		}

		@Override
		public final DataType getDataType() {
			throw new UnsupportedOperationException();
		}

		@Override
		public final byte[] getData() {
			throw new UnsupportedOperationException();
		}
		
		@Override
		public final String getHost() {
			return mHost;
		}
		
		@Override
		public final String getPath() {
			return mPath;
		}
		
		private final String mPath;
		private final String mHost;
	}
}
