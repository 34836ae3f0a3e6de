/*
 * Wraps the system window service so that views added through it share one hidden, full-screen,
 * non-touchable window whose token is created on a dedicated HandlerThread. addView records each
 * view in mViews under mLock. For the first view it calls createToken, which posts the token
 * window's addition to the handler thread and blocks for up to TIME_OUT_TOKEN ms until that window
 * attaches. The resulting token and a window type are then written into the view's LayoutParams.
 * removeView and removeViewImmediate drop views from the list, and when the count reaches zero
 * destroyToken posts removal of the token window. The remaining WindowManager methods pass
 * straight through to the system service.
 */
package com.zenrivio.stp.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Region;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenrivio.stp.debug.Tracer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * WindowManager wrapper that creates its own window token for the added views.
 */
final class ToastWindowManager implements WindowManager {

    /**
     * Used for every Tracer call and for the isLoggable check that gates dumpHoldersInfo.
     */
    private static final String TAG = "ToastWindowManager";

    /**
     * Total milliseconds createToken waits for the token window to attach, measured from one start
     * time however many times the wait wakes up.
     */
    private static final long TIME_OUT_TOKEN = 4000;

    /**
     * Every real add, update and removal, including that of the token window, goes through this
     * service.
     */
    private final WindowManager mWindowManager;

    private final Context mContext;

    /**
     * Read outside mLock by updateViewLayout and after the lock in addView, hence volatile; null
     * while no token window exists, in which case views receive a null token.
     */
    private volatile IBinder mToken;

    /**
     * Kept so destroyToken knows which window to remove.
     */
    private View mTokenView;

    /**
     * Created once by the first createToken and reused; adding and removing the token window both
     * run on its looper.
     */
    private Handler mTokenThreadHandler;

    /**
     * Views currently holding the token; the token window lives while this list is non-empty, and
     * all changes happen under mLock.
     */
    private ArrayList<View> mViews = new ArrayList<View>();

    /**
     * Guards mViews and token creation and destruction, and is also the monitor createToken waits
     * on and the handler-thread callbacks notify.
     */
    private final Object mLock = new Object();

    private static ToastWindowManager sInstance;
    
    private ToastWindowManager(Context context) {
        // Keeping the application context means the singleton holds no reference to a
        // shorter-lived caller context.
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Class-level synchronization lets concurrent first calls create only one instance; the
     * context passed to later calls is ignored.
     */
    static synchronized ToastWindowManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ToastWindowManager(context);
        }
        return sInstance;
    }

    @Override
    public final void addView(View view, ViewGroup.LayoutParams params) {
        // Params of any other type are ignored, so the view is neither added nor counted.
        if (params instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams whmParams = (WindowManager.LayoutParams) params;

            synchronized (mLock) {
                // A repeated add of the same view returns here, so one view is never counted
                // twice.
                if (isViewAdded(view)) {
                    Tracer.d(TAG, "the view is already added!");
                    return;
                }

                int count = add(view);
                Tracer.d(TAG, "add view of " + view);
                dumpHoldersInfo();
                // Only the step from zero to one holder creates a token; createToken runs with
                // mLock held and can block this caller for up to TIME_OUT_TOKEN ms.
                if (count == 1) {
                    // first holder, create the token
                    createToken();
                }
            }

            // If createToken timed out or failed, this writes a null token.
            whmParams.token = mToken;
            // API 26 and later use the overlay type; older releases use a sub-panel type tied to
            // the shared token.
            if (Build.VERSION.SDK_INT >= 26) {
                whmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                whmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
            }


            try {
                mWindowManager.addView(view, whmParams);
            } catch (Exception e) {
                Tracer.d(TAG, "add the view or get token failed", e);
                // Undoes the bookkeeping, so if the first view fails the count returns to zero and
                // the token just created is destroyed.
                removeView(view);
            }
        }
    }

    @Override
    public final void updateViewLayout(View view, ViewGroup.LayoutParams params) {
        if (params instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams whmParams = (WindowManager.LayoutParams) params;
            // Rewrites token and type as addView does, so an update cannot move the view off the
            // current shared token.
            whmParams.token = mToken;
            if (Build.VERSION.SDK_INT >= 26) {
                whmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                whmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
            }


            try {
                // Failures are logged and swallowed; the caller gets no signal.
                mWindowManager.updateViewLayout(view, params);
            } catch (Exception e) {
                Tracer.d(TAG, "updateViewLayout failed", e);
            }
        }
    }

    @Override
    public final void removeView(View view) {
        Tracer.d(TAG, "remove view of " + view);
        try {
            // The system removal is attempted even for views this class never tracked; failures
            // are only logged.
            mWindowManager.removeView(view);
        } catch (Exception err){
            Tracer.e(TAG, "failed to remove view: " + err.toString());
        }
        synchronized (mLock) {
            // Only tracked views change the count, so removing an unknown or already removed view
            // cannot destroy a token other views still use.
            if (isViewAdded(view)) {
                if (remove(view) == 0) { // no more holder, remove the token
                    destroyToken();
                }
            }
        }
        Tracer.d(TAG, "the view holder size is " + mViews.size());
        dumpHoldersInfo();
    }

    @Override
    public final Display getDefaultDisplay() {
        return mWindowManager.getDefaultDisplay();
    }

    @Override
    public final void removeViewImmediate(View view) {
        try {
            // Same bookkeeping as removeView, but with the system's synchronous removal.
            mWindowManager.removeViewImmediate(view);
        } catch (Exception err){
            Tracer.e(TAG, "failed to remove view: " + err.toString());
        }
        synchronized (mLock) {
            if (isViewAdded(view)) {
                if (remove(view) == 0) { // no more holder, remove the token
                    destroyToken();
                }
            }
        }

        dumpHoldersInfo();
    }

    @Override
    public final void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
        mWindowManager.requestAppKeyboardShortcuts(receiver, deviceId);
    }

    @Override
    public final Region getCurrentImeTouchRegion() {
        return mWindowManager.getCurrentImeTouchRegion();
    }

    /**
     * Called from addView with mLock held; wait() inside releases that lock, which lets the
     * handler-thread callbacks enter their synchronized blocks and notify. For example, if
     * attachment arrives after 1500 ms the loop ends with isFinished true; if nothing arrives,
     * wait returns after 4000 ms and the elapsed-time check breaks out.
     */
    final void createToken() {
        Tracer.d(TAG, "getToken ");

        if (mTokenThreadHandler == null) {
            HandlerThread handlerThread = new HandlerThread("ToastTokenManager");
            handlerThread.start();
            mTokenThreadHandler = new Handler(handlerThread.getLooper());
        }

        // The view is added from the handler thread, so that looper becomes the thread the token
        // window's view runs on.
        final View view = new View(mContext);
        // Set by either the add-failure path or the attach callback; the loop rechecks it so
        // spurious wakeups do not end the wait early.
        final AtomicBoolean isFinished = new AtomicBoolean(false);

        mTokenThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // API 26 and later must use the overlay type; earlier releases use the toast type.
                if (Build.VERSION.SDK_INT >= 26) {
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                }

                params.format = PixelFormat.RGBA_8888;
                // The not-focusable and not-touchable flags keep this full-screen window from
                // taking input away from whatever lies beneath it.
                params.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                params.gravity = Gravity.LEFT | Gravity.TOP;

                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.x = 0;
                params.y = 0;
                params.windowAnimations = android.R.style.Animation;

                // Lifts the hide timeout to Long.MAX_VALUE via reflection; if that fails, the
                // default stays and only a log line records it.
                updateHideTimeoutMilliseconds(params, Long.MAX_VALUE); // never hide the token window

                try {
                    mWindowManager.addView(view, params);
                } catch (Exception err) {
                    Tracer.d(TAG, "add view failed!");

                    // Releases the waiting caller at once; with no window token, createToken ends
                    // in destroyToken.
                    synchronized (mLock) {
                        isFinished.set(true);
                        mLock.notifyAll();
                    }
                    return;
                }

                // Attachment is dispatched later on this thread's looper, after run returns, so
                // registering here still catches it.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (v != null) {
                            Tracer.d(TAG, "token is achieved" + "！" + v.getWindowToken());
                        }
                        Tracer.d(TAG, "the thread name is " + Thread.currentThread().getName());
                        synchronized (mLock) {
                            isFinished.set(true);
                            mLock.notifyAll();
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        });

        synchronized (mLock) {
            long start = SystemClock.elapsedRealtime();
            while (!isFinished.get()) {
                try {
                    mLock.wait(TIME_OUT_TOKEN);
                } catch (InterruptedException e) {
                }

                // Measured from one start time, so repeated wakeups cannot stretch the total wait
                // beyond TIME_OUT_TOKEN.
                if (SystemClock.elapsedRealtime() - start >= TIME_OUT_TOKEN) {
                    break;
                }
            }
        }

        // Success is judged by an actual window token, not by isFinished; otherwise destroyToken
        // clears mToken and mTokenView so views proceed with a null token.
        if (view.getWindowToken() != null) {
            mTokenView = view;
            mToken = view.getWindowToken();
        } else {
            destroyToken();
        }
    }

    /**
     * getField finds public fields only; any Throwable, including an absent field, is logged and
     * leaves params unchanged.
     */
    private void updateHideTimeoutMilliseconds(WindowManager.LayoutParams params, long timeoutMillis){
        try {
            Field hideTimeoutMillisecondsRef = WindowManager.LayoutParams.class.getField("hideTimeoutMilliseconds");
            hideTimeoutMillisecondsRef.setAccessible(true);
            hideTimeoutMillisecondsRef.setLong(params, timeoutMillis);
        } catch (Throwable err){
            Tracer.e(TAG, "failed to update hideTimeoutMilliseconds: " + err.toString());
        }
    }

    /**
     * Removal of the window is posted asynchronously, while mToken and mTokenView are cleared
     * right away; an exception from removeTokenView, such as the one thrown when no handler exists
     * yet, is caught here.
     */
    private void destroyToken() {
        try {
            removeTokenView(mTokenView);
        } catch (Exception e) {
            Tracer.d(TAG, "destroyToken remove the view failed", e);
        }
        mToken = null;
        mTokenView = null;
    }

    /**
     * Returns the new size so addView can spot the first holder.
     */
    private int add(View view) {
        mViews.add(view);
        return mViews.size();
    }

    /**
     * indexOf matches by equals.
     */
    private boolean isViewAdded(View view) {
        return mViews.indexOf(view) >= 0;
    }

    /**
     * Removes the first equal entry and returns the remaining count, which reaches 0 when the last
     * holder leaves.
     */
    private int remove(View view) {
        mViews.remove(view);
        return mViews.size();
    }

    private void removeTokenView(final View tokenView) {
        // Requires createToken to have created the handler; the NullPointerException is caught by
        // destroyToken.
        if (mTokenThreadHandler == null) {
            throw new NullPointerException("handler not created");
        }

        mTokenThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mWindowManager.removeViewImmediate(tokenView);
                } catch (Exception err){
                    Tracer.e(TAG, "failed to remove view: " + err.toString());
                }
            }
        });
    }

    /**
     * Logs the held views, only enabled when
     * {@link Tracer#isLoggable(String, int)} returns true
     */
    private void dumpHoldersInfo() {
        // Returning early avoids building the string when debug logging is off.
        if (!Tracer.isLoggable(TAG, Log.DEBUG)) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("Memory leak information" + ", " + "view holders info:\n" + "size is "
                + mViews.size() + '\n');
        for (View view : mViews) {
            sb.append(view.toString() + '\n');
        }
        Tracer.d(TAG, sb.toString());
    }

}
