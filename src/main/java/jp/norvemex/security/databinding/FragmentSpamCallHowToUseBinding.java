package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.norvemex.security.R;

/**
 * Binding for the spam-call how-to-use page.
 */
public abstract class FragmentSpamCallHowToUseBinding extends ViewDataBinding {
  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  protected FragmentSpamCallHowToUseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textDescription, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textDescription = textDescription;
    this.textTitle = textTitle;
  }

  @NonNull
  public static FragmentSpamCallHowToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallHowToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpamCallHowToUseBinding>inflateInternal(inflater, R.layout.fragment_spam_call_how_to_use, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpamCallHowToUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallHowToUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpamCallHowToUseBinding>inflateInternal(inflater, R.layout.fragment_spam_call_how_to_use, null, false, component);
  }

  public static FragmentSpamCallHowToUseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamCallHowToUseBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSpamCallHowToUseBinding)bind(component, view, R.layout.fragment_spam_call_how_to_use);
  }
}
