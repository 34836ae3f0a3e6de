/*
 * Wraps an existing HttpURLConnection and forwards each overridden call to it, adding usage
 * logging around the request and the response. The streams returned by getOutputStream and
 * getInputStream are wrapped in UsageTrackingOutputStream and UsageTrackingInputStream, which
 * count bytes and log the totals when closed. getResponseCode and getResponseMessage report the
 * response to NetworkUsageLogger as soon as the wrapped connection returns it. Headers, timeouts,
 * method and response live in the wrapped connection, and the overrides read and write that
 * connection rather than the inherited fields, which keep their defaults.
 */
package com.zenrivio.android.network;

import com.zenrivio.android.debug.DebugLog2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

final class ProxyHttpURLConnection extends HttpURLConnection {
	/**
	 * The real connection, which owns the socket, request settings and response; every override
	 * below delegates to it.
	 */
	private final HttpURLConnection connection;
	/**
	 * Optional gate consulted by connect; when it is null, connect goes straight to the wrapped
	 * connection.
	 */
	private final ConnectivityChecker restriction;
	/**
	 * When true, each successful response access also writes an info line through logNotSupported.
	 */
	private final boolean notSupported;

	ProxyHttpURLConnection(HttpURLConnection connection) {
		// super requires a URL, so it gets the wrapped connection's URL; getURL below still asks
		// the wrapped connection instead of the inherited field.
		super(connection.getURL());
		this.connection = connection;
		restriction = null;
		notSupported = false;
	}

	/**
	 * Each call returns a new counting wrapper around the wrapped stream, so bytes are tallied per
	 * returned stream and logged only when that stream is closed.
	 */
	@Override
	public final OutputStream getOutputStream() throws IOException {
		// log request
		return new UsageTrackingOutputStream(
				connection.getOutputStream(),
				connection.getURL());
	}

	/**
	 * The wrapped call runs first, so if it throws, for example on an error status, nothing is
	 * logged and no wrapper is created.
	 */
	@Override
	public final InputStream getInputStream() throws IOException {
		// success -> log response
		InputStream istream = connection.getInputStream();

		logNotSupported();

		// The response size is counted by the returned stream and logged when the caller closes
		// it, not here.
		return new UsageTrackingInputStream(istream, connection.getURL());
	}

	/**
	 * Each call logs the response again, so a caller that reads both the code and the message, or
	 * the code twice, produces several log entries for one response.
	 */
	@Override
	public final int getResponseCode() throws IOException {
		// success -> log response
		int result = connection.getResponseCode();
		// getContentLength is the advertised Content-Length value, -1 when it is unknown, not the
		// number of bytes actually read.
		NetworkUsageLogger.logResponse(connection.getURL(),
										connection.getContentLength(), result);

		logNotSupported();

		return result;
	}

	@Override
	public final String getResponseMessage() throws IOException {
		// success -> log response
		String result = connection.getResponseMessage();
		// Same report as getResponseCode with the status text instead of the number, so
		// logResponse has overloads that take an int and a String.
		NetworkUsageLogger.logResponse(connection.getURL(),
										connection.getContentLength(), result);

		logNotSupported();

		return result;
	}

	@Override
	public final void addRequestProperty(String field, String append) {
		connection.addRequestProperty(field, append);
	}

	@Override
	public final void connect() throws IOException {
		// Checked before the wrapped connect, so a restricted network fails fast with
		// ConnectException, an IOException that callers already handle, and connect is never
		// called on the wrapped connection.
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

	/**
	 * Header fields are indexed by position as the wrapped connection defines it; an index past
	 * the end gives whatever that connection returns.
	 */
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
	public final void setUseCaches(boolean value) {
		connection.setUseCaches(value);
	}

	@Override
	public final boolean usingProxy() {
		return connection.usingProxy();
	}

	@Override
	public final String toString() {
		// Delegated so that log and debug output show the wrapped connection's description rather
		// than this wrapper's.
		return connection.toString();
	}

	/**
	 * Runs only after a response access has succeeded; it only logs and never changes the result
	 * that is returned.
	 */
	private void logNotSupported() throws IOException {
		if (notSupported) {
			DebugLog2.info("ProxyHttpURLConnection", "Not supported.");
		}
	}
}
