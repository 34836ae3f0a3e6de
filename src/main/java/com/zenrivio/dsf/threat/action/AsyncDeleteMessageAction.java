/*
 * DeleteMessageAction filed under the AsyncDelete action type, with no other behaviour overridden
 * here.
 */
package com.zenrivio.dsf.threat.action;

import android.content.Context;

import com.zenrivio.dsf.common.ActionType;

public final class AsyncDeleteMessageAction extends DeleteMessageAction {
    public AsyncDeleteMessageAction(final Context context) {
        super(context);
    }

    @Override
    public final String getActionType() {
        return ActionType.AsyncDelete.mTypeName;
    }
}
