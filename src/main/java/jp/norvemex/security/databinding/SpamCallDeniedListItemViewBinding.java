/*
 * Declares the data-binding type for a row of the denied-call list: six views and a bindable
 * view-model slot. Subclasses implement setViewModel, and getViewModel returns whatever was last
 * stored in mViewModel. The static inflate and bind methods create a binding through the
 * ViewDataBinding machinery for this layout. The overloads without a component use
 * DataBindingUtil's default component, and the deprecated overloads accept one explicitly.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListViewModel;

public abstract class SpamCallDeniedListItemViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageListErase;

  @NonNull
  public final ImageView imageListSort;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textName;

  /**
   * Written by the subclass's setViewModel; it may be null, and getViewModel returns it unchanged.
   */
  @Bindable
  protected SpamCallDeniedListViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks, and it is handed
   * straight to ViewDataBinding.
   */
  protected SpamCallDeniedListItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageArrow, ImageView imageListErase, ImageView imageListSort,
      ConstraintLayout rootLayout, TextView textDate, TextView textName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageArrow = imageArrow;
    this.imageListErase = imageListErase;
    this.imageListSort = imageListSort;
    this.rootLayout = rootLayout;
    this.textDate = textDate;
    this.textName = textName;
  }

  public abstract void setViewModel(@Nullable SpamCallDeniedListViewModel viewModel);

  @Nullable
  public SpamCallDeniedListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SpamCallDeniedListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpamCallDeniedListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given root and attach flag and returns the
    // binding for it, cast to this type.
    return ViewDataBinding.<SpamCallDeniedListItemViewBinding>inflateInternal(inflater, R.layout.spam_call_denied_list_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static SpamCallDeniedListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent through the component-taking overload, so the row is not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpamCallDeniedListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SpamCallDeniedListItemViewBinding>inflateInternal(inflater, R.layout.spam_call_denied_list_item_view, null, false, component);
  }

  @NonNull
  public static SpamCallDeniedListItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpamCallDeniedListItemViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, which works only when the view was
    // inflated from this layout.
    return (SpamCallDeniedListItemViewBinding)bind(component, view, R.layout.spam_call_denied_list_item_view);
  }
}
