/*
 * Gives typed access to the views of the fragment_spam_message_top layout and holds the
 * SpamMessageTopViewModel bound to it. The fields cover two cards, each with an inner layout, a
 * title, a description and an arrow icon. They also cover a status image and text, a function
 * title, a switch with its label and divider, and an inner navigation layout. The root scroll view
 * is not a field here. inflate creates the layout and bind wraps an existing view, and each
 * overload reaches a ViewDataBinding helper that returns the concrete subclass. View fields are
 * final and assigned once in the constructor.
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
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import jp.norvemex.security.R;
import jp.norvemex.security.spammessage.viewmodel.SpamMessageTopViewModel;

abstract public class FragmentSpamMessageTopBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardCallHistory;

  @NonNull
  public final MaterialCardView cardSettings;

  @NonNull
  public final View dividerEnabled;

  @NonNull
  public final ImageFilterView imageStatus;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgArrowSettings;

  @NonNull
  public final ConstraintLayout layoutHistory;

  @NonNull
  public final ConstraintLayout layoutSettings;

  @NonNull
  public final ConstraintLayout navMenuHome;

  @NonNull
  public final SwitchCompat switchEnabled;

  @NonNull
  public final TextView textCallHistory;

  @NonNull
  public final TextView textDeviceStatus;

  @NonNull
  public final TextView textFunctionTitle;

  @NonNull
  public final TextView textHistoryDescription;

  @NonNull
  public final TextView textSettings;

  @NonNull
  public final TextView textSettingsDescription;

  @NonNull
  public final TextView textSpamMessageEnabled;

  @Bindable
  protected SpamMessageTopViewModel mViewModel;

  /**
   * Receives 17 views already cast by the subclass, in the same order as the fields.
   * _localFieldCount is forwarded as the number of observable fields the binding tracks.
   */
  protected FragmentSpamMessageTopBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialCardView cardCallHistory, MaterialCardView cardSettings,
      View dividerEnabled, ImageFilterView imageStatus, ImageView imgArrow,
      ImageView imgArrowSettings, ConstraintLayout layoutHistory, ConstraintLayout layoutSettings,
      ConstraintLayout navMenuHome, SwitchCompat switchEnabled, TextView textCallHistory,
      TextView textDeviceStatus, TextView textFunctionTitle, TextView textHistoryDescription,
      TextView textSettings, TextView textSettingsDescription, TextView textSpamMessageEnabled) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardCallHistory = cardCallHistory;
    this.cardSettings = cardSettings;
    this.dividerEnabled = dividerEnabled;
    this.imageStatus = imageStatus;
    this.imgArrow = imgArrow;
    this.imgArrowSettings = imgArrowSettings;
    this.layoutHistory = layoutHistory;
    this.layoutSettings = layoutSettings;
    this.navMenuHome = navMenuHome;
    this.switchEnabled = switchEnabled;
    this.textCallHistory = textCallHistory;
    this.textDeviceStatus = textDeviceStatus;
    this.textFunctionTitle = textFunctionTitle;
    this.textHistoryDescription = textHistoryDescription;
    this.textSettings = textSettings;
    this.textSettingsDescription = textSettingsDescription;
    this.textSpamMessageEnabled = textSpamMessageEnabled;
  }

  /**
   * Left abstract, so storing a model and any rebinding it triggers are decided by the concrete
   * class.
   */
  public abstract void setViewModel(@Nullable SpamMessageTopViewModel viewModel);

  @Nullable
  public SpamMessageTopViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpamMessageTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, without attaching, and with the library's default binding
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSpamMessageTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component. With attachToRoot true the new view is added to root. With
    // false, root only lends its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamMessageTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Marked deprecated but still the path the three-argument inflate takes. inflateInternal
    // inflates R.layout.fragment_spam_message_top and returns the matching binding.
    return ViewDataBinding.<FragmentSpamMessageTopBinding>inflateInternal(inflater, R.layout.fragment_spam_message_top, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentSpamMessageTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above with a null parent and no attaching, which is the path the
    // one-argument inflate reaches.
    return ViewDataBinding.<FragmentSpamMessageTopBinding>inflateInternal(inflater, R.layout.fragment_spam_message_top, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_spam_message_top, using the default component.
   */
  public static FragmentSpamMessageTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamMessageTopBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind finds the binding registered for this layout id, and the cast narrows it to
    // this class.
    return (FragmentSpamMessageTopBinding)bind(component, view, R.layout.fragment_spam_message_top);
  }
}
