/*
 * Relays each trusted-path change reported by TrustedPathStore to a VSMTrustedChangeObserver as
 * onTrustedAppChange. A null observer is allowed; each notification is then only logged and
 * otherwise ignored.
 */
package com.zenrivio.vsm.impl.trust.adapter;

import android.util.Log;

import app.core.TrustedPathStore;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.sdk.vsm.manager.VSMTrustedThreatManager;

/**
 * Forwards trusted change notifications to a VSMTrustedChangeObserver.
 */
public final class TrustedChangeAdapter implements TrustedPathStore.PathListener {
    private final VSMTrustedThreatManager.VSMTrustedChangeObserver observer;

    public TrustedChangeAdapter(final VSMTrustedThreatManager.VSMTrustedChangeObserver anObserver) {
        observer = anObserver;
    }

    @Override
    public final void onPathsChanged() {
        // The log line records whether an observer was present to receive the change.
        if (DebugLog2.isLoggable("McsTrustedObsAdapter", Log.DEBUG)) {
            DebugLog2.debug("McsTrustedObsAdapter",
                    "Notifying onTrustedAppChange:" + (observer != null));
        }
        if (observer != null) {
            observer.onTrustedAppChange();
        }
    }
}
