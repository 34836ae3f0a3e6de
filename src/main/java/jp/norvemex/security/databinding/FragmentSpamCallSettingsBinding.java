/*
 * Declares the binding for the fragment_spam_call_settings layout, exposing its RecyclerView as a
 * final field and a bindable SpamCallSettingsViewModel slot read through getViewModel. The inflate
 * overloads build the view tree from that layout, and bind wraps an existing root view. The
 * overloads without a component argument forward to the deprecated ones with DataBindingUtil's
 * default component, and the subclass must implement setViewModel.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallSettingsViewModel;

public abstract class FragmentSpamCallSettingsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerSettings;

  /**
   * Null until a subclass's setViewModel stores a value.
   */
  @Bindable
  protected SpamCallSettingsViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; FragmentSpamCallSettingsBindingImpl passes
   * 0.
   */
  protected FragmentSpamCallSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerSettings = recyclerSettings;
  }

  public abstract void setViewModel(@Nullable SpamCallSettingsViewModel viewModel);

  @Nullable
  public SpamCallSettingsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpamCallSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the view is returned unattached, and a non-null root only supplies
    // layout params.
    return ViewDataBinding.<FragmentSpamCallSettingsBinding>inflateInternal(inflater, R.layout.fragment_spam_call_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpamCallSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the returned root view has no parent layout params.
    return ViewDataBinding.<FragmentSpamCallSettingsBinding>inflateInternal(inflater, R.layout.fragment_spam_call_settings, null, false, component);
  }

  public static FragmentSpamCallSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamCallSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the lookup yields the binding for fragment_spam_call_settings
    // before the cast narrows it.
    return (FragmentSpamCallSettingsBinding)bind(component, view, R.layout.fragment_spam_call_settings);
  }
}
