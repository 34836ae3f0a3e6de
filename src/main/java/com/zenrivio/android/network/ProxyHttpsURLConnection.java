/*
 * Wraps an existing HttpsURLConnection and forwards each overridden call to it, with the same
 * usage logging as ProxyHttpURLConnection plus an optional server signature check. After
 * getInputStream, getResponseCode or getResponseMessage succeed, enforceCertificateCheck can
 * require a base64 signature from the X-MFE-ServerAuth response header that verifies, under the
 * key from EmbeddedKeys.loadPublicKey, against the encoded form of some server certificate. If
 * none verifies, it throws IOException. Because the check needs response headers, it always
 * happens after the response has arrived, never before the request is sent.
 */
package com.zenrivio.android.network;

import android.util.Base64;

import com.zenrivio.android.signature.EmbeddedKeys;
import com.zenrivio.android.signature.SignatureVerifier;
import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.stp.security.AREString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

final class ProxyHttpsURLConnection extends HttpsURLConnection {
	private final HttpsURLConnection connection;
	/**
	 * Final, so the signature check is switched on or off for the whole life of this wrapper.
	 */
	private final boolean verifyCertificates;
	private final ConnectivityChecker restriction;

	ProxyHttpsURLConnection(HttpsURLConnection connection) {
		// super gets the wrapped URL only to satisfy its constructor; getURL below reads the
		// wrapped connection instead.
		super(connection.getURL());
		this.connection = connection;
		restriction = null;
		verifyCertificates = false;
	}

	/**
	 * Request bytes are counted by the returned wrapper and logged when it is closed; no
	 * certificate check happens on the request side.
	 */
	@Override
	public final OutputStream getOutputStream() throws IOException {
		// log request
		return new UsageTrackingOutputStream(
				connection.getOutputStream(),
				connection.getURL());
	}
	
	/**
	 * The check runs after the body stream is opened but before it is wrapped, so on failure the
	 * caller gets IOException instead of a stream and never reads the body.
	 */
	@Override
	public final InputStream getInputStream() throws IOException {
		// success -> log response
		InputStream result = connection.getInputStream();
		enforceCertificateCheck();
		return new UsageTrackingInputStream(result, connection.getURL());
	}
	
	/**
	 * Logging comes before the check, so a response that then fails verification is still recorded
	 * by NetworkUsageLogger before IOException is thrown.
	 */
	@Override
	public final int getResponseCode() throws IOException {
		// success -> log response
		int result = connection.getResponseCode();
		NetworkUsageLogger.logResponse(connection.getURL(),
										connection.getContentLength(), result);
		enforceCertificateCheck();
		return result;
	}

	/**
	 * Each call repeats both the log entry and the signature check, so a caller that reads the
	 * code and then the message verifies twice.
	 */
	@Override
	public final String getResponseMessage() throws IOException {
		// success -> log response
		String result = connection.getResponseMessage();
		NetworkUsageLogger.logResponse(connection.getURL(),
										connection.getContentLength(), result);
		enforceCertificateCheck();
		return result;
	}

	@Override
	public final void addRequestProperty(String field, String append) {
		connection.addRequestProperty(field, append);
	}

	@Override
	public final void connect() throws IOException {
		// The gate comes before the wrapped connect; the signature check cannot run here because
		// it needs response headers that do not exist yet.
		if (null != restriction && !restriction.isSatisfied()) {
			throw new ConnectException("Network restricted.");
		}

		connection.connect();
	}

	@Override
	public final void disconnect() {
		connection.disconnect();
	}

	@Override
	public final boolean getAllowUserInteraction() {
		return connection.getAllowUserInteraction();
	}

	@Override
	public final String getCipherSuite() {
		return connection.getCipherSuite();
	}

	@Override
	public final int getConnectTimeout() {
		return connection.getConnectTimeout();
	}

	@Override
	public final Object getContent() throws IOException {
		return connection.getContent();
	}

	@Override
	public final Object getContent(Class[] types) throws IOException {
		return connection.getContent(types);
	}

	@Override
	public final String getContentEncoding() {
		return connection.getContentEncoding();
	}

	@Override
	public final int getContentLength() {
		return connection.getContentLength();
	}

	@Override
	public final String getContentType() {
		return connection.getContentType();
	}

	@Override
	public final long getDate() {
		return connection.getDate();
	}

	@Override
	public final boolean getDefaultUseCaches() {
		return connection.getDefaultUseCaches();
	}

	@Override
	public final boolean getDoInput() {
		return connection.getDoInput();
	}

	@Override
	public final boolean getDoOutput() {
		return connection.getDoOutput();
	}

	@Override
	public final InputStream getErrorStream() {
		return connection.getErrorStream();
	}

	@Override
	public final long getExpiration() {
		return connection.getExpiration();
	}

	@Override
	public final String getHeaderField(int field) {
		return connection.getHeaderField(field);
	}

	@Override
	public final String getHeaderField(String field) {
		return connection.getHeaderField(field);
	}

	@Override
	public final long getHeaderFieldDate(String field, long defaultVal) {
		return connection.getHeaderFieldDate(field, defaultVal);
	}

	@Override
	public final int getHeaderFieldInt(String field, int defaultVal) {
		return connection.getHeaderFieldInt(field, defaultVal);
	}

	@Override
	public final String getHeaderFieldKey(int field) {
		return connection.getHeaderFieldKey(field);
	}

	@Override
	public final Map<String, List<String>> getHeaderFields() {
		return connection.getHeaderFields();
	}

	@Override
	public final HostnameVerifier getHostnameVerifier() {
		return connection.getHostnameVerifier();
	}

	@Override
	public final long getIfModifiedSince() {
		return connection.getIfModifiedSince();
	}

	@Override
	public final boolean getInstanceFollowRedirects() {
		return connection.getInstanceFollowRedirects();
	}

	@Override
	public final long getLastModified() {
		return connection.getLastModified();
	}

	@Override
	public final Certificate[] getLocalCertificates() {
		return connection.getLocalCertificates();
	}

	@Override
	public final Principal getLocalPrincipal() {
		return connection.getLocalPrincipal();
	}

	@Override
	public final Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
		return connection.getPeerPrincipal();
	}

	@Override
	public final Permission getPermission() throws IOException {
		return connection.getPermission();
	}

	@Override
	public final int getReadTimeout() {
		return connection.getReadTimeout();
	}

	@Override
	public final String getRequestMethod() {
		return connection.getRequestMethod();
	}

	@Override
	public final Map<String, List<String>> getRequestProperties() {
		return connection.getRequestProperties();
	}

	@Override
	public final String getRequestProperty(String field) {
		return connection.getRequestProperty(field);
	}

	@Override
	public final Certificate[] getServerCertificates()
										throws SSLPeerUnverifiedException {
		return connection.getServerCertificates();
	}

	@Override
	public final SSLSocketFactory getSSLSocketFactory() {
		return connection.getSSLSocketFactory();
	}

	@Override
	public final URL getURL() {
		return connection.getURL();
	}

	@Override
	public final boolean getUseCaches() {
		return connection.getUseCaches();
	}

	@Override
	public final void setAllowUserInteraction(boolean value) {
		connection.setAllowUserInteraction(value);
	}

	@Override
	public final void setChunkedStreamingMode(int size) {
		connection.setChunkedStreamingMode(size);
	}

	@Override
	public final void setConnectTimeout(int timeout) {
		connection.setConnectTimeout(timeout);
	}

	@Override
	public final void setDefaultUseCaches(boolean value) {
		connection.setDefaultUseCaches(value);
	}

	@Override
	public final void setDoInput(boolean value) {
		connection.setDoInput(value);
	}

	@Override
	public final void setDoOutput(boolean value) {
		connection.setDoOutput(value);
	}

	@Override
	public final void setFixedLengthStreamingMode(int size) {
		connection.setFixedLengthStreamingMode(size);
	}

	@Override
	public final void setFixedLengthStreamingMode(long size) {
		connection.setFixedLengthStreamingMode(size);
	}

	@Override
	public final void setHostnameVerifier(HostnameVerifier verifier) {
		connection.setHostnameVerifier(verifier);
	}

	@Override
	public final void setIfModifiedSince(long value) {
		connection.setIfModifiedSince(value);
	}

	@Override
	public final void setInstanceFollowRedirects(boolean value) {
		connection.setInstanceFollowRedirects(value);
	}

	@Override
	public final void setReadTimeout(int timeout) {
		connection.setReadTimeout(timeout);
	}

	@Override
	public final void setRequestMethod(String method) throws ProtocolException {
		connection.setRequestMethod(method);
	}

	@Override
	public final void setRequestProperty(String field, String value) {
		connection.setRequestProperty(field, value);
	}

	@Override
	public final void setSSLSocketFactory(SSLSocketFactory factory) {
		connection.setSSLSocketFactory(factory);
	}

	@Override
	public final void setUseCaches(boolean value) {
		connection.setUseCaches(value);
	}

	@Override
	public final boolean usingProxy() {
		return connection.usingProxy();
	}

	@Override
	public final String toString() {
		return connection.toString();
	}

	/**
	 * Throws only when checking is on and verifyServerCertificate returns false; every failure
	 * inside that method, including a missing header or an exception, has already become false.
	 */
	private void enforceCertificateCheck() throws IOException {
		if (verifyCertificates && !verifyServerCertificate()) {
			throw new IOException("Certificate check failed.");
		}
	}

	/**
	 * Returns true as soon as one certificate in the server chain verifies against the header
	 * signature. A missing header, an empty chain, or any exception while decoding, fetching
	 * certificates or verifying yields false.
	 */
	private boolean verifyServerCertificate() {
		try {
			// base64-encoded signature sent by the server
			String cert_base64 = connection.getHeaderField("X-MFE-ServerAuth");
			if (null == cert_base64) {
				DebugLog2.verbose("ProxyHttpsURLConnection", "No X-MFE-ServerAuth found");
				return false;
			}

			// Malformed base64 makes decode throw IllegalArgumentException, which the catch below
			// turns into false.
			byte[] cert_data = Base64.decode(cert_base64, Base64.DEFAULT);

			// retrieve server certificates for this connection
			Certificate[] certs = connection.getServerCertificates();

			// The same signature is tried against every certificate in the chain, so a match on
			// any one of them passes.
			for (Certificate cert : certs) {
				byte[] raw_data = cert.getEncoded();

				// verify the signature over the encoded certificate
				boolean valid = SignatureVerifier.verifySignature(
											raw_data, raw_data.length,
											cert_data, cert_data.length,
											EmbeddedKeys.loadPublicKey(),
											new AREString(
														"SHA256withRSA"
													).get());
				if (valid) {
					return true;
				}
			}
		} catch (Exception ex) {
			DebugLog2.debug("ProxyHttpsURLConnection", "verifyCertificate()", ex);
		}

		// Reached when no certificate matched or an exception was logged above.
		return false;
	}
}
