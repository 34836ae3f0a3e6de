/*
 * Holds the SQL text that builds the app's SQLite schemas, as static string arrays: one array per
 * database layout (core, event, per-app, package-keyed plugin data, and a single-database legacy
 * layout), plus a query that lists the user tables a database holds. Each array is meant to be run
 * statement by statement, in array order, against a database that does not yet have those tables.
 * The core and legacy arrays also seed tb_keystore after creating it. Nothing here runs SQL
 * itself; callers run the statements and read tableListQuery's single name column.
 */
package com.zenrivio.csp.internal.base.database;

/**
 * Every CREATE TABLE here lacks IF NOT EXISTS, so running an array twice on one database, or
 * running both the core and per-app arrays on the same database, fails: tb_servicediscovery,
 * tb_policy and tb_custompolicy sit in both. The tb_keystore INSERTs must follow its CREATE in the
 * same array, and because app_id is UNIQUE, rerunning them raises a constraint error. The legacy
 * layout differs in shape: its tb_events, tb_servicediscovery, tb_policy and tb_channelkeys lack
 * columns or keys the newer arrays define. In tb_data and tb_subscription, ON CONFLICT REPLACE
 * makes a repeated package/key pair overwrite the earlier row instead of failing. The arrays are
 * public and not final, so any caller can replace or edit them.
 */
public final class DatabaseScripts {

	 // Core tables, plus the default keystore entries
	 public static String[] coreTableScripts = {
			 "CREATE TABLE tb_environment(env TEXT);",
			 "CREATE TABLE tb_cdcdevices(mac_address TEXT UNIQUE,mac_type TEXT,bluetooth_name TEXT,category TEXT,device_type TEXT,host_name TEXT,manufacturer TEXT,model TEXT,os TEXT,islocal TEXT,raw_bluetoothcod TEXT,raw_dhcpparameteroptions TEXT,raw_dhcpvendorname TEXT,extendedjson TEXT);",
	         "CREATE TABLE tb_cdcdiscoverycache(nwid TEXT UNIQUE,deviceid TEXT,json TEXT,ttl TEXT,lastupdatedtime TEXT);",
	         "CREATE TABLE tb_cdcnetworkmap(device_mac TEXT,gateway_mac TEXT,ipaddress TEXT,lastseentime TEXT);",
	         "CREATE TABLE tb_cdcproperties(name TEXT UNIQUE,value TEXT,lastupdated TEXT);",
	         "CREATE TABLE tb_initproperties(name TEXT UNIQUE,value TEXT,lastupdated TEXT);",
	         "CREATE TABLE tb_sharedcid(packagename TEXT UNIQUE, cid TEXT ,lastupdated TEXT,value TEXT);",
	         "CREATE TABLE tb_cspeventcache(appid TEXT,eventid TEXT,category TEXT,eventdata TEXT,version TEXT);",
	         "CREATE TABLE tb_deviceinfo(deviceid TEXT, tempid TEXT, ttl TEXT, lastEnrollmentTime TEXT,enrollstatus TEXT, PRIMARY KEY (deviceid));",
	         "CREATE TABLE tb_devicenonceinfo(tempid1 TEXT, tempid2 TEXT);",
	         "CREATE TABLE tb_messages(cmdunqid TEXT UNIQUE,message TEXT,validitytime TEXT,ackstatus TEXT,sendstatus TEXT);",
	         "CREATE TABLE tb_keystore(app_id TEXT UNIQUE, app_key, shared_key, vendor_id, hash_iterations, secure_padding_length, security_type, security_version);",
	         "CREATE TABLE tb_networkinfo(networkid TEXT UNIQUE,gatewaymac TEXT,routermac TEXT,ssid TEXT,type TEXT, lastEnrollmentTime TEXT);",
	         "CREATE TABLE tb_partnervalues(app_id TEXT, name TEXT, value TEXT);",
	         "CREATE TABLE tb_tasks(name TEXT, lastExecution TEXT);",
	         "CREATE TABLE tb_servicediscovery(appid TEXT, routing_params TEXT, sdjson TEXT, ttl TEXT, etag TEXT, PRIMARY KEY (appid));",
	         "CREATE TABLE tb_policy(appId TEXT, config TEXT, lastRetrievalTime TEXT, params TEXT, etag TEXT, PRIMARY KEY (appId));",
	         "CREATE TABLE tb_custompolicy(appId TEXT, category TEXT, config TEXT, ttl TEXT, params TEXT, etag TEXT, respAdditionalInfo TEXT);",
	         "INSERT INTO tb_keystore(app_id,app_key,shared_key,vendor_id,hash_iterations,secure_padding_length,security_type,security_version) VALUES('APP_ID_PLACEHOLDER_1', 'APP_KEY_PLACEHOLDER_1','SHARED_KEY_PLACEHOLDER_1','VENDOR_ID_PLACEHOLDER','1000','6','1','V1') ;",
	         "INSERT INTO tb_keystore(app_id,app_key,shared_key,vendor_id,hash_iterations,secure_padding_length,security_type,security_version) VALUES('APP_ID_PLACEHOLDER_2', 'APP_KEY_PLACEHOLDER_2','SHARED_KEY_PLACEHOLDER_2','VENDOR_ID_PLACEHOLDER','1000','6','1','V1') ;",
	         "INSERT INTO tb_keystore(app_id,app_key,shared_key,vendor_id,hash_iterations,secure_padding_length,security_type,security_version) VALUES('APP_ID_PLACEHOLDER_3', 'APP_KEY_PLACEHOLDER_1','SHARED_KEY_PLACEHOLDER_1','VENDOR_ID_PLACEHOLDER','1000','6','1','V1');"
	 };
	 
	 // Event and telemetry tables
	 public static String[] eventTableScripts = {
		 	"CREATE TABLE tb_events(appId TEXT, eventType TEXT, sourceId TEXT default \"NULL\" , data TEXT, version TEXT , rawdata TEXT ,eventformat TEXT);",
		 	"CREATE TABLE tb_staging(appId TEXT, eventType TEXT, sourceId TEXT default \"NULL\", data TEXT, version TEXT , rawdata TEXT ,eventformat TEXT);",
		 	"CREATE TABLE tb_eventupload(appid TEXT, eventType TEXT, lastUploadTime TEXT);",
		 	"CREATE TABLE tb_telemetrystore(id TEXT UNIQUE, jsonvalue TEXT);"
	};
	 
	 // Per-app tables
	 public static String[] appTableScripts = {
			 "CREATE TABLE tb_appid(app_id TEXT UNIQUE,state TEXT, ppMeteringData TEXT);",
			 "CREATE TABLE tb_appData(appid TEXT UNIQUE,data TEXT, lastUpdateTime TEXT);",
			 "CREATE TABLE tb_appregistration(appid TEXT, eventid TEXT, channelname TEXT, token TEXT, intent_filter TEXT, methodname TEXT, receiver_class_name TEXT);",
			 "CREATE TABLE tb_cdcapps(appid TEXT ,type TEXT ,params Text,lastRegisteredTime TEXT);",
			 "CREATE TABLE tb_channelkeys(appid TEXT, channelname TEXT, channelsjson TEXT, ttl text);",
			 "CREATE TABLE tb_cspeventcontext(appid TEXT,eventid TEXT,category TEXT,registrationdata TEXT,passthrudata TEXT,eventappid TEXT);",
			 "CREATE TABLE tb_devicecallback(appid TEXT,dllpath TEXT);",
			 "CREATE TABLE tb_cdcstore(app_id_svc_name TEXT UNIQUE, svc_data TEXT, action TEXT, init_params TEXT, ttl TEXT, refresh_interval TEXT, protected TEXT);",
			 "CREATE TABLE tb_genericcachestore(app_id_svc_name TEXT UNIQUE, svc_type TEXT, init_params TEXT, svc_data TEXT, ttl TEXT, data_expiry_interval TEXT);",
			 "CREATE TABLE tb_servicediscovery(appid TEXT, routing_params TEXT, sdjson TEXT, ttl TEXT, etag TEXT, PRIMARY KEY (appid));",
			 "CREATE TABLE tb_policy(appId TEXT, config TEXT, lastRetrievalTime TEXT, params TEXT, etag TEXT, PRIMARY KEY (appId));",
			 "CREATE TABLE tb_custompolicy(appId TEXT, category TEXT, config TEXT, ttl TEXT, params TEXT, etag TEXT, respAdditionalInfo TEXT);"
	};
		
	 // Package-keyed data and subscription tables
	 public static String[] pluginTableScripts = {
			"CREATE TABLE 'tb_data' ( 'pkg_id' TEXT, 'key' TEXT, 'value' TEXT,'timestamp' TEXT, UNIQUE (pkg_id, key) ON CONFLICT REPLACE);",
			"CREATE TABLE 'tb_subscription' ( 'pkg_id' TEXT, 'notify_key' TEXT, 'intent_filter' TEXT, UNIQUE(pkg_id,notify_key) ON CONFLICT REPLACE)",
			"CREATE TABLE 'tb_apps' ( 'pkg_id' TEXT UNIQUE, 'timestamp' TEXT, PRIMARY KEY('pkg_id'))"
	 };
	 
	 // Single-database schema, plus the default keystore entries
	 public static String[] legacyTableScripts = {
		 "CREATE TABLE tb_environment(env);",
		 "CREATE TABLE tb_cspinstrumentation(apiname TEXT, timetaken INT);",	 
		 "CREATE TABLE tb_keystore(app_id TEXT UNIQUE, app_key, shared_key, vendor_id, hash_iterations, secure_padding_length, security_type, security_version);",
		 "CREATE TABLE tb_servicediscovery(appid TEXT, routing_params TEXT, sdjson TEXT, ttl TEXT);",
		 "CREATE TABLE tb_appid(app_id TEXT UNIQUE,state TEXT, ppMeteringData TEXT);",
		 "CREATE TABLE tb_appData(appid TEXT UNIQUE,data TEXT, lastUpdateTime TEXT);",
		 "CREATE TABLE tb_deviceinfo(deviceid TEXT, tempid TEXT, ttl TEXT, lastEnrollmentTime TEXT,enrollstatus TEXT);",
		 "CREATE TABLE tb_devicenonceinfo(tempid1 TEXT, tempid2 TEXT);",
		 "CREATE TABLE tb_devicecallback(appid TEXT,dllpath TEXT);",
		 "CREATE TABLE tb_events(appId TEXT, eventType TEXT, sourceId TEXT default \"NULL\" , data TEXT);",
		 "CREATE TABLE tb_eventupload(appid TEXT, eventType TEXT, lastUploadTime TEXT);",
		 "CREATE TABLE tb_tasks(name TEXT, lastExecution TEXT);",
		 "CREATE TABLE tb_policy(appId TEXT, config TEXT, lastRetrievalTime TEXT, params TEXT);",
		 "CREATE TABLE tb_channelkeys(appid TEXT, channelsjson TEXT, ttl text);",
		 "CREATE TABLE tb_appregistration(appid TEXT, eventid TEXT, channelname TEXT, token TEXT, intent_filter TEXT, methodname TEXT, receiver_class_name TEXT);",
		 "CREATE TABLE tb_cdcstore(app_id_svc_name TEXT UNIQUE, svc_data TEXT, action TEXT, init_params TEXT, ttl TEXT, refresh_interval TEXT, protected TEXT);",
		 "CREATE TABLE tb_networkinfo(networkid TEXT UNIQUE,gatewaymac TEXT,routermac TEXT,ssid TEXT,type TEXT, lastEnrollmentTime TEXT);",
		 "CREATE TABLE tb_cdcapps(appid TEXT ,type TEXT ,params Text,lastRegisteredTime TEXT);",
		 "CREATE TABLE tb_cdcnetworkmap(device_mac TEXT,gateway_mac TEXT,ipaddress TEXT,lastseentime TEXT);",
		 "CREATE TABLE tb_cdcdevices(mac_address TEXT UNIQUE,mac_type TEXT,bluetooth_name TEXT,category TEXT,device_type TEXT,host_name TEXT,manufacturer TEXT,model TEXT,os TEXT,islocal TEXT,raw_bluetoothcod TEXT,raw_dhcpparameteroptions TEXT,raw_dhcpvendorname TEXT,extendedjson TEXT);",
		 "CREATE TABLE tb_cdcproperties(name TEXT UNIQUE,value TEXT,lastupdated TEXT);",
		 "CREATE TABLE tb_cdcdiscoverycache(nwid TEXT UNIQUE,deviceid TEXT,json TEXT,ttl TEXT,lastupdatedtime TEXT);",
		 "CREATE TABLE tb_cspeventcontext(appid TEXT,eventid TEXT,category TEXT,registrationdata TEXT,passthrudata TEXT,eventappid TEXT);",
		 "CREATE TABLE tb_cspeventcache(appid TEXT,eventid TEXT,category TEXT,eventdata TEXT,version TEXT);",
		 "CREATE TABLE tb_genericcachestore(app_id_svc_name TEXT UNIQUE, svc_type TEXT, init_params TEXT, svc_data TEXT, ttl TEXT, data_expiry_interval TEXT);",
		 "CREATE TABLE tb_messages(cmdunqid TEXT UNIQUE,message TEXT,validitytime TEXT,ackstatus TEXT,sendstatus TEXT);",
		 "CREATE TABLE tb_analytics(app_id TEXT, data TEXT);",
		 "CREATE TABLE tb_partnervalues(app_id TEXT, name TEXT, value TEXT);",
		 "CREATE TABLE tb_telemetrystore(id TEXT UNIQUE, jsonvalue TEXT);",
		 "INSERT INTO tb_keystore(app_id,app_key,shared_key,vendor_id,hash_iterations,secure_padding_length,security_type,security_version) VALUES('APP_ID_PLACEHOLDER_1', 'APP_KEY_PLACEHOLDER_1','SHARED_KEY_PLACEHOLDER_1','VENDOR_ID_PLACEHOLDER','1000','6','1','V1') ;",
		 "INSERT INTO tb_keystore(app_id,app_key,shared_key,vendor_id,hash_iterations,secure_padding_length,security_type,security_version) VALUES('APP_ID_PLACEHOLDER_3', 'APP_KEY_PLACEHOLDER_1','SHARED_KEY_PLACEHOLDER_1','VENDOR_ID_PLACEHOLDER','1000','6','1','V1');"
        
	 };
	 
	 // Lists user tables, leaving out SQLite/Android internal ones
	 public static String tableListQuery = "SELECT name FROM sqlite_master WHERE type='table'"
				+ "AND name != 'android_metadata' AND name != 'sqlite_sequence';";

}
