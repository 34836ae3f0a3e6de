/*
 * Declares the typed view fields and a view-model slot for the
 * fragment_license_double_billing_alert layout as an abstract ViewDataBinding. The static inflate
 * and bind methods pass the layout id and a binding component to ViewDataBinding. They receive
 * back the binding for that layout, cast to this type. Callers reach instances only through these
 * methods. The view fields are fixed in the constructor, while the view model is set separately
 * through setViewModel and read back through getViewModel.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import jp.norvemex.security.R;
import jp.norvemex.security.license.viewmodel.LicenseDoubleBillingAlertViewModel;

/**
 * Abstract, so it is never created directly; the objects returned by inflate and bind are
 * instances of a subclass that implements setViewModel.
 */
public abstract class FragmentLicenseDoubleBillingAlertBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonClose;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final MaterialCardView cardCancel;

  @NonNull
  public final CheckBox checkNotDisplay;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ConstraintLayout layoutAttention;

  @NonNull
  public final ConstraintLayout layoutCancel;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textAlert;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textGooglePlayTitle;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textProcedureCaution;

  @NonNull
  public final TextView textProcedureDescription;

  @NonNull
  public final TextView textProcedureOne;

  @NonNull
  public final TextView textProcedureTwo;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textUseApp;

  @Bindable
  protected LicenseDoubleBillingAlertViewModel mViewModel;

  /**
   * Passes _bindingComponent, _root and _localFieldCount straight to the ViewDataBinding
   * constructor and stores each view as given, with no null checks of its own.
   */
  protected FragmentLicenseDoubleBillingAlertBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button buttonClose, MaterialCardView card, MaterialCardView cardCancel,
      CheckBox checkNotDisplay, ImageView imgArrow, ConstraintLayout layout,
      ConstraintLayout layoutAttention, ConstraintLayout layoutCancel, ConstraintLayout rootLayout,
      TextView textAlert, TextView textCancel, TextView textDescription,
      TextView textGooglePlayTitle, TextView textOne, TextView textProcedureCaution,
      TextView textProcedureDescription, TextView textProcedureOne, TextView textProcedureTwo,
      TextView textTwo, TextView textUseApp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonClose = buttonClose;
    this.card = card;
    this.cardCancel = cardCancel;
    this.checkNotDisplay = checkNotDisplay;
    this.imgArrow = imgArrow;
    this.layout = layout;
    this.layoutAttention = layoutAttention;
    this.layoutCancel = layoutCancel;
    this.rootLayout = rootLayout;
    this.textAlert = textAlert;
    this.textCancel = textCancel;
    this.textDescription = textDescription;
    this.textGooglePlayTitle = textGooglePlayTitle;
    this.textOne = textOne;
    this.textProcedureCaution = textProcedureCaution;
    this.textProcedureDescription = textProcedureDescription;
    this.textProcedureOne = textProcedureOne;
    this.textProcedureTwo = textProcedureTwo;
    this.textTwo = textTwo;
    this.textUseApp = textUseApp;
  }

  /**
   * Abstract, so the setter's behaviour lies in the implementing subclass. It accepts null,
   * matching the nullable getter.
   */
  public abstract void setViewModel(
      @Nullable LicenseDoubleBillingAlertViewModel viewModel);

  @Nullable
  public LicenseDoubleBillingAlertViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same as the four-argument form, with DataBindingUtil.getDefaultComponent() as the component.
   */
  @NonNull
  public static FragmentLicenseDoubleBillingAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLicenseDoubleBillingAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by resource id into root, attaching it when attachToRoot
    // is true, and returns the binding for that layout cast to this type.
    return ViewDataBinding.<FragmentLicenseDoubleBillingAlertBinding>inflateInternal(inflater, R.layout.fragment_license_double_billing_alert, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLicenseDoubleBillingAlertBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with the default component, so the tree is inflated with no parent and left
    // detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLicenseDoubleBillingAlertBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes null and false for root and attachToRoot, so the tree has no parent layout parameters
    // and is not attached anywhere.
    return ViewDataBinding.<FragmentLicenseDoubleBillingAlertBinding>inflateInternal(inflater, R.layout.fragment_license_double_billing_alert, null, false, component);
  }

  @NonNull
  public static FragmentLicenseDoubleBillingAlertBinding bind(@NonNull View view) {
    // For a view tree that already exists; delegates to the two-argument form with the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLicenseDoubleBillingAlertBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited static bind(Object, View, int) returns the binding for the given layout id.
    // The cast relies on view having been inflated from this layout.
    return (FragmentLicenseDoubleBillingAlertBinding)bind(component, view, R.layout.fragment_license_double_billing_alert);
  }
}
