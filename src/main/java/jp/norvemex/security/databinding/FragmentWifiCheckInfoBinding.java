/*
 * Base binding for layout fragment_wifi_check_info, holding final references to its four views and
 * offering static factories that inflate or bind that layout. The overloads without a component
 * argument use DataBindingUtil's default one. All of them end in ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with this layout id.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public abstract class FragmentWifiCheckInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView description;
    @NonNull
    public final ImageView image;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView textView;
    protected FragmentWifiCheckInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView description, ImageView image, ConstraintLayout rootLayout, TextView textView) {
        // The views arrive already cast from the subclass's bindings array and are stored once;
        // _localFieldCount goes straight to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.description = description;
        this.image = image;
        this.rootLayout = rootLayout;
        this.textView = textView;
    }
    @NonNull
    public static FragmentWifiCheckInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the new view is added to root; when false, root only supplies
        // layout parameters, and root may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentWifiCheckInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<FragmentWifiCheckInfoBinding>inflateInternal(inflater, R.layout.fragment_wifi_check_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentWifiCheckInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentWifiCheckInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // No parent and no attaching, so the caller must place the returned root view.
        return ViewDataBinding.<FragmentWifiCheckInfoBinding>inflateInternal(inflater, R.layout.fragment_wifi_check_info, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentWifiCheckInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentWifiCheckInfoBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The cast holds only when the view was inflated from fragment_wifi_check_info.
        return (FragmentWifiCheckInfoBinding)bind(bindingComponent, view, R.layout.fragment_wifi_check_info);
    }
}
