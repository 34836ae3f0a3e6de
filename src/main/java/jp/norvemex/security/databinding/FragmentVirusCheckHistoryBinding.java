/*
 * Holds the two views of the virus-check history layout and the VirusScanThreatListViewModel bound
 * to it. Static factories either inflate fragment_virus_check_history or bind a view that already
 * exists. The overloads without a component pass the default binding component, and every path
 * ends in inflateInternal or bind with that layout ID. The subclass implements setViewModel and
 * supplies the views to the constructor.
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
import jp.norvemex.security.virus.viewmodel.VirusScanThreatListViewModel;

public abstract class FragmentVirusCheckHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView textEmptyTitle;

  @NonNull
  public final RecyclerView viewLog;

  @Bindable
  protected VirusScanThreatListViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks.
   */
  protected FragmentVirusCheckHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textEmptyTitle, RecyclerView viewLog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textEmptyTitle = textEmptyTitle;
    this.viewLog = viewLog;
  }

  public abstract void setViewModel(@Nullable VirusScanThreatListViewModel viewModel);

  @Nullable
  public VirusScanThreatListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentVirusCheckHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVirusCheckHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVirusCheckHistoryBinding>inflateInternal(inflater, R.layout.fragment_virus_check_history, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVirusCheckHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVirusCheckHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the view is inflated without parent layout parameters and is
    // not attached.
    return ViewDataBinding.<FragmentVirusCheckHistoryBinding>inflateInternal(inflater, R.layout.fragment_virus_check_history, null, false, component);
  }

  public static FragmentVirusCheckHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVirusCheckHistoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the shared bind helper returns the general ViewDataBinding type.
    return (FragmentVirusCheckHistoryBinding)bind(component, view, R.layout.fragment_virus_check_history);
  }
}
