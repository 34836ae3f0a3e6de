package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.norvemex.security.R;
import jp.norvemex.security.sagiwall.menu.SagiwallWhitelistViewModel;

public abstract class FragmentSagiwallWhitelistBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layoutAddWhiteListGroup;

  @NonNull
  public final RecyclerView recyclerWhiteList;

  @Bindable
  protected SagiwallWhitelistViewModel mViewModel;

  protected FragmentSagiwallWhitelistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layoutAddWhiteListGroup, RecyclerView recyclerWhiteList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutAddWhiteListGroup = layoutAddWhiteListGroup;
    this.recyclerWhiteList = recyclerWhiteList;
  }

  public abstract void setViewModel(@Nullable SagiwallWhitelistViewModel viewModel);

  @Nullable
  public SagiwallWhitelistViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSagiwallWhitelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSagiwallWhitelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSagiwallWhitelistBinding>inflateInternal(inflater, R.layout.fragment_sagiwall_whitelist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSagiwallWhitelistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSagiwallWhitelistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSagiwallWhitelistBinding>inflateInternal(inflater, R.layout.fragment_sagiwall_whitelist, null, false, component);
  }

  public static FragmentSagiwallWhitelistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSagiwallWhitelistBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSagiwallWhitelistBinding)bind(component, view, R.layout.fragment_sagiwall_whitelist);
  }
}
