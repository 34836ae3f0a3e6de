package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListSettingViewModel;

/**
 * Binding for the denied-list setting screen: alert or deny for incoming and outgoing calls.
 */
public abstract class FragmentSpamCallDeniedListSettingBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton btnInComingAlert;

  @NonNull
  public final RadioButton btnInComingDenied;

  @NonNull
  public final RadioButton btnOutgoingAlert;

  @NonNull
  public final RadioButton btnOutgoingDenied;

  @Bindable
  protected SpamCallDeniedListSettingViewModel mViewModel;

  protected FragmentSpamCallDeniedListSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioButton btnInComingAlert, RadioButton btnInComingDenied, RadioButton btnOutgoingAlert, RadioButton btnOutgoingDenied) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInComingAlert = btnInComingAlert;
    this.btnInComingDenied = btnInComingDenied;
    this.btnOutgoingAlert = btnOutgoingAlert;
    this.btnOutgoingDenied = btnOutgoingDenied;
  }

  public abstract void setViewModel(@Nullable SpamCallDeniedListSettingViewModel viewModel);

  @Nullable
  public SpamCallDeniedListSettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpamCallDeniedListSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallDeniedListSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpamCallDeniedListSettingBinding>inflateInternal(inflater, R.layout.fragment_spam_call_denied_list_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpamCallDeniedListSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallDeniedListSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpamCallDeniedListSettingBinding>inflateInternal(inflater, R.layout.fragment_spam_call_denied_list_setting, null, false, component);
  }

  public static FragmentSpamCallDeniedListSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamCallDeniedListSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSpamCallDeniedListSettingBinding)bind(component, view, R.layout.fragment_spam_call_denied_list_setting);
  }
}
