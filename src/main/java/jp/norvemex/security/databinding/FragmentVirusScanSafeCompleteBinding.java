/*
 * Binding for the fragment_virus_scan_safe_complete layout that holds the layout's image, its root
 * ConstraintLayout and two text views. It offers static inflate and bind factories that all end in
 * ViewDataBinding calls with that layout id. It declares no variables, so nothing is observed or
 * rebound here.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public abstract class FragmentVirusScanSafeCompleteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textComplete;

  @NonNull
  public final TextView textMessage;

  /**
   * A subclass supplies these views after mapping them from the inflated tree; _localFieldCount
   * goes straight to ViewDataBinding.
   */
  protected FragmentVirusScanSafeCompleteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView image, ConstraintLayout rootLayout, TextView textComplete,
      TextView textMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.rootLayout = rootLayout;
    this.textComplete = textComplete;
    this.textMessage = textMessage;
  }

  @NonNull
  public static FragmentVirusScanSafeCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVirusScanSafeCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVirusScanSafeCompleteBinding>inflateInternal(inflater, R.layout.fragment_virus_scan_safe_complete, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVirusScanSafeCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVirusScanSafeCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container.
    return ViewDataBinding.<FragmentVirusScanSafeCompleteBinding>inflateInternal(inflater, R.layout.fragment_virus_scan_safe_complete, null, false, component);
  }

  public static FragmentVirusScanSafeCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVirusScanSafeCompleteBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated fragment_virus_scan_safe_complete layout for the
    // cast to this type to hold.
    return (FragmentVirusScanSafeCompleteBinding)bind(component, view, R.layout.fragment_virus_scan_safe_complete);
  }
}
