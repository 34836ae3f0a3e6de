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
import jp.norvemex.security.sagiwall.menu.SagiwallWhitelistViewModel;

public abstract class WhitelistItemViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageListErase;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textListTitle;

  @NonNull
  public final TextView textListUrl;

  @Bindable
  protected SagiwallWhitelistViewModel mViewModel;

  protected WhitelistItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageListErase, ConstraintLayout rootLayout, TextView textListTitle,
      TextView textListUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageListErase = imageListErase;
    this.rootLayout = rootLayout;
    this.textListTitle = textListTitle;
    this.textListUrl = textListUrl;
  }

  public abstract void setViewModel(@Nullable SagiwallWhitelistViewModel viewModel);

  @Nullable
  public SagiwallWhitelistViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static WhitelistItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WhitelistItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<WhitelistItemViewBinding>inflateInternal(inflater, R.layout.whitelist_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static WhitelistItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WhitelistItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WhitelistItemViewBinding>inflateInternal(inflater, R.layout.whitelist_item_view, null, false, component);
  }

  public static WhitelistItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WhitelistItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (WhitelistItemViewBinding)bind(component, view, R.layout.whitelist_item_view);
  }
}
