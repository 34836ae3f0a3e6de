package com.zenrivio.stp.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import jp.norvemex.security.R;
import com.zenrivio.stp.debug.Tracer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;

/**
 * Toast implementation that adds its view as a window directly.
 * Holds data for and interfaces with a window that will be displayed as a "toast."
 * @see ToastUtils
 */
final class ToastN implements ToastUtils.Toast {

    /**
     * Class-level tags use the same values as the platform toast lengths, so ToastUtils can pass
     * either constant through unchanged.
     */
    static final String TAG = "ToastN";
    static final int LENGTH_LONG = 1;
    static final int LENGTH_SHORT = 0;

    private static ToastNotifyManagerN sService;
    private final Context mContext;
    private final TN mTN;
    private View mNextView;
    private int mDuration;

    ToastN(Context context) {
        mContext = context;

        mTN = new TN();

        // Both values start at -1 so that any lookup that fails below leaves a negative marker,
        // which selects the app's own fallback resource.
        int toast_y_offset = -1;
        int config_toastDefaultGravity = -1;
        try {
            // Reads the platform's internal resource ids by reflection; getInt(null) works because
            // the generated R fields are static.
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Field field = clazz.getDeclaredField("toast_y_offset");
            toast_y_offset = field.getInt(null);

            clazz = Class.forName("com.android.internal.R$integer");
            field = clazz.getDeclaredField("config_toastDefaultGravity");
            config_toastDefaultGravity = field.getInt(null);
        } catch (ClassNotFoundException ignored) {
            Tracer.e(TAG, "class dimen not found");
        } catch (NoSuchFieldException ignored) {
            Tracer.e(TAG, "no such field.");
        } catch (IllegalAccessException ignored) {
            Tracer.e(TAG, "getInt failed.");
        }

        // Each value falls back on its own, so a found y-offset is kept even when the gravity
        // lookup failed.
        toast_y_offset = toast_y_offset < 0 ? R.dimen.stp_toast_y_offset : toast_y_offset;
        config_toastDefaultGravity =
                config_toastDefaultGravity < 0
                        ? R.integer.stp_config_toastDefaultGravity : config_toastDefaultGravity;
        // These are only defaults; setGravity replaces gravity and both offsets.
        mTN.mY = context.getResources().getDimensionPixelSize(toast_y_offset);
        mTN.mGravity = context.getResources().getInteger(config_toastDefaultGravity);
    }

    /**
     * Show the view for the specified duration.
     */
    @Override
    public final void show() {
        // The view must exist before queuing; makeText or setView provides it.
        if (mNextView == null) {
            throw new RuntimeException("setView must have been called");
        }
        ToastNotifyManagerN toastNotifyManager = getService();
        // The view is handed to TN here, not in setView, so a view set after show() appears only
        // on the next show().
        mTN.mNextView = mNextView;
        try {
            // TN is the queue key, so calling show() again on this toast updates its queued entry
            // instead of adding a second one.
            toastNotifyManager.enqueueToast(mTN, mDuration);
        } catch (Exception e) {
            Tracer.e(TAG, "enqueue error");
        }
    }

    /**
     * Close the view if it's showing, or don't show it if it isn't showing yet. You do not normally
     * have to call this. Normally view will disappear on its own after the appropriate duration.
     */
    @Override
    public final void cancel() {
        try {
            // Drops the toast from the queue and hides it if it is on screen; an unknown toast
            // only produces a warning.
            getService().cancelToast(mTN);
        } catch (Exception e) {
            Tracer.e(TAG, "cancel error");
        }
    }

    /**
     * Set the view to show.
     *
     * @see #getView
     */
    @Override
    public final void setView(View view) {
        mNextView = view;
    }

    /**
     * Return the view.
     *
     * @see #setView
     */
    public final View getView() {
        return mNextView;
    }

    /**
     * Set how long to show the view for.
     *
     * @see #LENGTH_SHORT
     * @see #LENGTH_LONG
     */
    @Override
    public final void setDuration(@Duration int duration) {
        mDuration = duration;
    }

    /**
     * Return the duration.
     *
     * @see #setDuration
     */
    public final int getDuration() {
        return mDuration;
    }

    /**
     * Set the margins of the view.
     *
     * @param horizontalMargin The horizontal margin, in percentage of the container width, between the
     *                         container's edge and the notification frame.
     * @param verticalMargin   The vertical margin, in percentage of the container height, between the
     *                         container's edge and the notification frame.
     */
    public final void setMargin(float horizontalMargin, float verticalMargin) {
        mTN.mHorizontalMargin = horizontalMargin;
        mTN.mVerticalMargin = verticalMargin;
    }

    /**
     * Return the horizontal margin.
     */
    public final float getHorizontalMargin() {
        return mTN.mHorizontalMargin;
    }

    /**
     * Return the vertical margin.
     */
    public final float getVerticalMargin() {
        return mTN.mVerticalMargin;
    }

    /**
     * Set the location at which the notification should appear on the screen.
     *
     * @see android.view.Gravity
     * @see #getGravity
     */
    @Override
    public final void setGravity(int gravity, int xOffset, int yOffset) {
        // Takes effect the next time TN adds its window; a view that is already showing keeps its
        // old placement.
        mTN.mGravity = gravity;
        mTN.mX = xOffset;
        mTN.mY = yOffset;
    }

    /**
     * Get the location at which the notification should appear on the screen.
     *
     * @see android.view.Gravity
     * @see #setGravity
     */
    public final int getGravity() {
        return mTN.mGravity;
    }

    /**
     * Return the X offset in pixels to apply to the gravity's location.
     */
    public final int getXOffset() {
        return mTN.mX;
    }

    /**
     * Return the Y offset in pixels to apply to the gravity's location.
     */
    public final int getYOffset() {
        return mTN.mY;
    }

    /**
     * Get the LayoutParams used to add this view as a window.
     */
    public final WindowManager.LayoutParams getWindowParams() {
        // This is TN's live params object, filled in during the last handleShow.
        return mTN.mParams;
    }

    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context  The context to use.
     * @param text     The text to show. Can be formatted text.
     * @param duration How long to display the message. Either #LENGTH_SHORT or #LENGTH_LONG
     */
    public static ToastN makeText(Context context, CharSequence text, @Duration int duration) {
        ToastN result = new ToastN(context);

        LayoutInflater inflate =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent because the view becomes the root of its own
        // window.
        View v = inflate.inflate(R.layout.toast_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.toast_text);
        tv.setText(text);

        result.mNextView = v;
        result.mDuration = duration;

        return result;
    }

    /**
     * Make a standard toast that just contains a text view with the text from a resource.
     *
     * @param context  The context to use.
     * @param resId    The resource id of the string resource to use. Can be formatted text.
     * @param duration How long to display the message. Either #LENGTH_SHORT or #LENGTH_LONG
     * @throws Resources.NotFoundException if the resource can't be found.
     */

    public static ToastN makeText(Context context, @StringRes int resId, @Duration int duration)
            throws Resources.NotFoundException {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    /**
     * Update the text in a ToastN that was previously created using one of the makeText() methods.
     *
     * @param resId The new text for the Toast.
     */
    public final void setText(@StringRes int resId) {
        // Resolves through the context given to the constructor.
        setText(mContext.getText(resId));
    }

    /**
     * Update the text in a ToastN that was previously created using one of the makeText() methods.
     *
     * @param s The new text for the Toast.
     */
    @Override
    public final void setText(CharSequence s) {
        if (mNextView == null) {
            throw new RuntimeException("This ToastN was not created with ToastN.makeText()");
        }
        View view = mNextView.findViewById(R.id.toast_text);
        // A view without a TextView under R.id.toast_text is treated the same as no view at all.
        TextView tv = view instanceof TextView ? (TextView) view : null;
        if (tv == null) {
            throw new RuntimeException("This ToastN was not created with ToastN.makeText()");
        }
        tv.setText(s);
    }

    /**
     * Performs the window work for one ToastN; show and hide only post to the main looper, so
     * callers on any thread never touch the WindowManager directly.
     */
    static class TN implements ToastCallback {
        static final long SHORT_DURATION_TIMEOUT = 5000;
        static final long LONG_DURATION_TIMEOUT = 1000;

        final Handler mHandler;

        final Runnable mShow =
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handleShow();
                        } catch (Exception e) {
                            Tracer.e(TAG, "handle show error");
                        }
                    }
                };

        final Runnable mHide =
                new Runnable() {
                    @Override
                    public void run() {
                        Tracer.v(TAG, "HIDE: " + this);
                        try {
                            handleHide();
                        } catch (Exception e) {
                            Tracer.e(TAG, "handle hide error");
                        }
                        // Clearing the pending view makes a show that runs after this hide a
                        // no-op, because mView and mNextView are then both null.
                        mNextView = null;
                    }
                };

        private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        View mView = null;
        View mNextView;
        int mGravity;
        int mX;
        int mY;
        float mVerticalMargin;
        float mHorizontalMargin;

        WindowManagerDelegate mWM = null;

        TN() {
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.format = PixelFormat.TRANSLUCENT;
            mParams.windowAnimations = android.R.style.Animation_Toast;
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            mParams.setTitle("Toast");
            // Not focusable and not touchable, so key and touch input go to the windows
            // underneath.
            mParams.flags =
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            // Tied to the main looper so window add and remove always run on the UI thread.
            mHandler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void show() {
            Tracer.v(TAG, "SHOW: " + this);
            mHandler.post(mShow);
        }

        @Override
        public void hide() {
            Tracer.v(TAG, "HIDE: " + this);
            mHandler.post(mHide);
        }

        void handleShow() {
            Tracer.v(TAG, "HANDLE SHOW: " + this + " mView=" + mView + " mNextView=" + mNextView);
            // Nothing happens when this view is already on screen, so a repeated show does not
            // re-add the window or re-read position settings.
            if (mView != mNextView) {
                // remove the old view if necessary
                handleHide();
                mView = mNextView;
                // The application context is preferred for the WindowManager; the view's own
                // context is used only when that is null.
                Context context = mView.getContext().getApplicationContext();
                if (context == null) {
                    context = mView.getContext();
                }
                mWM = new WindowManagerDelegate(context, false);
                // Resolve the gravity using the configuration's layout direction
                final Configuration config = mView.getContext().getResources().getConfiguration();
                // Example: START | BOTTOM under an RTL configuration becomes RIGHT | BOTTOM.
                final int gravity =
                        getAbsoluteGravity(mGravity, getLayoutDirection(config.screenLayout));
                mParams.gravity = gravity;
                // A FILL gravity needs weight 1 for the window to stretch along that axis.
                if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                    mParams.horizontalWeight = 1.0f;
                }
                if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                    mParams.verticalWeight = 1.0f;
                }
                mParams.x = mX;
                mParams.y = mY;
                mParams.verticalMargin = mVerticalMargin;
                mParams.horizontalMargin = mHorizontalMargin;
                mParams.packageName = context.getPackageName();

                // A view still attached elsewhere must be detached first, or addView would fail
                // for a view that already has a parent.
                if (mView.getParent() != null) {
                    Tracer.v(TAG, "REMOVE! " + mView + " in " + this);
                    mWM.removeView(mView);
                }
                Tracer.v(TAG, "ADD! " + mView + " in " + this);
                mWM.addView(mView, mParams);
                trySendAccessibilityEvent(context);
            }
        }

        private void trySendAccessibilityEvent(Context context) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(
                    Context.ACCESSIBILITY_SERVICE);

            // Returns before obtaining an event, so nothing is built when accessibility is off.
            if (!accessibilityManager.isEnabled()) {
                return;
            }
            // treat toasts as notifications since they are used to
            // announce a transient piece of information to the user
            AccessibilityEvent event =
                    AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            event.setClassName(getClass().getName());
            event.setPackageName(mView.getContext().getPackageName());
            // Lets the view add its text to the event so the toast is announced.
            mView.dispatchPopulateAccessibilityEvent(event);
            accessibilityManager.sendAccessibilityEvent(event);
        }

        void handleHide() {
            Tracer.v(TAG, "HANDLE HIDE: " + this + " mView=" + mView);
            if (mView != null) {
                // only remove the view if it has actually been added
                if (mView.getParent() != null) {
                    Tracer.v(TAG, "REMOVE! " + mView + " in " + this);
                    mWM.removeView(mView);
                }
                // Cleared even when nothing was removed, so the next handleShow always adds the
                // view again.
                mView = null;
            }
        }

        // Resolves START/END gravity into LEFT/RIGHT for the given layout direction
        private static int getAbsoluteGravity(int gravity, int layoutDirection) {
            // Absolute gravities such as LEFT or RIGHT pass through unchanged.
            if ((gravity & Gravity.RELATIVE_LAYOUT_DIRECTION) != 0) {
                if ((gravity & Gravity.START) == Gravity.START) {
                    // START includes the relative flag plus LEFT, so clearing the whole constant
                    // also removes the LEFT bit before the resolved side is added.
                    gravity &= ~Gravity.START;
                    if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                        gravity |= Gravity.RIGHT;
                    } else {
                        gravity |= Gravity.LEFT;
                    }
                } else if ((gravity & Gravity.END) == Gravity.END) {
                    gravity &= ~Gravity.END;
                    if (layoutDirection != View.LAYOUT_DIRECTION_RTL) {
                        gravity |= Gravity.RIGHT;
                    } else {
                        gravity |= Gravity.LEFT;
                    }
                }
                // Removes the relative flag that is still set when gravity carried only that flag.
                gravity &= ~Gravity.RELATIVE_LAYOUT_DIRECTION;
            }
            return gravity;
        }

        private static int getLayoutDirection(int screenLayout) {
            // Any layout direction other than RTL, including undefined, is treated as LTR.
            if ((screenLayout & Configuration.SCREENLAYOUT_LAYOUTDIR_MASK)
                    == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL) {
                return View.LAYOUT_DIRECTION_RTL;
            }
            return View.LAYOUT_DIRECTION_LTR;
        }
    }

    public interface ToastCallback {
        void show();

        void hide();
    }

    @SuppressWarnings("SynchronizeOnNonFinalField")
    private static ToastNotifyManagerN getService() {

        // Lazily creates the one shared queue; the class lock keeps concurrent first calls from
        // creating two.
        synchronized (ToastN.class) {
            if (sService != null) {
                return sService;
            }
            sService = new ToastNotifyManagerN();
            return sService;
        }
    }

    @SuppressWarnings("unused")
    @IntDef({
            LENGTH_SHORT,
            LENGTH_LONG
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Duration {
    }
}
