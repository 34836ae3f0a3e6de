package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.norvemex.security.R;

/**
 * Settings row with a switch.
 */
public abstract class SpamcallSwitchItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final SwitchCompat viewSwitch;

  protected SpamcallSwitchItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, TextView textDescription, TextView textTitle, SwitchCompat viewSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
    this.viewSwitch = viewSwitch;
  }

  @NonNull
  public static SpamcallSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpamcallSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SpamcallSwitchItemBinding>inflateInternal(inflater, R.layout.spamcall_switch_item, root, attachToRoot, component);
  }

  @NonNull
  public static SpamcallSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpamcallSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SpamcallSwitchItemBinding>inflateInternal(inflater, R.layout.spamcall_switch_item, null, false, component);
  }

  public static SpamcallSwitchItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpamcallSwitchItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SpamcallSwitchItemBinding)bind(component, view, R.layout.spamcall_switch_item);
  }
}
