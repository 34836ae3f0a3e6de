/*
 * Declares the abstract binding for the fragment_virus_scan_main layout. It holds public final
 * handles for the manual scan button, the history and settings cards, the enable switch, and the
 * status and text views, plus the bindable VirusScanMainViewModel. Instances come from one of two
 * paths. inflate creates the layout resource, and bind wraps a hierarchy that is already inflated.
 * Both go through ViewDataBinding with the default component unless a deprecated overload supplies
 * one. A subclass passes the view references to the protected constructor and implements
 * setViewModel.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import jp.norvemex.security.R;
import jp.norvemex.security.virus.viewmodel.VirusScanMainViewModel;

/**
 * The view handles are fixed at construction and declared non-null, so callers can use them
 * directly after inflate or bind.
 */
public abstract class FragmentVirusScanMainBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonManualScan;

  @NonNull
  public final MaterialCardView cardHistory;

  @NonNull
  public final MaterialCardView cardSettings;

  @NonNull
  public final View dividerEnabled;

  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgArrowHistory;

  @NonNull
  public final ConstraintLayout layoutHistory;

  @NonNull
  public final ConstraintLayout layoutSettings;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Switch switchEnabled;

  @NonNull
  public final MaterialTextView textDatDate;

  @NonNull
  public final TextView textDatDateTitle;

  @NonNull
  public final TextView textHistory;

  @NonNull
  public final TextView textHistoryDangerCount;

  @NonNull
  public final TextView textHistoryDescription;

  @NonNull
  public final TextView textSettings;

  @NonNull
  public final TextView textSettingsDescription;

  @NonNull
  public final MaterialTextView textSettingsTitle;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textVirusScanEnabled;

  @Bindable
  protected VirusScanMainViewModel mViewModel;

  /**
   * Stores each view reference as given, in parameter order. _localFieldCount goes to the base
   * class unchanged.
   */
  protected FragmentVirusScanMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button buttonManualScan, MaterialCardView cardHistory,
      MaterialCardView cardSettings, View dividerEnabled, ImageView imageStatus, ImageView imgArrow,
      ImageView imgArrowHistory, ConstraintLayout layoutHistory, ConstraintLayout layoutSettings,
      ConstraintLayout rootLayout, Switch switchEnabled, MaterialTextView textDatDate,
      TextView textDatDateTitle, TextView textHistory, TextView textHistoryDangerCount,
      TextView textHistoryDescription, TextView textSettings, TextView textSettingsDescription,
      MaterialTextView textSettingsTitle, TextView textStatus, TextView textVirusScanEnabled) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonManualScan = buttonManualScan;
    this.cardHistory = cardHistory;
    this.cardSettings = cardSettings;
    this.dividerEnabled = dividerEnabled;
    this.imageStatus = imageStatus;
    this.imgArrow = imgArrow;
    this.imgArrowHistory = imgArrowHistory;
    this.layoutHistory = layoutHistory;
    this.layoutSettings = layoutSettings;
    this.rootLayout = rootLayout;
    this.switchEnabled = switchEnabled;
    this.textDatDate = textDatDate;
    this.textDatDateTitle = textDatDateTitle;
    this.textHistory = textHistory;
    this.textHistoryDangerCount = textHistoryDangerCount;
    this.textHistoryDescription = textHistoryDescription;
    this.textSettings = textSettings;
    this.textSettingsDescription = textSettingsDescription;
    this.textSettingsTitle = textSettingsTitle;
    this.textStatus = textStatus;
    this.textVirusScanEnabled = textVirusScanEnabled;
  }

  /**
   * The subclass decides how a new model, or null, reaches the views.
   */
  public abstract void setViewModel(@Nullable VirusScanMainViewModel viewModel);

  @Nullable
  public VirusScanMainViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses DataBindingUtil's default component. With attachToRoot false, root only provides layout
   * parameters and the new view is left detached.
   */
  @NonNull
  public static FragmentVirusScanMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The main-screen layout resource is fixed here. inflateInternal builds the hierarchy and
   * returns its binding.
   */
  @NonNull
  @Deprecated
  public static FragmentVirusScanMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVirusScanMainBinding>inflateInternal(inflater, R.layout.fragment_virus_scan_main, root, attachToRoot, component);
  }

  /**
   * Creates the layout with no parent, the same as a null root with attachToRoot false.
   */
  @NonNull
  public static FragmentVirusScanMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Like the overload above, but with an explicit component and always detached.
   */
  @NonNull
  @Deprecated
  public static FragmentVirusScanMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVirusScanMainBinding>inflateInternal(inflater, R.layout.fragment_virus_scan_main, null, false, component);
  }

  /**
   * Wraps an existing root view from this layout, using the default component.
   */
  public static FragmentVirusScanMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The base-class bind result is cast to this type before it is returned.
   */
  @Deprecated
  public static FragmentVirusScanMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVirusScanMainBinding)bind(component, view, R.layout.fragment_virus_scan_main);
  }
}
