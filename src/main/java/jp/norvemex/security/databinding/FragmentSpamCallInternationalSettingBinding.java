/*
 * Declares the binding for the fragment_spam_call_international_setting layout: final references
 * to its three RadioButtons and seven TextViews, plus a bindable view-model slot. inflate builds
 * the view tree from that layout, and bind wraps a root view already inflated from it. Either way,
 * the returned instance's constructor assigns every view field exactly once. The overloads without
 * a component argument forward to the deprecated ones, passing DataBindingUtil's default
 * component. setViewModel is left abstract for the subclass.
 */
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
import jp.norvemex.security.spamcall.viewmodel.SpamCallInternationalSettingViewModel;

public abstract class FragmentSpamCallInternationalSettingBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton btnAlert;

  @NonNull
  public final RadioButton btnDenied;

  @NonNull
  public final RadioButton btnNothing;

  @NonNull
  public final TextView textAlert;

  @NonNull
  public final TextView textAlertDescription;

  @NonNull
  public final TextView textDenied;

  @NonNull
  public final TextView textDeniedDescription;

  @NonNull
  public final TextView textNothing;

  @NonNull
  public final TextView textNothingDescription;

  @NonNull
  public final TextView textTitle;

  /**
   * Stays null until a subclass's setViewModel stores a value, so callers of getViewModel must
   * handle null.
   */
  @Bindable
  protected SpamCallInternationalSettingViewModel mViewModel;

  /**
   * The view arguments are positional, and seven share the TextView type. A subclass that swaps
   * two of them still compiles but wires the wrong view to a field.
   * FragmentSpamCallInternationalSettingBindingImpl passes 0 for _localFieldCount.
   */
  protected FragmentSpamCallInternationalSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioButton btnAlert, RadioButton btnDenied, RadioButton btnNothing,
      TextView textAlert, TextView textAlertDescription, TextView textDenied,
      TextView textDeniedDescription, TextView textNothing, TextView textNothingDescription,
      TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAlert = btnAlert;
    this.btnDenied = btnDenied;
    this.btnNothing = btnNothing;
    this.textAlert = textAlert;
    this.textAlertDescription = textAlertDescription;
    this.textDenied = textDenied;
    this.textDeniedDescription = textDeniedDescription;
    this.textNothing = textNothing;
    this.textNothingDescription = textNothingDescription;
    this.textTitle = textTitle;
  }

  public abstract void setViewModel(@Nullable SpamCallInternationalSettingViewModel viewModel);

  @Nullable
  public SpamCallInternationalSettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpamCallInternationalSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null unless one was installed with
    // setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallInternationalSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot false the inflated view is returned unattached; a non-null root is then
    // used only for layout params.
    return ViewDataBinding.<FragmentSpamCallInternationalSettingBinding>inflateInternal(inflater, R.layout.fragment_spam_call_international_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpamCallInternationalSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallInternationalSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned root view has no parent and gets no
    // layout params from one.
    return ViewDataBinding.<FragmentSpamCallInternationalSettingBinding>inflateInternal(inflater, R.layout.fragment_spam_call_international_setting, null, false, component);
  }

  public static FragmentSpamCallInternationalSettingBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamCallInternationalSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentSpamCallInternationalSettingBinding)bind(component, view, R.layout.fragment_spam_call_international_setting);
  }
}
