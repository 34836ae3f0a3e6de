package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

/**
 * Binding for fragment_security_provider_info, which binds no view. There are no variables, so it has no
 * view model accessor.
 */
public abstract class FragmentSecurityProviderInfoBinding extends ViewDataBinding {

  /**
   * The local field count passed in from the subclass is expected to be zero, since no observable
   * is declared.
   */
  protected FragmentSecurityProviderInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentSecurityProviderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecurityProviderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent. The caller must attach the view itself.
    return (FragmentSecurityProviderInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_security_provider_info, null, false, component);
  }

  @NonNull
  public static FragmentSecurityProviderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecurityProviderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a root with attachToRoot true adds the view to root immediately.
    return (FragmentSecurityProviderInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_security_provider_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSecurityProviderInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecurityProviderInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of fragment_security_provider_info, or the cast does not hold.
    return (FragmentSecurityProviderInfoBinding)bind(component, view, R.layout.fragment_security_provider_info);
  }
}
