/*
 * Exposes the notice-list screen's layout to code through the data-binding library. Every static
 * inflate and bind call ends in a ViewDataBinding helper that takes R.layout.fragment_notice_list
 * and a binding component, builds or attaches the view tree, and returns a binding holding its
 * RecyclerView. Overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.norvemex.security.R;

/**
 * Abstract, so no instance is built in this class; the ViewDataBinding helpers used below supply
 * the object.
 */
public abstract class FragmentNoticeListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView viewNotifyList;

  /**
   * Root, component and local-field count go to ViewDataBinding unchanged; only the RecyclerView
   * found in the layout is kept here.
   */
  protected FragmentNoticeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView viewNotifyList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewNotifyList = viewNotifyList;
  }

  @NonNull
  public static FragmentNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNoticeListBinding>inflateInternal(inflater, R.layout.fragment_notice_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNoticeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoticeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false inflates the layout detached, with no parent layout
    // params applied.
    return ViewDataBinding.<FragmentNoticeListBinding>inflateInternal(inflater, R.layout.fragment_notice_list, null, false, component);
  }

  public static FragmentNoticeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNoticeListBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind(component, view, layoutId) returns a ViewDataBinding, so the result is cast to
    // this type.
    return (FragmentNoticeListBinding)bind(component, view, R.layout.fragment_notice_list);
  }
}
