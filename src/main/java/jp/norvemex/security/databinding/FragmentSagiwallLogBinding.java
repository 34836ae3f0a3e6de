/*
 * Exposes the Sagiwall log layout as a RecyclerView and a TextView, with the same inflate and bind
 * factories as the other bindings, all tied to R.layout.fragment_sagiwall_log. No variable is
 * declared, so callers fill both views themselves, such as attaching an adapter to viewLog.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.norvemex.security.R;

public abstract class FragmentSagiwallLogBinding extends ViewDataBinding {
  public final TextView textEmptyTitle;

  public final RecyclerView viewLog;

  /**
   * The subclass passes the two views positionally, and their different types keep a swap from
   * compiling.
   */
  protected FragmentSagiwallLogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textEmptyTitle, RecyclerView viewLog) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textEmptyTitle = textEmptyTitle;
    this.viewLog = viewLog;
  }

  @NonNull
  public static FragmentSagiwallLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root; the default component is
    // supplied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSagiwallLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSagiwallLogBinding>inflateInternal(inflater, R.layout.fragment_sagiwall_log, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSagiwallLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the caller to attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSagiwallLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSagiwallLogBinding>inflateInternal(inflater, R.layout.fragment_sagiwall_log, null, false, component);
  }

  @NonNull
  public static FragmentSagiwallLogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSagiwallLogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding class is built, and the cast assumes it extends this
    // one.
    return (FragmentSagiwallLogBinding)bind(component, view, R.layout.fragment_sagiwall_log);
  }
}
