/*
 * Checks whether the connected Wi-Fi network strips or splits TLS by fetching a configured check
 * URL and judging the reply. scan reports start, then on a TaskExecutor thread runs doScan and
 * hands its WifiRisk (or null) to the callback. doScan first looks in LocalHistoryDB for a recent
 * verdict for the BSSID. Otherwise sendRequest follows redirects through verifyCertificate, and
 * the final page is judged: a token served over plain HTTP means strip, and a server certificate
 * whose fingerprint matches no signed WifiAuth block means split. Fresh verdicts are stored back
 * with a TTL.
 */
package com.zenrivio.sdk.wifi.impl.scanner;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zenrivio.android.collections.TaskExecutor;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.signature.EmbeddedKeys;
import com.zenrivio.sdk.wifi.content.AccessPoint;
import com.zenrivio.sdk.wifi.content.ScanObject;
import com.zenrivio.sdk.wifi.content.WifiNetwork;
import com.zenrivio.sdk.wifi.impl.Utils.LocalHistoryDB;
import com.zenrivio.sdk.wifi.impl.Utils.WifiUtils;
import com.zenrivio.sdk.wifi.impl.result.WifRiskImplSSLSplit;
import com.zenrivio.sdk.wifi.impl.result.WifRiskImplSSLStrip;
import com.zenrivio.sdk.wifi.impl.result.WifiRiskImpl;
import com.zenrivio.sdk.wifi.result.WifiRisk;
import com.zenrivio.sdk.wifi.settings.WifiConfigUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SSLStripScanner implements Scanner {
	private static final String TAG = "SSLStripScanner";
	
	private static final String NAME = TAG;
	
	private static final String PREFIX_AUTH = "<WifiAuth>";
	
	private static final String SUFFIX_AUTH = "</WifiAuth>";
	
	/**
	 * Most redirect hops followed per attempt; sendRequest passes it as the hop count.
	 */
	private static final int MAX_COUNT = 5;
	
	/**
	 * Read limit in characters: 2 * 1024 * 1024 = 2,097,152.
	 */
	private static final int MAX_CONTENT_SIZE = 1024 * 1024 * 2;
	
	private Context mContext;

	/**
	 * Outcome of one GET: the body text, the Location header (null when absent) and the
	 * connection, which is already disconnected by the time it is returned.
	 */
	public static class HttpResult {
		public String content;
		
		public String location;
		
		public HttpURLConnection connection;
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("content = ").append(content).append("\n");
			sb.append("location = ").append(location).append("\n");
			sb.append("connection = ").append(connection).append("\n");
			
			return sb.toString();
		}
	}
	
	/**
	 * Set through setScanCB; when null, scan still runs but reports nothing.
	 */
	private ScanCB mCallback;
	
	public SSLStripScanner(Context context) {
		// Keeps the application context so the scanner does not hold on to a shorter-lived context
		// passed in.
		mContext = context.getApplicationContext();
	}
	
	@Override
	public void scan(final ScanObject object) {
		if (mCallback != null) {
			mCallback.scanning(this, object);
		}

		// Only a network the device is connected to can be probed, since the request goes out over
		// the current Wi-Fi link.
		boolean hasConnectedAP = false;
		
		if (object instanceof AccessPoint) {
			hasConnectedAP = isConnectedAP((AccessPoint)object);
		} else if (object instanceof WifiNetwork) {
			hasConnectedAP = isConnectedNetwork((WifiNetwork)object);
		}
		
		if (hasConnectedAP) {
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					WifiRisk wifiRisk = doScan(object);
					if (mCallback != null) {
						mCallback.finished(SSLStripScanner.this, object, wifiRisk);
					}
				}
			});
		} else {
			// Not connected: finished is still delivered asynchronously with a null risk, so
			// callers see the same threading either way.
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					if (mCallback != null) {
						mCallback.finished(SSLStripScanner.this, object, null);
					}
				}
			});
		}
	}
	
	@Override
	public void cancel() {
	}

	@Override
	public String getScannerName() {
		return NAME;
	}

	@Override
	public void setScanCB(ScanCB cb) {
		mCallback = cb;
	}
	
	/**
	 * Returns a strip or split risk, or null for clean, not connected, connection changed or
	 * undecided; package-private and blocking, so scan runs it off the calling thread.
	 */
	WifiRisk doScan(ScanObject object) {
		
		// Resolve the connected access point to check
		String bssid = null;
		String ssid = null;
		AccessPoint accessPoint = null;
		boolean isConnected = false;
		if (object instanceof AccessPoint) {
			accessPoint = (AccessPoint)object;
			isConnected = isConnectedAP(accessPoint);
			ssid = accessPoint.getSSID();
			bssid = accessPoint.getBSSID();
		} else if (object instanceof WifiNetwork) {
			WifiNetwork network = (WifiNetwork)object;
			if (isConnectedNetwork(network)) {
				accessPoint = WifiUtils.getCurrentAccessPoint(mContext);
				if (accessPoint != null) {
					// The network's SSID matches the current one either bare or wrapped in double
					// quotes, e.g. MyNet against "MyNet".
					if (accessPoint.getSSID().equals(network.getSSID())
							|| accessPoint.getSSID().equals("\"" + network.getSSID() + "\"")) {
						ssid = accessPoint.getSSID();
						bssid = accessPoint.getBSSID();
						isConnected = true;
					}
				}
			}
		}
		if (!isConnected) {
			// Not connected: nothing is scanned
			return null;
		}
		
		DebugLog2.verbose(TAG, "AccessPoint bssid:" + accessPoint.getBSSID() + ", ssid:" + accessPoint.getSSID());
		
		long ttl = (long)WifiConfigUtil.getInstance(mContext).getSSLStripDetectionTTL();
		// The configured TTL is in hours and becomes milliseconds: 24 gives 24 * 60 * 60 * 1000 =
		// 86,400,000.
		ttl = ttl * 60 * 60 * 1000;
		LocalHistoryDB.APHistory history = null;
		// The cache is read and written only for access points WifiUtils accepts as valid, keyed
		// by BSSID.
		if (WifiUtils.isValidAccessPoint(accessPoint)) {
			history = getHistory(bssid, ttl);
			DebugLog2.debug(TAG, "valid wifi information (cache used): " + history);
		} else {
			DebugLog2.debug(TAG, "invalid wifi information (cache not used)");
		}
		
		if (history != null) {
			// Stored types are 1 strip, 2 split and 0 clean; any other value falls through to a
			// fresh check.
			if (history.type == 1) {
				DebugLog2.verbose(TAG, "SSL strip found in cache!");
				return (new WifRiskImplSSLStrip(mContext, history.time));
			} else if (history.type == 2) {
				DebugLog2.verbose(TAG, "SSL split found in cache!");
				return (new WifRiskImplSSLSplit(mContext, history.time));
			} else if (history.type == 0) {
				DebugLog2.verbose(TAG, "SSL clean found in cache!");
				return null;
			}
		}

		// Now Verify
		String serverURL = getServerURl(mContext);
		String token = getVerifyToken(mContext);
		if (DebugLog2.isLoggable(TAG, 3)) {
			DebugLog2.verbose(TAG, "serverURL : " + serverURL);
			DebugLog2.verbose(TAG, "token : " + token);						
		}
		
		WifiRiskImpl risk = null;
		HttpResult httpResult = null;
		
		try {
			// The configured timeout is in seconds and serves as both connect and read timeout,
			// e.g. 10 gives 10,000 ms.
			httpResult = sendRequest(mContext, serverURL,
					1000 * (int)WifiConfigUtil.getInstance(mContext).getWifiSSLStripDetectionTimeout(), 
					1000 * (int)WifiConfigUtil.getInstance(mContext).getWifiSSLStripDetectionTimeout());
		} catch (Exception e) {
			// A certificate exception means the connection is being intercepted (SSL split).
			DebugLog2.verbose(TAG, "", e);
			// This split verdict stands even when no content arrives afterwards, and it is cached
			// below like any other risk.
			if (e.getCause() instanceof CertificateException) {
				risk = new WifRiskImplSSLSplit(mContext, System.currentTimeMillis());
			} else {
				risk = null;
			}
		}
		
		// The connected access point may have changed during the request
		if (!isConnectedAP(accessPoint)) {
			DebugLog2.verbose(TAG, "Connected AP changed!");
			return null;
		}

		String content = null;
		HttpURLConnection httpUrlConnection = null;

		if (httpResult != null) {
			content = httpResult.content;
			httpUrlConnection = httpResult.connection;
		}
		
		// Without the configured token in the body the reply is not the check page, so no strip or
		// split verdict is drawn from it and risk keeps any value set by the catch above.
		boolean containToken = (!TextUtils.isEmpty(content) && content.contains(token));

        boolean isCleanEnvironment = false;

		if (containToken) {
			try {
				 // The connection type of the last hop decides the check: HTTPS goes on to
				 // signature verification, while the token arriving over plain HTTP is reported as
				 // SSL strip.
				 if(httpUrlConnection instanceof HttpsURLConnection){
					risk = processHttpsConnection(httpResult, (HttpsURLConnection)httpUrlConnection);
                     if(risk==null) {
                         isCleanEnvironment = true;
                     }
				 } else {
	                if (DebugLog2.isLoggable(TAG, 3)) {
	                    DebugLog2.verbose(TAG, "ssl strip!");
	                }
	                risk = new WifRiskImplSSLStrip(mContext, System.currentTimeMillis());
	                isCleanEnvironment = false;
				 }
			} catch (Exception e) {
				DebugLog2.verbose(TAG, "", e);
				risk = null;
			}
		}

		// Type stays at its default unless the risk is strip or split; only those two are produced
		// here.
		if (WifiUtils.isValidAccessPoint(accessPoint) && risk != null) {
			LocalHistoryDB.APHistory aph = new LocalHistoryDB.APHistory();
			
			aph.time = risk.getRiskFoundTime();
			if (risk.getRiskType() == WifiRisk.RiskType.SSLStrip) {
				aph.type = 1;
			}
			
			if (risk.getRiskType() == WifiRisk.RiskType.SSLSplit) {
				aph.type = 2;
			}
			aph.SSID = ssid;
			aph.BSSID = bssid;
			aph.ttl = ttl;
			LocalHistoryDB.getInstance(mContext).addHistory(aph);
		}

		// A clean verdict is cached only when the token was seen over HTTPS and a signature
		// matched, not when the check simply failed.
		if (WifiUtils.isValidAccessPoint(accessPoint) && isCleanEnvironment) {
			LocalHistoryDB.APHistory aph = new LocalHistoryDB.APHistory();
			aph.time = System.currentTimeMillis();
			aph.type = 0;
			aph.SSID = ssid;
			aph.BSSID = bssid;
			aph.ttl = ttl;
			LocalHistoryDB.getInstance(mContext).addHistory(aph);
		}

		return risk;
	}

    /**
     * Returns an SSLSplit risk when none of the page's WifiAuth blocks is a valid signature over
     * the leaf certificate's fingerprint, and null when one verifies or no X509 certificate is
     * available.
     */
    WifiRiskImpl processHttpsConnection(HttpResult httpResult, HttpsURLConnection httpsUrlConnection) throws Exception {
        WifiRiskImpl risk = null;
        boolean isCleanEnvironment = false;

        Certificate[] certificates = httpsUrlConnection.getServerCertificates();

        if (certificates != null) {
            // Index 0 is the server's own certificate in the chain.
            Certificate certificate = certificates[0];
            if (certificate != null && certificate instanceof X509Certificate) {
                X509Certificate x509Certificate = (X509Certificate)certificate;
                // The lowercased SHA-1 fingerprint is the exact text the signatures cover, so its
                // case must match what the signer used.
                String fingerPrint = getFingerPrint(x509Certificate, "SHA-1").toLowerCase();

                boolean verifyResult = false;
                for (String auth : getAuthentications(httpResult)) {
                    Signature sig = Signature.getInstance("SHA256withRSA");
                    // Each block is checked as a SHA256withRSA signature over the fingerprint
                    // bytes, using the embedded public key.
                    PublicKey key = (PublicKey) EmbeddedKeys.loadPublicKey();
                    sig.initVerify(key);
                    sig.update(fingerPrint.getBytes());
                    try {
                        // A block that is not valid Base64 or does not parse as a signature leaves
                        // the result false and the loop moves to the next block.
                        verifyResult = sig.verify(Base64.decode(auth.getBytes(), Base64.NO_WRAP));
                    } catch (Exception e) {
                    }
                    if (DebugLog2.isLoggable(TAG, 3)) {
                        DebugLog2.verbose(TAG, "verify result : " + verifyResult);
                    }
                    if (verifyResult){
                        break;
                    }
                }
                if (DebugLog2.isLoggable(TAG, 3)) {
                    DebugLog2.verbose(TAG, "fingerPrint: " + fingerPrint);
                }
                // No block verified, so the certificate is taken to differ from the one the server
                // signed.
                if (!verifyResult){
                    isCleanEnvironment = true;
                }
            }
        }

        if (isCleanEnvironment) {
            if (DebugLog2.isLoggable(TAG, 3)) {
                DebugLog2.verbose(TAG, "ssl split!");
            }
            risk = new WifRiskImplSSLSplit(mContext, System.currentTimeMillis());

        }
        return risk;
    }

	
	private String getVerifyToken(Context context) {
		return WifiConfigUtil.getInstance(context).getWifiSSLAuthToken();
	}
	
	private String getServerURl(Context context) {
		return WifiConfigUtil.getInstance(context).getWifiSSLAuthURL();
	}

	/**
	 * Makes up to two attempts at the redirect chain; an attempt that throws or yields null is
	 * retried, and an exception on the second attempt is rethrown to doScan.
	 */
	HttpResult sendRequest(Context context,
			String strUrl, 
			int connecttimeOut, int readTimeOut) throws Exception {
		int actionCount = 0;
		HttpResult httpResult = null;
		final int max = 2;
		while (actionCount < max && httpResult == null) {
			actionCount++;
			try {
				httpResult = sendRequest(context, strUrl, connecttimeOut, readTimeOut, MAX_COUNT);
			} catch (Exception e) {
				if (actionCount >= max) {
					throw e;
				}
			}
			if (DebugLog2.isLoggable(TAG, 3)) {
				DebugLog2.verbose(TAG, "actionCount is " + actionCount);
				DebugLog2.verbose(TAG, "httpResult  is " + httpResult);
			}
		}
		return httpResult;

	}

	/**
	 * For count above 1, follows Location headers for at most count hops and returns the last
	 * response; with count 5 and every reply redirecting, the fifth reply is returned. Count 1
	 * fetches one URL, and 0 or less returns null.
	 */
	HttpResult sendRequest(Context context,
			String strUrl, 
			int connecttimeOut, int readTimeOut,
			int count) throws Exception {
		HttpResult result = null;
		
		if (count > 1) {
			String url = strUrl;
			for (int i = 0; url != null && i < count; i++) {
                                result = sendRequest(context, url, connecttimeOut, readTimeOut, 1);
				if (result != null) {
					// A reply without a Location header sets url to null and ends the loop,
					// keeping that reply as the result.
					url = result.location;
				} else {
					url = null;
				}
			}
		} else if (count == 1) {
			result = verifyCertificate(context, strUrl, connecttimeOut, readTimeOut);	
		}
		
		
		return result;
	}

	/**
	 * Fetches one URL with a GET and returns its body and Location; it returns a result or throws,
	 * and never returns null.
	 */
	HttpResult verifyCertificate(Context context,
                                     String strUrl, 
                                     int connecttimeOut, int readTimeOut) throws Exception
        {
		InputStream in = null;
		HttpURLConnection urlConn = null;

		DebugLog2.verbose(TAG, "verifyCertificate");
		
		try {
			urlConn = (HttpURLConnection)openWiFiConnection(strUrl);
			// Must run before connect so the HTTPS socket factory and hostname verifier are in
			// place.
			init(urlConn);
			HttpResult result = new HttpResult();
			
			urlConn.setConnectTimeout(connecttimeOut);
			urlConn.setReadTimeout(readTimeOut);
			
			urlConn.setDoInput(true);      
			urlConn.setRequestProperty("Content-type", "text/html"); 
			urlConn.setRequestMethod("GET");
			// Redirects are followed by the caller via the Location header
			urlConn.setInstanceFollowRedirects(false);
			urlConn.connect();
			in= urlConn.getInputStream();
			
			int total = 0;
			StringBuilder builder = new StringBuilder();
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(in));
			String line = null;
			while ((line = bufReader.readLine()) != null) {
				builder.append(line).append("\n");
				// Counts characters without the appended newlines; reading stops at the first line
				// that takes the total past the limit, so the body can slightly exceed it.
				total += line.length();
				if (isExceededLength(total)) {
					break;
				}
			}
			
		    result.location = urlConn.getHeaderField("Location");
			result.content = builder.toString();
			result.connection = urlConn;
			return result;
		} finally {
			if (in != null) {
				in.close();
			}
			if (urlConn != null) {
				urlConn.disconnect(); 
			}
		}
		
		
	}


    /**
     * Accepts every host name, so a certificate for a different host reaches the fingerprint check
     * instead of failing the handshake.
     */
    HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return true;
        }
    };

    /**
     * Only HTTPS connections are changed: they get a TLS context built on the accept-all trust
     * manager below, so the reply is read and its certificate judged by signature.
     */
    private void init(HttpURLConnection urlConn) throws Exception {
        if (urlConn instanceof HttpsURLConnection){
            HttpsURLConnection httpsUrlConn = (HttpsURLConnection)urlConn;
            httpsUrlConn.setHostnameVerifier(hostnameVerifier);
            TrustManager[] tms = {x509TrustManager};
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tms, new SecureRandom());
            SSLSocketFactory ssf = sslContext.getSocketFactory();
            httpsUrlConn.setSSLSocketFactory(ssf);
        }
    }

    /**
     * Accepts any server chain without checks and remembers the last one seen; it is shared by
     * every connection this scanner opens.
     */
    X509TrustManager x509TrustManager = new X509TrustManager() {
        private X509Certificate[] accepted;
        @Override
        public void checkClientTrusted(X509Certificate[] xcs, String string) {                        }
        
        @Override
        public void checkServerTrusted(X509Certificate[] xcs, String string) {                        this.accepted = xcs;
        }
        
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return accepted;
        }
    };

	
	/**
	 * Limits how much response content is read.
	 */
	protected boolean isExceededLength(int length) {
		// Example: a total of 2,097,153 characters returns true, and 2,097,152 returns false.
		return length > MAX_CONTENT_SIZE;
	}

	/**
	 * Collects the text between each WifiAuth start and end tag in order, removing line breaks;
	 * e.g. a<WifiAuth>X\nY</WifiAuth>b<WifiAuth>Z</WifiAuth> gives XY and Z. Content must not be
	 * null; doScan calls this only after finding the token.
	 */
	ArrayList<String> getAuthentications(HttpResult httpResult) {
		ArrayList<String> auths = new ArrayList<String>();

		int authStart = -1;
		int authEnd = -1;
                String content = httpResult.content;

		do {
			 authStart = content.indexOf(PREFIX_AUTH);
			 authEnd = content.indexOf(SUFFIX_AUTH);
			 if (authStart >= 0 && authEnd >= 0) {
			 	String auth = content.substring(authStart + PREFIX_AUTH.length(), authEnd);
			 	// Strip line breaks.
			 	auth = auth.replace("\n", "").replace("\r", "");
			 	auths.add(auth);
			 	// Cutting off everything up to the end tag lets the next indexOf pair find the
			 	// following block, and the loop ends once either tag is missing.
			 	content = content.substring(authEnd + SUFFIX_AUTH.length());

				DebugLog2.verbose(TAG, "auth is " + auth);

			 }
		} while (authStart >= 0 && authEnd >= 0);

		return auths;
	}
	
	public boolean isConnectedAP(AccessPoint accessPoint){
		return WifiUtils.isConnectedAP(mContext, accessPoint);
	}
	public boolean isConnectedNetwork(WifiNetwork wifiNetwork){
		return WifiUtils.isConnectedNetwork(mContext, wifiNetwork);
	}

	public String getFingerPrint(X509Certificate x509Certificate, String type) throws Exception {
		return WifiUtils.getFingerPrint(x509Certificate, type);
	}

	/**
	 * Returns the stored verdict for the BSSID, using the TTL passed in to judge whether an entry
	 * still counts.
	 */
	public LocalHistoryDB.APHistory getHistory(String bssid, long ttl){
		return LocalHistoryDB.getInstance(mContext).getHistory(bssid, ttl);
	}

	/**
	 * The connection is opened through WifiUtils with the scanner's context, so the request
	 * targets the Wi-Fi link being checked.
	 */
	public HttpURLConnection openWiFiConnection(String url) throws Exception {
		return (HttpURLConnection)WifiUtils.openWiFiConnection(mContext, url);
	}
}
