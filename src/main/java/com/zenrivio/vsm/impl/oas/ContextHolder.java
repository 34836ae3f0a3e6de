/*
 * Wraps a Context in one package-visible final field.
 */
package com.zenrivio.vsm.impl.oas;

import android.content.Context;

public final class ContextHolder {
    final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
