/*
 * Declares the typed view holder for the fragment_spam_call_denied_list layout. It has eight final
 * view fields: an ImageView, a LinearLayout, the root ConstraintLayout, a RecyclerView, a Space
 * and three TextViews. It also has a bindable SpamCallDeniedListViewModel slot. A subclass
 * supplies setViewModel and hands each view to the constructor. Callers get an instance from
 * inflate, which creates the view tree, or from bind, which wraps a tree inflated earlier from
 * this layout. Overloads without a component forward DataBindingUtil's default component.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedListViewModel;

public abstract class FragmentSpamCallDeniedListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageAddList;

  @NonNull
  public final LinearLayout layoutAddListGroup;

  @NonNull
  public final ConstraintLayout navMenuHome;

  /**
   * This class gives the RecyclerView no adapter; its owner must set one before any items appear.
   */
  @NonNull
  public final RecyclerView recyclerDeniedList;

  @NonNull
  public final Space spaceAddList;

  @NonNull
  public final TextView textAddList;

  @NonNull
  public final TextView textEmptyDescription;

  @NonNull
  public final TextView textEmptyTitle;

  /**
   * Stays null until setViewModel runs; getViewModel returns it unchanged.
   */
  @Bindable
  protected SpamCallDeniedListViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the base class tracks for this binding.
   */
  protected FragmentSpamCallDeniedListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imageAddList, LinearLayout layoutAddListGroup,
      ConstraintLayout navMenuHome, RecyclerView recyclerDeniedList, Space spaceAddList,
      TextView textAddList, TextView textEmptyDescription, TextView textEmptyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageAddList = imageAddList;
    this.layoutAddListGroup = layoutAddListGroup;
    this.navMenuHome = navMenuHome;
    this.recyclerDeniedList = recyclerDeniedList;
    this.spaceAddList = spaceAddList;
    this.textAddList = textAddList;
    this.textEmptyDescription = textEmptyDescription;
    this.textEmptyTitle = textEmptyTitle;
  }

  public abstract void setViewModel(@Nullable SpamCallDeniedListViewModel viewModel);

  @Nullable
  public SpamCallDeniedListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpamCallDeniedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component so both overloads share one inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallDeniedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the new tree is added to root; if false, root is used only to build
    // layout parameters.
    return ViewDataBinding.<FragmentSpamCallDeniedListBinding>inflateInternal(inflater, R.layout.fragment_spam_call_denied_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpamCallDeniedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallDeniedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the layout root's layout parameters have no container to be created for,
    // and the caller attaches the root view itself.
    return ViewDataBinding.<FragmentSpamCallDeniedListBinding>inflateInternal(inflater, R.layout.fragment_spam_call_denied_list, null, false, component);
  }

  public static FragmentSpamCallDeniedListBinding bind(@NonNull View view) {
    // Forwards to the deprecated overload with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamCallDeniedListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast works only for a view inflated from this layout, since the lookup is keyed by its
    // layout id.
    return (FragmentSpamCallDeniedListBinding)bind(component, view, R.layout.fragment_spam_call_denied_list);
  }
}
