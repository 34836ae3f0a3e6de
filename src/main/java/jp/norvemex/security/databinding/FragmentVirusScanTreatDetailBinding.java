/*
 * Declares the view references for the threat detail layout and the static factories that inflate
 * it or attach to an existing view. It has no data variables. The fields are filled once by the
 * constructor, and the factories all go through ViewDataBinding with
 * R.layout.fragment_virus_scan_treat_detail, returning the concrete binding the library creates
 * for that layout.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public abstract class FragmentVirusScanTreatDetailBinding extends ViewDataBinding {
  /**
   * Every view field is final and non-null and is set only in the constructor; a subclass supplies
   * the views from its mapped view array.
   */
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ConstraintLayout layoutAppInfo;

  @NonNull
  public final ConstraintLayout layoutThreatInfo;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textAppInfoTitle;

  @NonNull
  public final TextView textAppName;

  @NonNull
  public final TextView textAppPackage;

  @NonNull
  public final TextView textExplainThreat;

  @NonNull
  public final TextView textExplainThreatDelete;

  @NonNull
  public final TextView textThreatName;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textVersion;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots to reserve; the concrete
   * subclass passes 0 because it observes nothing.
   */
  protected FragmentVirusScanTreatDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnDelete, ImageView imageIcon,
      ConstraintLayout layoutAppInfo, ConstraintLayout layoutThreatInfo,
      ConstraintLayout rootLayout, TextView textAppInfoTitle, TextView textAppName,
      TextView textAppPackage, TextView textExplainThreat, TextView textExplainThreatDelete,
      TextView textThreatName, TextView textTitle, TextView textVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.imageIcon = imageIcon;
    this.layoutAppInfo = layoutAppInfo;
    this.layoutThreatInfo = layoutThreatInfo;
    this.rootLayout = rootLayout;
    this.textAppInfoTitle = textAppInfoTitle;
    this.textAppName = textAppName;
    this.textAppPackage = textAppPackage;
    this.textExplainThreat = textExplainThreat;
    this.textExplainThreatDelete = textExplainThreatDelete;
    this.textThreatName = textThreatName;
    this.textTitle = textTitle;
    this.textVersion = textVersion;
  }

  @NonNull
  public static FragmentVirusScanTreatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent from DataBindingUtil; with attachToRoot
    // true, the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVirusScanTreatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVirusScanTreatDetailBinding>inflateInternal(inflater, R.layout.fragment_virus_scan_treat_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVirusScanTreatDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVirusScanTreatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the root view to a parent
    // itself.
    return ViewDataBinding.<FragmentVirusScanTreatDetailBinding>inflateInternal(inflater, R.layout.fragment_virus_scan_treat_detail, null, false, component);
  }

  public static FragmentVirusScanTreatDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVirusScanTreatDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to an already inflated view instead of inflating one; the cast assumes the view came
    // from R.layout.fragment_virus_scan_treat_detail.
    return (FragmentVirusScanTreatDetailBinding)bind(component, view, R.layout.fragment_virus_scan_treat_detail);
  }
}
