/*
 * Lets a VSM threat filter take part in the core threat pipeline. resolve passes each threat to
 * the filter and returns the core threat behind the filter's answer. getName reports the filtered
 * content type by its core name. reportClean forwards clean results after rewriting the URI scheme
 * from a core content-type name to a VSM type string.
 */
package com.zenrivio.vsm.impl.threatadapter;

import app.core.ThreatController;

import android.text.TextUtils;

import com.zenrivio.dsf.common.ContentType;
import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.sdk.vsm.manager.VSMThreatManager;
import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.scan.VSMThreat;
import com.zenrivio.vsm.impl.scan.VSMThreatImpl;

public final class ThreatFilterAdapter  implements ThreatController.ThreatEventListener {

    private final VSMThreatManager.VSMThreatFilter threatFilter;

    public ThreatFilterAdapter(VSMThreatManager.VSMThreatFilter filter) {
        threatFilter = filter;
    }

    @Override
    public final Threat resolve(Threat threat) {
    	Threat threatResult = null;
        // With no filter, resolve returns null for every threat.
        if (threatFilter == null) {
            return null;
        }
        VSMThreat vsmThreat = threatFilter.reportThreat(new VSMThreatImpl(threat));
        if (vsmThreat == null) {
            return null;
        }
		// Only a VSMThreatImpl carries a core threat to return; a null answer or any other
		// VSMThreat yields null.
		if (false == vsmThreat instanceof VSMThreatImpl) {
			return null;
		}
        VSMThreatImpl item = (VSMThreatImpl) vsmThreat;
        threatResult = item.threat;
        return threatResult;
    }

    @Override
    public final String getName() {
    	String result = null;
        if (threatFilter == null) {
            return null;
        }
        result = TypeConverter.getContentTypeName(threatFilter.filteredContentType());
        return result;
    }

    @Override
    public final void reportClean(String uri, int operation) {
        if (threatFilter == null) {
            return;
        }
        String newUri = null;
        // A null or empty uri is forwarded as null; a uri without ://, or whose scheme matches no
        // listed core content type, is forwarded unchanged.
        if (!TextUtils.isEmpty(uri)) {
            newUri = uri;
            // Splitting on :// keeps only the part right after the first separator, so a second
            // :// and what follows it are dropped when the scheme is rewritten.
            String[]tempStrs = uri.split("://");
            if (tempStrs.length > 1) {
            	String headStr = tempStrs[0];
                ContentType contentType = null;
                // Compares the scheme case-insensitively with each core content type's name; the
                // first match wins.
                for (ContentType item : ContentType.values()) {
                    if (item.mTypeName.equalsIgnoreCase(headStr)) {
                        contentType = item;
                        break;
                    }
                }
                String contentStr = null;
                if (contentType != null) {
                    switch (contentType) {
                        case FILE: {
                            contentStr = VSMContentType.FILE.getTypeString();
                            break;
                        }
                        case APP: {
                            contentStr = VSMContentType.APP.getTypeString();
                            break;
                        }
                        case DATA: {
                            contentStr = VSMContentType.DATA.getTypeString();
                            break;
                        }
                        case MMS: {
                            contentStr = VSMContentType.MMS.getTypeString();
                            break;
                        }
                        case SMS: {
                            contentStr = VSMContentType.SMS.getTypeString();
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
                // Example: a uri whose scheme equals ContentType.SMS's name is forwarded with
                // VSMContentType.SMS's type string as its scheme and the rest unchanged.
                if (!TextUtils.isEmpty(contentStr)) {
                    newUri = contentStr + "://" + tempStrs[1];
                }
            }
        }
        threatFilter.reportClean(newUri, operation);
    }
}
