/*
 * Holds the views of the threat-list layout and the ThreatListViewModel bound to it, and offers
 * static factories that either inflate that layout or bind a view that already exists. Every
 * inflate overload ends in inflateInternal with fragment_threat_list. The overloads without a
 * component pass the default binding component. The concrete subclass implements setViewModel and
 * fills the final view fields through the constructor.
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
import jp.norvemex.security.home.ThreatListViewModel;

public abstract class FragmentThreatListBinding extends ViewDataBinding {
  @NonNull
  public final TextView textThreatKen;

  @NonNull
  public final TextView textThreatNum;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final RecyclerView viewList;

  @Bindable
  protected ThreatListViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the views arrive
   * already looked up and are stored unchanged.
   */
  protected FragmentThreatListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textThreatKen, TextView textThreatNum, TextView textTitle, RecyclerView viewList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textThreatKen = textThreatKen;
    this.textThreatNum = textThreatNum;
    this.textTitle = textTitle;
    this.viewList = viewList;
  }

  public abstract void setViewModel(@Nullable ThreatListViewModel viewModel);

  @Nullable
  public ThreatListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentThreatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the new view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentThreatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentThreatListBinding>inflateInternal(inflater, R.layout.fragment_threat_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentThreatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentThreatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the view is inflated without parent layout parameters and is
    // not attached anywhere.
    return ViewDataBinding.<FragmentThreatListBinding>inflateInternal(inflater, R.layout.fragment_threat_list, null, false, component);
  }

  public static FragmentThreatListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentThreatListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the shared bind helper returns the general ViewDataBinding type.
    return (FragmentThreatListBinding)bind(component, view, R.layout.fragment_threat_list);
  }
}
