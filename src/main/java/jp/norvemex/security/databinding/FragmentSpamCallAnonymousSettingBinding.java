package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallAnonymousSettingViewModel;

/**
 * Binding for the anonymous-call setting screen: alert or deny radio buttons.
 */
public abstract class FragmentSpamCallAnonymousSettingBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton btnAlert;

  @NonNull
  public final RadioButton btnDenied;

  @NonNull
  public final TextView textAlert;

  @NonNull
  public final TextView textDenied;

  @Bindable
  protected SpamCallAnonymousSettingViewModel mViewModel;

  protected FragmentSpamCallAnonymousSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioButton btnAlert, RadioButton btnDenied, TextView textAlert, TextView textDenied) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAlert = btnAlert;
    this.btnDenied = btnDenied;
    this.textAlert = textAlert;
    this.textDenied = textDenied;
  }

  public abstract void setViewModel(@Nullable SpamCallAnonymousSettingViewModel viewModel);

  @Nullable
  public SpamCallAnonymousSettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpamCallAnonymousSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallAnonymousSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpamCallAnonymousSettingBinding>inflateInternal(inflater, R.layout.fragment_spam_call_anonymous_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpamCallAnonymousSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallAnonymousSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpamCallAnonymousSettingBinding>inflateInternal(inflater, R.layout.fragment_spam_call_anonymous_setting, null, false, component);
  }

  public static FragmentSpamCallAnonymousSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamCallAnonymousSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSpamCallAnonymousSettingBinding)bind(component, view, R.layout.fragment_spam_call_anonymous_setting);
  }
}
