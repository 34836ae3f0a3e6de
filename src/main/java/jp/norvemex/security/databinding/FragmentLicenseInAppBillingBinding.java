/*
 * Declares the typed view handles and view-model slot for the in-app billing license screen, plus
 * static factories that create them. Each inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.fragment_license_in_app_billing, and bind wraps a view already inflated from that
 * layout. The casts hold because the library returns the concrete subclass registered for that
 * layout. A subclass fills the final view fields through the protected constructor and decides
 * what setViewModel does; getViewModel returns whatever was last stored in mViewModel.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import jp.norvemex.security.R;
import jp.norvemex.security.license.viewmodel.LicenseInAppBillingViewModel;

public abstract class FragmentLicenseInAppBillingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSubscription;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ConstraintLayout layoutApp;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textCaution;

  @NonNull
  public final TextView textCautionFive;

  @NonNull
  public final TextView textCautionFour;

  @NonNull
  public final TextView textCautionSeven;

  @NonNull
  public final TextView textCautionSix;

  @NonNull
  public final TextView textCautionThree;

  @NonNull
  public final TextView textCautionTwo;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textDot;

  @NonNull
  public final TextView textDotFive;

  @NonNull
  public final TextView textDotFour;

  @NonNull
  public final TextView textDotSeven;

  @NonNull
  public final TextView textDotSix;

  @NonNull
  public final TextView textDotThree;

  @NonNull
  public final TextView textDotTwo;

  @NonNull
  public final TextView textPackTitle;

  @NonNull
  public final TextView textSubscriptionTitle;

  @NonNull
  public final TextView textTermOfUse;

  @NonNull
  public final TextView textTrial;

  @Bindable
  protected LicenseInAppBillingViewModel mViewModel;

  /**
   * Parameters follow the field names alphabetically, not screen order. Callers must pass each
   * view in its exact position, because the many TextView parameters cannot be told apart by type;
   * a swapped pair compiles but points fields at the wrong views.
   */
  protected FragmentLicenseInAppBillingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSubscription, MaterialCardView card,
      ConstraintLayout layout, ConstraintLayout layoutApp, ConstraintLayout rootLayout,
      TextView textCaution, TextView textCautionFive, TextView textCautionFour,
      TextView textCautionSeven, TextView textCautionSix, TextView textCautionThree,
      TextView textCautionTwo, TextView textDescription, TextView textDot, TextView textDotFive,
      TextView textDotFour, TextView textDotSeven, TextView textDotSix, TextView textDotThree,
      TextView textDotTwo, TextView textPackTitle, TextView textSubscriptionTitle,
      TextView textTermOfUse, TextView textTrial) {
    // _localFieldCount tells the parent how many observable fields the subclass will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubscription = btnSubscription;
    this.card = card;
    this.layout = layout;
    this.layoutApp = layoutApp;
    this.rootLayout = rootLayout;
    this.textCaution = textCaution;
    this.textCautionFive = textCautionFive;
    this.textCautionFour = textCautionFour;
    this.textCautionSeven = textCautionSeven;
    this.textCautionSix = textCautionSix;
    this.textCautionThree = textCautionThree;
    this.textCautionTwo = textCautionTwo;
    this.textDescription = textDescription;
    this.textDot = textDot;
    this.textDotFive = textDotFive;
    this.textDotFour = textDotFour;
    this.textDotSeven = textDotSeven;
    this.textDotSix = textDotSix;
    this.textDotThree = textDotThree;
    this.textDotTwo = textDotTwo;
    this.textPackTitle = textPackTitle;
    this.textSubscriptionTitle = textSubscriptionTitle;
    this.textTermOfUse = textTermOfUse;
    this.textTrial = textTrial;
  }

  /**
   * The subclass decides whether setting the model also triggers a rebind.
   */
  public abstract void setViewModel(@Nullable LicenseInAppBillingViewModel viewModel);

  @Nullable
  public LicenseInAppBillingViewModel getViewModel() {
    // Returns null when no view model has been set.
    return mViewModel;
  }

  @NonNull
  public static FragmentLicenseInAppBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLicenseInAppBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a container itself.
    return (FragmentLicenseInAppBillingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_license_in_app_billing, null, false, component);
  }

  @NonNull
  public static FragmentLicenseInAppBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated view is added to root immediately; otherwise root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLicenseInAppBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal returns the binding class registered for this layout
    // id.
    return (FragmentLicenseInAppBillingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_license_in_app_billing, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLicenseInAppBillingBinding bind(@NonNull View view) {
    // Reuses a binding already stored on the view or builds a new one; the view must come from
    // this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLicenseInAppBillingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // A view from another layout makes the library's lookup or this cast fail.
    return (FragmentLicenseInAppBillingBinding)bind(component, view, R.layout.fragment_license_in_app_billing);
  }
}
