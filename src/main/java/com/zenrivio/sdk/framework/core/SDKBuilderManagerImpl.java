/*
 * Collects the SDKBuilder objects handed to it during inflation. When initialized, it runs each
 * builder's init() in the order they were added, then completes its own base initialization. The
 * list is emptied afterwards, so the builders are held only until that point.
 */
package com.zenrivio.sdk.framework.core;

import android.content.Context;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.framework.GenericDelegable2;
import com.zenrivio.android.inflater.Inflater2;

import java.util.LinkedList;

/**
 * Implementation of generic SDKBuilderManager which can intake your definitions.
 */

@SuppressWarnings({"squid:S1610", "common-java_AvoidMethodWithOverrideAnnotation_3"})
public class SDKBuilderManagerImpl extends GenericDelegable2 implements Inflater2.InflatableParent<Object>, SDKBuilderManager {

    private final LinkedList<SDKBuilder> mLoaders = new LinkedList<SDKBuilder>();
    public static final String TAG = "SDKBuilderManagerImpl";

    /**
     * Constructor.
     *
     * @param context
     *        The application context
     */

    public SDKBuilderManagerImpl(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        // Matches the name that BaseSDKFrameworkBuilder maps the "sdkbuilder" alias to.
        return "mfe.sdkbuilder";
    }

    @Override
    public void initialize() {
        for (SDKBuilder item : mLoaders) {
            item.init();
        }
        // Cleared after the run, so each builder is initialized once and is no longer referenced.
        mLoaders.clear();
        super.initialize();
    }

    @Override
    public void onFinishInflate() {
    }

    /***
     * @see Inflater2.InflatableParent#addItem(Object)
    */

    @Override
    @SuppressWarnings("squid:S1452")
    public void addItem(Object item) {
        initializationCheck(false);
        // Only SDKBuilder items are kept; anything else is logged and dropped.
        if (item instanceof SDKBuilder) {
            mLoaders.add((SDKBuilder) item);
        }
        else if (DebugLog2.isLoggable(TAG, Log.WARN)) {
            DebugLog2.info(TAG, "addItem() doesn't support " + item.getClass());
        }
    }
}
