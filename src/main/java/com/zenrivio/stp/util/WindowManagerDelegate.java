/*
 * Picks, once at construction, either the system window service or the shared ToastWindowManager
 * singleton, then forwards every WindowManager call to that choice unchanged. Callers can use
 * isDelegate to learn which path is active.
 */
package com.zenrivio.stp.util;

import android.content.Context;
import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class WindowManagerDelegate implements WindowManager {

    private final WindowManager mImpl;

    public WindowManagerDelegate(Context context, boolean useSystemWindowManager) {
        if (useSystemWindowManager) {
            // The real system service: views are added with whatever token and type the caller
            // set.
            mImpl = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        } else {
            // All delegates built with false share one singleton, so they share one token window
            // and one holder list.
            mImpl = ToastWindowManager.getInstance(context);
        }
    }

    /**
     * Not use the real WindowManager, will delegate to {@link ToastWindowManager}
     *
     * @return if delegate the method call
     */
    public final boolean isDelegate() {
        // True only when the constructor chose ToastWindowManager.
        return mImpl instanceof ToastWindowManager;
    }

    @Override
    public final void addView(View view, ViewGroup.LayoutParams params) {
        mImpl.addView(view, params);
    }

    @Override
    public final void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        mImpl.updateViewLayout(view, params);
    }

    @Override
    public final void removeView(View view) {
        mImpl.removeView(view);
    }

    @Override
    public final Display getDefaultDisplay() {
        return mImpl.getDefaultDisplay();
    }

    @Override
    public final void removeViewImmediate(View view) {
        mImpl.removeViewImmediate(view);
    }

    @Override
    public final void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        mImpl.requestAppKeyboardShortcuts(receiver, deviceId);
    }

    @Override
    public final Region getCurrentImeTouchRegion() {
        return mImpl.getCurrentImeTouchRegion();
    }

}
