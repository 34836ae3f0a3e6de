/*
 * Creates toasts behind the Toast interface, choosing between the window-based ToastN and a
 * wrapper around the platform toast. makeText inflates toast_layout, sets its toast_text, and
 * hands that view and the duration to whichever implementation hasPermissionToShowToast selects.
 * newToast returns an instance with no view, so setView must be called before show, which ToastN
 * otherwise rejects with a RuntimeException.
 */
package com.zenrivio.stp.util;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import jp.norvemex.security.R;

/**
 * Creates toasts, using ToastN where it may be shown and the platform Toast otherwise.
 */
public final class ToastUtils {

    public static Toast makeText(Context context, CharSequence text, final int duration) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View v = inflate.inflate(R.layout.toast_layout, null);
        TextView tv = v.findViewById(R.id.toast_text);
        tv.setText(text);

        Toast result;
        if (hasPermissionToShowToast(context)) {
            result = new ToastN(context);
        } else {
            result = new ToastOrigin(new android.widget.Toast(context));
        }

        // Because the view contains toast_text, a later setText on either implementation can
        // update it.
        result.setView(v);
        result.setDuration(duration);
        return result;
    }

    /**
     * Resolves the string resource first, so a missing id fails here with
     * Resources.NotFoundException before any view is inflated.
     */
    public static Toast makeText(Context context, @StringRes int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public static Toast newToast(Context context) {
        if (hasPermissionToShowToast(context)) {
            return new ToastN(context);//NOSONAR
        }
        return new ToastOrigin(new android.widget.Toast(context));
    }

    /**
     * From O onward the choice follows overlay permission; below O only API 24 qualifies, so API
     * 23 or 25 falls back to the platform toast.
     */
    private static boolean hasPermissionToShowToast(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PermissionUtils.canDrawOverlays(context);
        } else {
            return Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
        }
    }

    private ToastUtils() {

    }

    public interface Toast {
        void setView(View view);

        void show();

        void cancel();

        void setDuration(int duration);

        void setGravity(int gravity, int xOffset, int yOffset);

        void setText(CharSequence s);
    }

    /**
     * Forwards each call unchanged to the wrapped platform toast.
     */
    public static class ToastOrigin implements Toast {
        private final android.widget.Toast mToast;

        public ToastOrigin(android.widget.Toast toast) {
            mToast = toast;
        }

        @Override
        public void show() {
            mToast.show();
        }

        @Override
        public void cancel() {
            mToast.cancel();
        }

        @Override
        public void setView(View view) {
            mToast.setView(view);
        }

        @Override
        public void setDuration(int duration) {
            mToast.setDuration(duration);
        }

        @Override
        public void setGravity(int gravity, int xOffset, int yOffset) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }

        @Override
        public void setText(CharSequence s) {
            mToast.setText(s);
        }
    }
}
