/*
 * Uninstall variant of DeleteAppAction, filed under the AsyncDelete action type, that launches the
 * uninstall screen without waiting for its outcome or listening for the home key.
 */
package com.zenrivio.dsf.threat.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenrivio.dsf.common.ActionType;
import com.zenrivio.dsf.scan.core.Threat;

public final class AsyncDeleteAppAction extends DeleteAppAction {

    public AsyncDeleteAppAction(final Context context) {
        super(context);
    }

    @Override
    public final String getActionType() {
        return ActionType.AsyncDelete.mTypeName;
    }

    @Override
    public final boolean doAction(final Threat threat) {
        try {
            final Uri uri = Uri.fromParts("package", threat.location, null);
            final Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            // The asyncKey extra makes startAndAwaitResult return right after launch, so the
            // inherited verifyAction reports true only if the package is already gone by then.
            intent.putExtra(asyncKey, true);
            return startAndAwaitResult(intent);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final String getDisplayName() {
        return "Async Delete Application";
    }
}
