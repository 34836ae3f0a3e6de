/*
 * Base binding for layout fragment_wifi_check_log that exposes the empty-log text view and the log
 * RecyclerView and keeps a WifiCheckLogViewModel in mViewModel. setViewModel is left to the
 * subclass, which stores the value and schedules the rebind that applies it. Static factories
 * inflate or bind the layout, using either the default component or one passed in.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.norvemex.security.R;
import jp.norvemex.security.wifi.WifiCheckLogViewModel;

public abstract class FragmentWifiCheckLogBinding extends ViewDataBinding {
    @NonNull
    public final TextView textWifiLogNone;
    @NonNull
    public final RecyclerView viewLog;
    /**
     * The subclass writes this field in setViewModel and reads it at the start of executeBindings.
     */
    @Bindable
    protected WifiCheckLogViewModel mViewModel;

    protected FragmentWifiCheckLogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          TextView textWifiLogNone, RecyclerView viewLog) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textWifiLogNone = textWifiLogNone;
        this.viewLog = viewLog;
    }

    /**
     * The implementation must store the value in mViewModel and request a rebind; null is
     * accepted.
     */
    public abstract void setViewModel(@Nullable WifiCheckLogViewModel viewModel);

    @Nullable
    public WifiCheckLogViewModel getViewModel() {
        // Null until setViewModel has been called, or after it was called with null.
        return mViewModel;
    }

    @NonNull
    public static FragmentWifiCheckLogBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentWifiCheckLogBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The layout id selects the binding that inflateInternal builds and returns.
        return ViewDataBinding.<FragmentWifiCheckLogBinding>inflateInternal(inflater, R.layout.fragment_wifi_check_log, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentWifiCheckLogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentWifiCheckLogBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view.
        return ViewDataBinding.<FragmentWifiCheckLogBinding>inflateInternal(inflater, R.layout.fragment_wifi_check_log, null, false, bindingComponent);
    }

    @NonNull
    public static FragmentWifiCheckLogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentWifiCheckLogBinding bind(@NonNull View view,
                                                   @Nullable Object bindingComponent) {
        // The cast holds only when the view was inflated from fragment_wifi_check_log.
        return (FragmentWifiCheckLogBinding) bind(bindingComponent, view, R.layout.fragment_wifi_check_log);
    }
}
