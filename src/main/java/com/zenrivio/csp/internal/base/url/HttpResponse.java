/*
 * Plain holder that HttpClient fills with headers, body and status code.
 */
package com.zenrivio.csp.internal.base.url;

import java.util.List;
import java.util.Map;

public final class HttpResponse {
	public Map<String, List<String>> headers;
	public String body;
	public int statusCode;
}
