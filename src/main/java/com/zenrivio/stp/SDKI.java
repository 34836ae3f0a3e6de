/*
 * Supplies the framework builder: each call to getSdkFwB makes a new ServiceFrameworkBuilder from
 * the stored application context, the bundled raw license resource and the caller's initialization
 * observer.
 */
package com.zenrivio.stp;

import android.content.Context;

import jp.norvemex.security.R;
import com.zenrivio.licensing.ServiceFrameworkBuilder;
import com.zenrivio.stp.framework.Framework;
import com.zenrivio.stp.framework.FrameworkBuilder;
import com.zenrivio.stp.framework.SdkFrameworkBuilderDispatcher;

public class SDKI implements SdkFrameworkBuilderDispatcher {

    private final Context mContext;

    public SDKI(final Context context) {
        // Keeping the application context avoids holding on to a shorter-lived context such as an
        // activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public FrameworkBuilder getSdkFwB(final Framework.InitializationObserver observer) {
        return new ServiceFrameworkBuilder(mContext, R.raw.license, observer);
    }

}
