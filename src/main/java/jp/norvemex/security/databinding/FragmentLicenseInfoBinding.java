/*
 * Holds the single text view of the license info layout and creates the binding from
 * fragment_license_info, either by inflating or by wrapping an existing view. The no-parent
 * inflate overloads pass a null root with attachToRoot false, and the others pass the caller's
 * values through. bind looks up or builds the binding for a view of this layout, and each path
 * casts the library's result to this type.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public abstract class FragmentLicenseInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView textLicense;

  /**
   * Takes no view model; the subclass passes the view found for textLicense and its count of
   * observable fields.
   */
  protected FragmentLicenseInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textLicense) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textLicense = textLicense;
  }

  @NonNull
  public static FragmentLicenseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLicenseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must attach the returned root view itself.
    return (FragmentLicenseInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_license_info, null, false, component);
  }

  @NonNull
  public static FragmentLicenseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLicenseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root at once; otherwise root only supplies
    // layout parameters.
    return (FragmentLicenseInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_license_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLicenseInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLicenseInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from fragment_license_info for the cast to succeed.
    return (FragmentLicenseInfoBinding)bind(component, view, R.layout.fragment_license_info);
  }
}
