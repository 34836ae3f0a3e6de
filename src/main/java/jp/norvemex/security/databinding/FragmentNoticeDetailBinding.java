/*
 * Provides the root container and three text views of the notice detail layout, and builds the
 * binding from fragment_notice_detail. Each inflate overload fills in a default component or a
 * null parent before reaching inflateInternal. bind wraps a view already inflated from this
 * layout, and the static methods cast the library's result to this type. The layout has no
 * view-model variable.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public abstract class FragmentNoticeDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textNoticeDescription;

  @NonNull
  public final TextView textNoticeDetailMessage;

  @NonNull
  public final TextView textNoticeRiskFoundTime;

  /**
   * The three TextView parameters share a type, so their order (description, detail message, risk
   * found time) must match the subclass's arguments exactly. Otherwise fields end up on the wrong
   * views without any error.
   */
  protected FragmentNoticeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView textNoticeDescription, TextView textNoticeDetailMessage,
      TextView textNoticeRiskFoundTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.textNoticeDescription = textNoticeDescription;
    this.textNoticeDetailMessage = textNoticeDetailMessage;
    this.textNoticeRiskFoundTime = textNoticeRiskFoundTime;
  }

  @NonNull
  public static FragmentNoticeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflation is unattached, so the caller adds the returned root to a container.
    return (FragmentNoticeDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notice_detail, null, false, component);
  }

  @NonNull
  public static FragmentNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoticeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because the library maps this layout id to its binding subclass.
    return (FragmentNoticeDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_notice_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNoticeDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNoticeDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from fragment_notice_detail; a view from another layout makes the lookup
    // or the cast fail.
    return (FragmentNoticeDetailBinding)bind(component, view, R.layout.fragment_notice_detail);
  }
}
