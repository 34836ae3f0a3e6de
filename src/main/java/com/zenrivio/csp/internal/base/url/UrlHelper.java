package com.zenrivio.csp.internal.base.url;

import android.content.Context;

import com.zenrivio.csp.internal.base.environment.EnvironmentStore;

public class UrlHelper
{
	private final static String TAG = "e";

	/**
	 * A URL can have parenthesis, e.g. https://appid.url.com/(subdomain1)/(subdomain2).
	 * When we retrieve the URL we strip off the portion in parenthesis and make sure
	 * it ends with '/'.
	 */

	public static String normalizeBaseUrl(String url) {
		if (url == null) {
			return "";
		}
		
		// The literal string "null" and the empty string come back unchanged, with no trailing
		// slash added.
		if ((url.compareToIgnoreCase("null") != 0) && !url.isEmpty()) {
			StringBuffer baseUrl = new StringBuffer();
			int index = url.indexOf("(");
			if (index == (-1)) {
				baseUrl.append(url);
			} else {
				baseUrl.append(url.substring(0, index));
			}
			url = baseUrl.toString();
			// Safe on length because an input of just "(" was cut to empty earlier; a non-empty
			// remainder always ends with '/'.
			if (url.charAt(url.length() - 1) != '/') {
				url += '/';
			}
		}
		return url;
	}

	/**
	 * Fills the stored app domain and its web domain (default "com") into the format string.
	 */
	public static String formatWithAppDomain(Context context,String format)
	{
		String appDomain = new EnvironmentStore(context).getStoredEnvironment();
		if(appDomain.isEmpty())
			appDomain = ".";
		String appWebDomain = null;
		// A stored domain like "qa.net" gives ".qa." and "net"; one without a dot gives ".qa." and
		// "com"; empty gives "." and "com".
		if(appDomain.compareTo(".") != 0)
		{
			String[] domainPieces = appDomain.split("\\.");
			if(domainPieces.length > 1)
			{
				appDomain = "." + domainPieces[0] + ".";
				appWebDomain = domainPieces[1];
			}
			else
			{
				appDomain = "." + appDomain + ".";
				appWebDomain = "com";
			}
		}
		else
		{
			appWebDomain = "com";
		}
			if(appWebDomain==null || appWebDomain.isEmpty())
			{
				appWebDomain="com";
			}
		
		String baseUrl = String.format(format, appDomain,appWebDomain);
	
		return baseUrl;
		
	}
}
