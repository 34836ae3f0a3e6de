/*
 * Declares the typed view holder for the fragment_spam_call_denied_delete layout. It exposes the
 * root ConstraintLayout and one RecyclerView as final fields, plus a bindable
 * SpamCallDeniedDeleteViewModel slot whose setter a subclass supplies. The inflate overloads
 * create the view tree and its binding in one step, while bind wraps a tree inflated earlier from
 * this layout. Overloads without a component argument pass DataBindingUtil's default component on
 * to their twin.
 */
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
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedDeleteViewModel;

public abstract class FragmentSpamCallDeniedDeleteBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout navMenuHome;

  /**
   * This class sets no adapter or layout manager on the RecyclerView; its owner must supply them.
   */
  @NonNull
  public final RecyclerView recyclerDeleteList;

  /**
   * Null until setViewModel runs; getViewModel returns it as stored.
   */
  @Bindable
  protected SpamCallDeniedDeleteViewModel mViewModel;

  /**
   * The subclass passes the root as navMenuHome and 0 observable fields.
   */
  protected FragmentSpamCallDeniedDeleteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout navMenuHome, RecyclerView recyclerDeleteList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navMenuHome = navMenuHome;
    this.recyclerDeleteList = recyclerDeleteList;
  }

  public abstract void setViewModel(@Nullable SpamCallDeniedDeleteViewModel viewModel);

  @Nullable
  public SpamCallDeniedDeleteViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpamCallDeniedDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallDeniedDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated tree is added to root; if false, root is used only for
    // layout parameters.
    return ViewDataBinding.<FragmentSpamCallDeniedDeleteBinding>inflateInternal(inflater, R.layout.fragment_spam_call_denied_delete, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpamCallDeniedDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallDeniedDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, nothing is attached, and the caller must place the binding's root view
    // itself.
    return ViewDataBinding.<FragmentSpamCallDeniedDeleteBinding>inflateInternal(inflater, R.layout.fragment_spam_call_denied_delete, null, false, component);
  }

  public static FragmentSpamCallDeniedDeleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamCallDeniedDeleteBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast fails for a view from another layout, because the lookup is keyed by this layout
    // id.
    return (FragmentSpamCallDeniedDeleteBinding)bind(component, view, R.layout.fragment_spam_call_denied_delete);
  }
}
