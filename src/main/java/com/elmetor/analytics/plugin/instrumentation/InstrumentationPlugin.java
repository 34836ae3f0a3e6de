/*
 * Turns heartbeat events into an XML document and sends it by HTTP POST to a configured endpoint.
 * initializeOptions reads the endpoint and app id and fills a static table that says which data
 * keys become attributes on which XML element. post then adds the app id to the event data and
 * builds an instrumentation element holding system-info and apps/app-info children from that
 * table. It hands the text to a background thread for the upload and returns before that upload
 * finishes.
 */
package com.elmetor.analytics.plugin.instrumentation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.elmetor.analytics.framework.AnalyticsContext;
import com.elmetor.analytics.framework.configuration.IConfiguration;
import com.elmetor.analytics.framework.exception.InitializationException;
import com.elmetor.analytics.framework.sink.TelemetrySink;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Instrumentation sink implementation, it requires the endPointUrl and appid
 * values in its configuration.
 */
public class InstrumentationPlugin extends TelemetrySink {
    private static final String TAG = "InstrumentationPlugin";

    boolean isDebuggable;
    private String endPointUrl;
    private String appId;

    /**
     * Keyed by element tag name; each list names the data keys copied as attributes onto that
     * element. A tag with no entry, such as apps, gets a bare element. The map is static, so every
     * instance reads the same table.
     */
    private static Map<String, List<String>> instrumentationAttributeMap = new HashMap<String, List<String>>();

    public InstrumentationPlugin(Context context, IConfiguration configuration)
            throws InitializationException {
        super(context, configuration);
    }

    @Override
    public boolean post(Map<String, String> data) {
        String uniqueId = data.get("Event.UniqueId");
        // Only an event whose Event.UniqueId equals Heartbeat, ignoring case, is sent. A missing
        // id gives null, which equalsIgnoreCase treats as unequal, so such events also return
        // false.
        if (!"Heartbeat".equalsIgnoreCase(uniqueId)) {
            return false;
        }
        try {
            // Adds appid into the same map that was passed in, so createElement finds it when
            // building app-info.
            Map<String, String> updatedData = addStaticAttributes(data);
            String xml = createXml(updatedData);
            PostData postData = new PostData(xml);
            // The upload runs on its own thread, so true means the XML was built and the send
            // started, not that the server accepted it.
            postData.start();
            if (AnalyticsContext.getContext().isDebug()) {
                Log.v(TAG, "after::" + xml);
            }
            return true;
        } catch (ParserConfigurationException e) {
            return false;
        } catch (TransformerException e) {
            return false;
        } catch (UnsupportedEncodingException e) {
            return false;
        }

    }

    @Override
    public void initializeOptions(IConfiguration configuration)
            throws InitializationException {
        isDebuggable = (0 != (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        // The setting com.elmetor.analytics.instrumentation, when given, points the posts elsewhere.
        endPointUrl = System.getProperty("com.elmetor.analytics.instrumentation", configuration.getValue("endPointUrl"));
        appId = configuration.getValue("appid");
        // Both values are required: an empty or null one stops initialization with an exception
        // before the attribute table is built.
        if (TextUtils.isEmpty(endPointUrl) || TextUtils.isEmpty(appId)) {
            throw new InitializationException(
                    "Mandatory field endPointUrl/appid is missing for Instrumentation plugin");
        }
        buildXmlAttributes();
    }

    @Override
    public Map<String, String> defaultKeyMap() {
        return new HashMap<String, String>();
    }

// build the attribute lists of the xml tags
	private void buildXmlAttributes() {
		List<String> instrumentationList = new ArrayList<String>();
		instrumentationList.add(InstrumentationKeys.MID.value);
		instrumentationList.add(InstrumentationKeys.HARDWARE_ID.value);
		instrumentationList.add(InstrumentationKeys.MODEL_IDENTIFIER.value);
		instrumentationList.add(InstrumentationKeys.INSTRU_SOURCE.value);

		// put replaces any list already stored under this tag, so calling this again still leaves
		// one list per tag.
		instrumentationAttributeMap.put(InstrumentationKeys.INSTRUMENTATION.value, instrumentationList);

		List<String> systemInfoList = new ArrayList<String>();
		systemInfoList.add(InstrumentationKeys.MCC_MNC.value);
		systemInfoList.add(InstrumentationKeys.OS.value);
		systemInfoList.add(InstrumentationKeys.OS_TELCO.value);
		systemInfoList.add(InstrumentationKeys.OS_VERSION.value);
		systemInfoList.add(InstrumentationKeys.IS_CDMA.value);
        systemInfoList.add(InstrumentationKeys.COUNTRY.value);

		instrumentationAttributeMap.put(InstrumentationKeys.SYSTEM_INFO.value, systemInfoList);

		List<String> appinfoList = new ArrayList<String>();
		appinfoList.add(InstrumentationKeys.MOBILE_SUBSCRIPTION_TYPE.value);
		appinfoList.add(InstrumentationKeys.PACKAGE_ID.value);
		appinfoList.add(InstrumentationKeys.UID.value);
		appinfoList.add(InstrumentationKeys.APP_ID.value);
		appinfoList.add(InstrumentationKeys.AFFID.value);
		appinfoList.add(InstrumentationKeys.CONTENT_VERSION.value);
		appinfoList.add(InstrumentationKeys.VERSION.value);
		appinfoList.add(InstrumentationKeys.MARKETING_CAMPAIGN.value);
		appinfoList.add(InstrumentationKeys.PRODUCT_OFFERING.value);
		appinfoList.add(InstrumentationKeys.PRODUCT_INSTALLER.value);
		appinfoList.add(InstrumentationKeys.REGISTRATION_DATE.value);
		appinfoList.add(InstrumentationKeys.LAST_ENGAGED_DATE.value);
		appinfoList.add(InstrumentationKeys.TOTAL_ENGAGED_COUNT.value);
		instrumentationAttributeMap.put(InstrumentationKeys.APP_INFO.value, appinfoList);
	}

	/**
	 * One thread per posted event; it reads endPointUrl from the enclosing plugin when it runs.
	 */
	class PostData extends Thread {
		private String xml;
		public PostData(String xml) {
			this.xml = xml;
		}

		@Override
		public void run() {
			HttpURLConnection urlConnection = null;
            OutputStream out = null;
            BufferedReader in = null;
			try {
				URL url = new URL(endPointUrl);
				urlConnection = (HttpURLConnection) url.openConnection();

				// Timeouts are in milliseconds: 15 s to connect and 10 s for each read.
				urlConnection.setReadTimeout(10000);
				urlConnection.setConnectTimeout(15000);
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("content-type", "application/xml");

				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);

                out = new BufferedOutputStream(
						urlConnection.getOutputStream());
                out.write(xml.getBytes("UTF-8"));
                out.flush();

				// Only HTTP 200 counts as success; any other code, including other 2xx codes,
				// takes the error-log branch.
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					StringBuilder sb = new StringBuilder();
					in = new BufferedReader(new InputStreamReader(
                            urlConnection.getInputStream(), "utf-8"));
					String line;
					// The response body is read only for the debug log; a newline is appended
					// because readLine strips it.
					while ((line = in.readLine()) != null) {
						sb.append(line + "\n");
					}
					if (AnalyticsContext.getContext().isDebug()) {
						Log.v(TAG, "Data has been successfully post on instrumentation." + sb.toString());
					}
				} else {
					if (AnalyticsContext.getContext().isDebug()) {
						Log.e(TAG,
								"Data post failed with error code: " +
										urlConnection
												.getResponseCode());
					}
				}
			} catch (IOException e) {

			} finally {
                // The connection is disconnected first, then the streams are closed; exceptions
                // from closing are swallowed.
                if (urlConnection != null) {
					urlConnection.disconnect();
				}
                try {
                	if (out != null) {
                		out.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                }
            }
		}
	}
// creates the body of the xml
	private String createXml(Map<String, String> data)
			throws ParserConfigurationException, TransformerException, UnsupportedEncodingException {
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		Document doc = docBuilder.newDocument();
        // The root element carries mid, hardware_id, ModelIdentifier and instru_source. For
        // example, data {mid=7, os=android, appid=a1} yields <instrumentation mid="7"><system-info
        // os="android"/><apps><app-info appid="a1"/></apps></instrumentation>.
        Element rootElement = createElement(data, InstrumentationKeys.INSTRUMENTATION.value, doc);
		// add system-info element to instrumentation tag
		Element systemInfo = createElement(data, InstrumentationKeys.SYSTEM_INFO.value, doc);
		rootElement.appendChild(systemInfo);

		// add apps element to instrumentation tag
		Element apps = createElement(data, InstrumentationKeys.APPS.value, doc);
		// add app-info element to "apps" tag
		Element appInfo = createElement(data, InstrumentationKeys.APP_INFO.value, doc);
		apps.appendChild(appInfo);

		rootElement.appendChild(apps);
		return getXMLFromElement(rootElement);
	}

	private String getXMLFromElement(Element rootElement) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		StringWriter sw = new StringWriter();
		// Drops the XML declaration, so the posted body starts directly with the instrumentation
		// tag.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.transform(new DOMSource(rootElement), new StreamResult(sw));
        return sw.toString();
    }

	/**
	 * Return the Element.
	 * @param data values of the attributes
	 * @param key tag name of the element
	 * @param doc document that creates the element
	 * @return the element with the attributes found in data
	 */
	private Element createElement(Map<String, String> data, String key, Document doc) {
		Element element = doc.createElement(key);
		// A tag without a list gets null here and is returned with no attributes.
		List<String> params = instrumentationAttributeMap.get(key);
		if (params != null) {
			for (String tempKey : params) {
				String val = data.get(tempKey);
				// Keys absent from data, or mapped to null, are left out instead of being written
				// as empty attributes.
				if (val != null) {
                    element.setAttribute(tempKey, data.get(tempKey));
				}
			}
		}
		return element;
	}

    private Map<String, String> addStaticAttributes(Map<String, String> data) {
        // Overwrites any appid the event already carried with the configured one, which
        // initializeOptions guarantees is non-empty.
        data.put(InstrumentationKeys.APP_ID.value, appId);
        return data;
    }

    @Override
    public void setAppInstallStatus(String appInstallStatus) {
        if (AnalyticsContext.getContext().isDebug()) {
            Log.d(getClass().getSimpleName(), "setAppInstallStatus::" + appInstallStatus);
        }
    }

    @Override
    public boolean userAttribute(Map<String, String> data) {
        // Accepts user attributes without storing or sending them.
        return true;
    }
}
