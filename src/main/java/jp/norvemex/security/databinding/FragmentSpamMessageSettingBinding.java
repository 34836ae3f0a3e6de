/*
 * Holds typed references to the views of the fragment_spam_message_setting layout and to the
 * SpamMessageSettingViewModel bound to it. Callers get an instance from inflate, which inflates
 * the layout, or from bind, which wraps a view that is already inflated. Both paths end in
 * ViewDataBinding helpers that create the concrete subclass. Each public view field is final and
 * set once in the constructor, so it points at the same view for the life of the binding. The view
 * model lives in a protected field that a subclass fills in setViewModel.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;
import jp.norvemex.security.spammessage.viewmodel.SpamMessageSettingViewModel;

abstract public class FragmentSpamMessageSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final ConstraintLayout lauyoutPopupPosition;

  @NonNull
  public final NestedScrollView rootScrollView;

  @NonNull
  public final SwitchCompat switchSpamMessagePopUp;

  @NonNull
  public final TextView textSpamMessagePopUpDescription;

  @NonNull
  public final TextView textSpamMessagePopUpTitle;

  @NonNull
  public final TextView textSpamMessagePopupPositionDes;

  @NonNull
  public final TextView textSpamMessagePopupPositionTitle;

  @Bindable
  protected SpamMessageSettingViewModel mViewModel;

  /**
   * The subclass passes in views it has already cast. _localFieldCount goes to the base class as
   * the number of observable fields the binding tracks.
   */
  protected FragmentSpamMessageSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView arrow, View divider, View divider2,
      ConstraintLayout lauyoutPopupPosition, NestedScrollView rootScrollView,
      SwitchCompat switchSpamMessagePopUp, TextView textSpamMessagePopUpDescription,
      TextView textSpamMessagePopUpTitle, TextView textSpamMessagePopupPositionDes,
      TextView textSpamMessagePopupPositionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.divider = divider;
    this.divider2 = divider2;
    this.lauyoutPopupPosition = lauyoutPopupPosition;
    this.rootScrollView = rootScrollView;
    this.switchSpamMessagePopUp = switchSpamMessagePopUp;
    this.textSpamMessagePopUpDescription = textSpamMessagePopUpDescription;
    this.textSpamMessagePopUpTitle = textSpamMessagePopUpTitle;
    this.textSpamMessagePopupPositionDes = textSpamMessagePopupPositionDes;
    this.textSpamMessagePopupPositionTitle = textSpamMessagePopupPositionTitle;
  }

  /**
   * Abstract, so the concrete binding decides what storing the view model triggers.
   */
  public abstract void setViewModel(@Nullable SpamMessageSettingViewModel viewModel);

  @Nullable
  public SpamMessageSettingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpamMessageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest form: no parent, not attached, and the library's default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSpamMessageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. When attachToRoot is true the inflated view is added to root.
    // When it is false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamMessageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflate overloads end here or in the two-argument form below. inflateInternal inflates
    // R.layout.fragment_spam_message_setting and returns the binding the library creates for it.
    return ViewDataBinding.<FragmentSpamMessageSettingBinding>inflateInternal(inflater, R.layout.fragment_spam_message_setting, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSpamMessageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above but with no parent, so the root view gets no layout parameters
    // from a container.
    return ViewDataBinding.<FragmentSpamMessageSettingBinding>inflateInternal(inflater, R.layout.fragment_spam_message_setting, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_spam_message_setting instead of inflating a new
   * one.
   */
  public static FragmentSpamMessageSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamMessageSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding for this layout id, and the cast narrows the result to
    // this type.
    return (FragmentSpamMessageSettingBinding)bind(component, view, R.layout.fragment_spam_message_setting);
  }
}
