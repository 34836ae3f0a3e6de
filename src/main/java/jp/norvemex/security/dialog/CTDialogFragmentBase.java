/*
 * Builds an AlertDialog inside a DialogFragment from the title, message, buttons, icon, custom
 * view and cancel flag that a subclass fills in through protected setters inside setup().
 * onCreateDialog calls setup() first and then adds only the parts that were actually given to the
 * builder. It wires the two buttons and cancel events to hook methods that do nothing unless
 * overridden. The typed activity field is set on attach and cleared on detach, so subclasses reach
 * their host as T only while attached. The show overloads go through a fragment manager with a tag
 * that defaults to the class name.
 */
package jp.norvemex.security.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import jp.dorvevan.android.sagiwall.AppController;

public abstract class CTDialogFragmentBase<T extends Activity> extends DialogFragment {

    private String title;
    private String message;
    private String positive;
    private String negative;
    private View view;
    /**
     * -1 means no icon; any other value is passed to setIcon as a resource id.
     */
    private int icon = -1;
    /**
     * The dialog cannot be cancelled unless a subclass calls cancelable(true) during setup().
     */
    private boolean cancelable = false;
    /**
     * The default tag is the runtime subclass's fully qualified name, so each subclass gets its
     * own tag.
     */
    private String tag = this.getClass().getName();

    protected T activity;

    public CTDialogFragmentBase() {
        super();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    /**
     *  Activity
     */
    private void onAttachContext(@NonNull Context context) {
        // The cast is unchecked: T erases to Activity, so a host of the wrong type is not caught
        // here but only where a subclass uses the field as T.
        activity = (T) this.getActivity();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, subclass code that reads activity sees null.
        activity = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // This is assigned again before setup() so that subclass setup code can rely on activity
        // being set.
        activity = (T) this.getActivity();

        // setup() must run before the builder reads the fields. Its resource-id setters need the
        // fragment attached, which holds at this point.
        this.setup();

        AlertDialog.Builder builder = AppController.createAlertDialogBuilder(getActivity());

        // Null or empty strings are skipped, so any part that was not set is left off the dialog.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, this::onPositive);
        }

        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, this::onNegative);
        }

        if (icon != -1) {
            builder.setIcon(icon);
        }

        // The flag is set on the fragment rather than the builder, because DialogFragment controls
        // whether its dialog can be cancelled.
        setCancelable(cancelable);
        builder.setOnCancelListener(this::onCancel);

        if (view != null) {
            builder.setView(view);
        }

        AlertDialog dialog = builder.create();

        return dialog;
    }

    public void show() {
        this.show(this.getParentFragmentManager(), tag);
    }

    public void show(@NonNull FragmentManager manager) {
        this.show(manager, tag);
    }

    /**
     * The stored tag is replaced, so later calls to show() without a tag reuse this one.
     */
    public void show(@NonNull String tag) {
        this.tag = tag;
        this.show(this.getParentFragmentManager(), tag);
    }

//--------------------------------------------------------------------------------
//  以下 protected
//--------------------------------------------------------------------------------
    protected void title(int res) {
        this.title = this.getResources().getString(res);
    }

    protected void title(@NonNull String title) {
        this.title = title;
    }

    protected void message(int res) {
        this.message = this.getResources().getString(res);
    }

    protected void message(@NonNull String message) {
        this.message = message;
    }

    protected void positive(int res) {
        // Button labels are resolved through the host activity's resources, so these overloads
        // work only while attached.
        this.positive = this.getActivity().getResources().getString(res);
    }

    protected void positive(@NonNull String title) {
        this.positive = title;
    }

    protected void negative(int res) {
        this.negative = this.getActivity().getResources().getString(res);
    }

    protected void negative(@NonNull String title) {
        this.negative = title;
    }

    protected void icon(int id) {
        this.icon = id;
    }

    protected void view(@NonNull View view) {
        this.view = view;
    }

    protected void cancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    protected void tag(@NonNull String tag) {
        this.tag = tag;
    }

//--------------------------------------------------------------------------------
//  以下 継承先
//--------------------------------------------------------------------------------

    /**
     * title
     * message
     * positive
     * negative
     * cancelable
     * その他設定
     */
    protected abstract void setup();

    /**
     * These are no-op hooks. Override them to react to a button press; which is the button
     * constant passed in by the dialog.
     */
    public void onPositive(@NonNull DialogInterface dialog, int which) {
    }

    public void onNegative(@NonNull DialogInterface dialog, int which) {
    }

    public void onCancel(@NonNull DialogInterface dialog) {
    }

}
