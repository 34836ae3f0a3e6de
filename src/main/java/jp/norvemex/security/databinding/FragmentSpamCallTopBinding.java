/*
 * Declares the binding for the fragment_spam_call_top layout, holding final references to every
 * view it exposes and a bindable SpamCallTopViewModel slot. The static inflate methods build the
 * view tree from that layout, while bind wraps a root view already inflated from it. Both return
 * an instance whose constructor assigns each view field exactly once, so fields never change
 * afterwards. The overloads without a component argument pass DataBindingUtil's default component
 * to the deprecated ones. setViewModel is abstract, so whether storing a view model triggers a
 * rebind depends on the concrete subclass.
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
import com.google.android.material.textview.MaterialTextView;

import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallTopViewModel;

public abstract class FragmentSpamCallTopBinding extends ViewDataBinding {
  /**
   * Declared with the fully qualified class name, this is the same MaterialCardView type the
   * constructor takes by its imported name; the other fully qualified fields follow the same
   * pattern.
   */
  @NonNull
  public final com.google.android.material.card.MaterialCardView cardCallHistory;

  @NonNull
  public final com.google.android.material.card.MaterialCardView cardDeniedList;

  @NonNull
  public final com.google.android.material.card.MaterialCardView cardReport;

  @NonNull
  public final com.google.android.material.card.MaterialCardView cardSettings;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View dividerEnabled;

  /**
   * ImageFilterView is an ImageView subclass, so code written for ImageView also works on it.
   */
  @NonNull
  public final androidx.constraintlayout.utils.widget.ImageFilterView imageStatus;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgArrowDeniedList;

  @NonNull
  public final ImageView imgArrowReport;

  @NonNull
  public final ImageView imgArrowSettings;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutCallHistory;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutDeniedList;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutReport;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layoutSettings;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout navMenuHome;

  /**
   * SwitchCompat is a CompoundButton, so its state is read with isChecked and observed with
   * setOnCheckedChangeListener.
   */
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat switchEnabled;

  @NonNull
  public final TextView textCallHistory;

  @NonNull
  public final TextView textCallHistoryDescription;

  /**
   * MaterialTextView extends TextView, so it can be handled like textDatLastUpdatedTitle; only
   * Material-specific calls need this narrower type.
   */
  @NonNull
  public final com.google.android.material.textview.MaterialTextView textDatLastUpdated;

  @NonNull
  public final TextView textDatLastUpdatedTitle;

  @NonNull
  public final com.google.android.material.textview.MaterialTextView textDatVersion;

  @NonNull
  public final TextView textDatVersionTitle;

  @NonNull
  public final TextView textDeniedList;

  @NonNull
  public final TextView textDeniedListDescription;

  @NonNull
  public final TextView textDeviceStatus;

  @NonNull
  public final TextView textFunctionTitle;

  @NonNull
  public final TextView textReport;

  @NonNull
  public final TextView textReportDescription;

  @NonNull
  public final TextView textSettings;

  @NonNull
  public final TextView textSettingsDescription;

  @NonNull
  public final TextView textSpamCallEnabled;

  /**
   * Stays null until setViewModel in a subclass stores one, so getViewModel callers must handle
   * null.
   */
  @Bindable
  protected SpamCallTopViewModel mViewModel;

  /**
   * Takes 31 views in a fixed positional order. First come four MaterialCardView, a View, an
   * ImageFilterView, four ImageView, five ConstraintLayout and a SwitchCompat. Then follow fifteen
   * text views, two of which are MaterialTextView. Many neighbours share a type, so a subclass
   * that passes two of them in the wrong order still compiles but assigns the wrong view to a
   * field.
   */
  protected FragmentSpamCallTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardCallHistory, MaterialCardView cardDeniedList, MaterialCardView cardReport,
      MaterialCardView cardSettings, View dividerEnabled, ImageFilterView imageStatus,
      ImageView imgArrow, ImageView imgArrowDeniedList, ImageView imgArrowReport,
      ImageView imgArrowSettings, ConstraintLayout layoutCallHistory,
      ConstraintLayout layoutDeniedList, ConstraintLayout layoutReport,
      ConstraintLayout layoutSettings, ConstraintLayout navMenuHome, SwitchCompat switchEnabled,
      TextView textCallHistory, TextView textCallHistoryDescription,
      MaterialTextView textDatLastUpdated, TextView textDatLastUpdatedTitle,
      MaterialTextView textDatVersion, TextView textDatVersionTitle, TextView textDeniedList,
      TextView textDeniedListDescription, TextView textDeviceStatus, TextView textFunctionTitle,
      TextView textReport, TextView textReportDescription, TextView textSettings,
      TextView textSettingsDescription, TextView textSpamCallEnabled) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardCallHistory = cardCallHistory;
    this.cardDeniedList = cardDeniedList;
    this.cardReport = cardReport;
    this.cardSettings = cardSettings;
    this.dividerEnabled = dividerEnabled;
    this.imageStatus = imageStatus;
    this.imgArrow = imgArrow;
    this.imgArrowDeniedList = imgArrowDeniedList;
    this.imgArrowReport = imgArrowReport;
    this.imgArrowSettings = imgArrowSettings;
    this.layoutCallHistory = layoutCallHistory;
    this.layoutDeniedList = layoutDeniedList;
    this.layoutReport = layoutReport;
    this.layoutSettings = layoutSettings;
    this.navMenuHome = navMenuHome;
    this.switchEnabled = switchEnabled;
    this.textCallHistory = textCallHistory;
    this.textCallHistoryDescription = textCallHistoryDescription;
    this.textDatLastUpdated = textDatLastUpdated;
    this.textDatLastUpdatedTitle = textDatLastUpdatedTitle;
    this.textDatVersion = textDatVersion;
    this.textDatVersionTitle = textDatVersionTitle;
    this.textDeniedList = textDeniedList;
    this.textDeniedListDescription = textDeniedListDescription;
    this.textDeviceStatus = textDeviceStatus;
    this.textFunctionTitle = textFunctionTitle;
    this.textReport = textReport;
    this.textReportDescription = textReportDescription;
    this.textSettings = textSettings;
    this.textSettingsDescription = textSettingsDescription;
    this.textSpamCallEnabled = textSpamCallEnabled;
  }

  /**
   * Abstract here; the concrete subclass decides whether storing the view model also marks
   * bindings dirty and requests a rebind.
   */
  public abstract void setViewModel(@Nullable SpamCallTopViewModel viewModel);

  @Nullable
  public SpamCallTopViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpamCallTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which is null when none has been
    // installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_spam_call_top into root according to attachToRoot
    // and returns the binding for the inflated view.
    return ViewDataBinding.<FragmentSpamCallTopBinding>inflateInternal(inflater, R.layout.fragment_spam_call_top, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpamCallTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the two-argument overload, which inflates without any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach false means the returned root view has no parent and receives no
    // layout params from one.
    return ViewDataBinding.<FragmentSpamCallTopBinding>inflateInternal(inflater, R.layout.fragment_spam_call_top, null, false, component);
  }

  public static FragmentSpamCallTopBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamCallTopBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id so the lookup yields the binding for fragment_spam_call_top, which
    // the cast then narrows to this type.
    return (FragmentSpamCallTopBinding)bind(component, view, R.layout.fragment_spam_call_top);
  }
}
