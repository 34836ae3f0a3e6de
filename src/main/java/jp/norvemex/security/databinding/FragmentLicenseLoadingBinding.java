/*
 * Exposes the progress bar, root container and text of the license loading layout as final fields
 * and builds the binding from fragment_license_loading. Inflate overloads without a parent use a
 * null root and attachToRoot false. Every path ends in inflateInternal or bind with this layout id
 * and casts the returned binding. The layout has no variable, so the class has no view-model
 * field.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public abstract class FragmentLicenseLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textLoading;

  /**
   * The order progress, rootLayout, textLoading must match what the subclass passes. The three
   * have different types, so a mismatch fails to compile.
   */
  protected FragmentLicenseLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progress, ConstraintLayout rootLayout, TextView textLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
    this.rootLayout = rootLayout;
    this.textLoading = textLoading;
  }

  @NonNull
  public static FragmentLicenseLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLicenseLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root to a container.
    return (FragmentLicenseLoadingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_license_loading, null, false, component);
  }

  @NonNull
  public static FragmentLicenseLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root at once; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLicenseLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentLicenseLoadingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_license_loading, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLicenseLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLicenseLoadingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding already stored on the view if there is one, otherwise builds one; either
    // way the view must come from this layout.
    return (FragmentLicenseLoadingBinding)bind(component, view, R.layout.fragment_license_loading);
  }
}
