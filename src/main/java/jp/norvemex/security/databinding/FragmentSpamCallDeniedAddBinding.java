/*
 * Declares the typed view holder for the fragment_spam_call_denied_add layout. It exposes eight
 * views as final fields and a bindable SpamCallDeniedEditViewModel slot, and leaves setViewModel
 * to a concrete subclass. Callers get an instance in one of two ways: the inflate overloads create
 * the view tree, and bind wraps a tree that was inflated earlier from this layout. Each overload
 * without a component argument fills in DataBindingUtil's default component and delegates to its
 * component-taking twin. The view fields are set once in the constructor and never reassigned.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedEditViewModel;

public abstract class FragmentSpamCallDeniedAddBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonEntryList;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final EditText textName;

  @NonNull
  public final TextView textNameTitle;

  @NonNull
  public final TextView textNumberTitle;

  @NonNull
  public final EditText textPhoneNumber;

  /**
   * textReason is a Spinner, so the reason comes from its selection rather than from typed text.
   */
  @NonNull
  public final Spinner textReason;

  @NonNull
  public final TextView textReasonTitle;

  /**
   * Null until the subclass's setViewModel stores a model; getViewModel returns it unchanged.
   */
  @Bindable
  protected SpamCallDeniedEditViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the subclass passes
   * 0.
   */
  protected FragmentSpamCallDeniedAddBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button buttonEntryList, ConstraintLayout rootLayout, EditText textName,
      TextView textNameTitle, TextView textNumberTitle, EditText textPhoneNumber,
      Spinner textReason, TextView textReasonTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonEntryList = buttonEntryList;
    this.rootLayout = rootLayout;
    this.textName = textName;
    this.textNameTitle = textNameTitle;
    this.textNumberTitle = textNumberTitle;
    this.textPhoneNumber = textPhoneNumber;
    this.textReason = textReason;
    this.textReasonTitle = textReasonTitle;
  }

  public abstract void setViewModel(@Nullable SpamCallDeniedEditViewModel viewModel);

  @Nullable
  public SpamCallDeniedEditViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpamCallDeniedAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload with the default component, so both paths share one
    // inflation step.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallDeniedAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding. If attachToRoot is true, the
    // new tree is added to root; if false, root only supplies layout parameters.
    return ViewDataBinding.<FragmentSpamCallDeniedAddBinding>inflateInternal(inflater, R.layout.fragment_spam_call_denied_add, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpamCallDeniedAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallDeniedAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and nothing is attached, so the caller must add the binding's root view
    // to a container itself.
    return ViewDataBinding.<FragmentSpamCallDeniedAddBinding>inflateInternal(inflater, R.layout.fragment_spam_call_denied_add, null, false, component);
  }

  /**
   * Use this for a view that is already inflated, where no inflater is involved.
   */
  public static FragmentSpamCallDeniedAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamCallDeniedAddBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from this layout, because the lookup is keyed by
    // this layout id.
    return (FragmentSpamCallDeniedAddBinding)bind(component, view, R.layout.fragment_spam_call_denied_add);
  }
}
