/*
 * DeleteFileAction filed under the AsyncDelete action type; the deletion is inherited unchanged
 * and still completes inside doAction.
 */
package com.zenrivio.dsf.threat.action;

import android.content.Context;

import com.zenrivio.dsf.common.ActionType;

public final class AsyncDeleteFileAction extends DeleteFileAction {
    public AsyncDeleteFileAction(final Context context) {
        super(context);
    }

    @Override
    public final String getActionType() {
        return ActionType.AsyncDelete.mTypeName;
    }
}
