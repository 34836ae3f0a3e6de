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
import jp.norvemex.security.spamcall.viewmodel.SpamCallingSettingViewModel;

/**
 * Binding for the spam-calling setting screen: alert, deny or nothing for incoming and outgoing spam calls.
 */
public abstract class FragmentSpamCallingSettingBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton btnInComingAlert;

  @NonNull
  public final RadioButton btnInComingDenied;

  @NonNull
  public final RadioButton btnInComingNormal;

  @NonNull
  public final RadioButton btnOutgoingAlert;

  @NonNull
  public final RadioButton btnOutgoingDenied;

  @NonNull
  public final RadioButton btnOutgoingNormal;

  @NonNull
  public final TextView textInComingAlertDescription;

  @NonNull
  public final TextView textInComingDeniedDescription;

  @NonNull
  public final TextView textInComingNormalDescription;

  @NonNull
  public final TextView textIncomingAlert;

  @NonNull
  public final TextView textIncomingDenied;

  @NonNull
  public final TextView textIncomingNormal;

  @NonNull
  public final TextView textOutgoingAlert;

  @NonNull
  public final TextView textOutgoingAlertDescription;

  @NonNull
  public final TextView textOutgoingDenied;

  @NonNull
  public final TextView textOutgoingDeniedDescription;

  @NonNull
  public final TextView textOutgoingNormal;

  @NonNull
  public final TextView textOutgoingNormalDescription;

  @Bindable
  protected SpamCallingSettingViewModel mViewModel;

  protected FragmentSpamCallingSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioButton btnInComingAlert, RadioButton btnInComingDenied, RadioButton btnInComingNormal, RadioButton btnOutgoingAlert, RadioButton btnOutgoingDenied, RadioButton btnOutgoingNormal, TextView textInComingAlertDescription, TextView textInComingDeniedDescription, TextView textInComingNormalDescription, TextView textIncomingAlert, TextView textIncomingDenied, TextView textIncomingNormal, TextView textOutgoingAlert, TextView textOutgoingAlertDescription, TextView textOutgoingDenied, TextView textOutgoingDeniedDescription, TextView textOutgoingNormal, TextView textOutgoingNormalDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnInComingAlert = btnInComingAlert;
    this.btnInComingDenied = btnInComingDenied;
    this.btnInComingNormal = btnInComingNormal;
    this.btnOutgoingAlert = btnOutgoingAlert;
    this.btnOutgoingDenied = btnOutgoingDenied;
    this.btnOutgoingNormal = btnOutgoingNormal;
    this.textInComingAlertDescription = textInComingAlertDescription;
    this.textInComingDeniedDescription = textInComingDeniedDescription;
    this.textInComingNormalDescription = textInComingNormalDescription;
    this.textIncomingAlert = textIncomingAlert;
    this.textIncomingDenied = textIncomingDenied;
    this.textIncomingNormal = textIncomingNormal;
    this.textOutgoingAlert = textOutgoingAlert;
    this.textOutgoingAlertDescription = textOutgoingAlertDescription;
    this.textOutgoingDenied = textOutgoingDenied;
    this.textOutgoingDeniedDescription = textOutgoingDeniedDescription;
    this.textOutgoingNormal = textOutgoingNormal;
    this.textOutgoingNormalDescription = textOutgoingNormalDescription;
  }

  public abstract void setViewModel(@Nullable SpamCallingSettingViewModel viewModel);

  @Nullable
  public SpamCallingSettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpamCallingSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallingSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpamCallingSettingBinding>inflateInternal(inflater, R.layout.fragment_spam_calling_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpamCallingSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallingSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpamCallingSettingBinding>inflateInternal(inflater, R.layout.fragment_spam_calling_setting, null, false, component);
  }

  public static FragmentSpamCallingSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamCallingSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSpamCallingSettingBinding)bind(component, view, R.layout.fragment_spam_calling_setting);
  }
}
