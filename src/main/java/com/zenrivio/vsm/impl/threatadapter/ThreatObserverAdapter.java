/*
 * Forwards core threat add, remove and update events to a VSM threat observer, wrapping each
 * threat in a new VSMThreatImpl, and reports the content types the observer watches by their core
 * names.
 */
package com.zenrivio.vsm.impl.threatadapter;

import app.core.ThreatController;

import android.text.TextUtils;

import com.zenrivio.dsf.scan.core.Threat;
import com.zenrivio.sdk.vsm.manager.VSMThreatManager;
import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.vsm.impl.scan.VSMThreatImpl;

import java.util.ArrayList;
import java.util.List;

public final class ThreatObserverAdapter implements ThreatController.ThreatObserver {
    private final VSMThreatManager.VSMThreatObserver observer;

    public ThreatObserverAdapter(VSMThreatManager.VSMThreatObserver observer) {
        this.observer = observer;
    }

    /**
     * Every event is dropped when no observer was given.
     */
    @Override
    public final void onThreatUpdated(Threat oldThreat, Threat newThreat) {
        if (observer != null) {
            observer.onChanged(new VSMThreatImpl(oldThreat), new VSMThreatImpl(newThreat));
        }
    }

    @Override
    public final void onThreatAdded(Threat threat) {
        if (observer != null) {
            observer.onAdded(new VSMThreatImpl(threat));
        }
    }

    @Override
    public final void onThreatRemoved(Threat threat) {
        if (observer != null) {
            observer.onRemoved(new VSMThreatImpl(threat));
        }
    }

    @Override
    public final List<String> getWatchedTypes() {
        // Returns null, not an empty list, when there is no observer or it names no types. Types
        // with no core name are left out, so the result can be shorter than the observer's list.
        List<String> types = null;
        if (observer != null) {
            List<VSMContentType> typeList = observer.getCaredContentTypes();
            if (typeList != null && typeList.size() > 0) {
                types = new ArrayList<String>(typeList.size());
                for (VSMContentType item : typeList) {
                    String contentTypeName = TypeConverter.getContentTypeName(item);
                    if (!TextUtils.isEmpty(contentTypeName)) {
                        types.add(contentTypeName);
                    }
                }
            }
        }
        return types;
    }
}
