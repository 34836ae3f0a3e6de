/*
 * Declares the abstract data-binding class for the fragment_virus_scan_settings layout. It holds
 * final references to the layout's switches, dividers, groups, arrows, scroll view and text views.
 * It also holds a bindable VirusScanSettingsViewModel field, which a concrete subclass fills
 * through setViewModel. The static inflate and bind factories pass the layout id to
 * ViewDataBinding. ViewDataBinding builds the binding, which calls this protected constructor with
 * the views it found, and the result is returned as this type. The overloads without a component
 * argument use DataBindingUtil's default component.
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
import jp.norvemex.security.virus.viewmodel.VirusScanSettingsViewModel;

/**
 * ウイルススキャン設定フラグメントのデータバイディング
 */
public abstract class FragmentVirusScanSettingsBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat checkNotification;

  @NonNull
  public final SwitchCompat checkRealtimeScan;

  @NonNull
  public final SwitchCompat checkScanFile;

  @NonNull
  public final SwitchCompat checkScanProgram;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View dividerScanFile;

  @NonNull
  public final View dividerUpdate;

  @NonNull
  public final ConstraintLayout groupDatAutoUpdate;

  @NonNull
  public final ConstraintLayout groupNotification;

  @NonNull
  public final ConstraintLayout groupRealtimescan;

  @NonNull
  public final ConstraintLayout groupScanFile;

  @NonNull
  public final ConstraintLayout groupScanProgram;

  @NonNull
  public final ConstraintLayout groupSchedule;

  @NonNull
  public final ImageView imageArrowSchedule;

  @NonNull
  public final ImageView imageArrowUpdate;

  @NonNull
  public final NestedScrollView rootScrollView;

  @NonNull
  public final TextView textCaution;

  @NonNull
  public final TextView textDatAutoUpdateDescription;

  @NonNull
  public final TextView textDatAutoUpdateSchedule;

  @NonNull
  public final TextView textDatAutoUpdateTitle;

  @NonNull
  public final TextView textNotification;

  @NonNull
  public final TextView textNotificationDescription;

  @NonNull
  public final TextView textNotificationTitle;

  @NonNull
  public final TextView textScanFile;

  @NonNull
  public final TextView textScanFileDescription;

  @NonNull
  public final TextView textScanProgram;

  @NonNull
  public final TextView textScanProgramDescription;

  @NonNull
  public final TextView textScanSchedule;

  @NonNull
  public final TextView textScanSettings;

  @NonNull
  public final TextView textScheduleDescription;

  @NonNull
  public final TextView textScheduleTitle;

  @NonNull
  public final TextView textSummaryWarningSound;

  @NonNull
  public final TextView textWarningSound;

  @NonNull
  public final TextView textWarningTitle;

  @Bindable
  protected VirusScanSettingsViewModel mViewModel;

  /**
   * Only stores the views it is given. _localFieldCount goes to ViewDataBinding as the number of
   * observable slots the subclass uses. The views must arrive in the parameter order shown.
   */
  protected FragmentVirusScanSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchCompat checkNotification, SwitchCompat checkRealtimeScan,
      SwitchCompat checkScanFile, SwitchCompat checkScanProgram, View divider1, View divider2,
      View divider4, View divider5, View dividerScanFile, View dividerUpdate,
      ConstraintLayout groupDatAutoUpdate, ConstraintLayout groupNotification,
      ConstraintLayout groupRealtimescan, ConstraintLayout groupScanFile,
      ConstraintLayout groupScanProgram, ConstraintLayout groupSchedule, ImageView imageArrowSchedule,
      ImageView imageArrowUpdate, NestedScrollView rootScrollView, TextView textCaution,
      TextView textDatAutoUpdateDescription, TextView textDatAutoUpdateSchedule,
      TextView textDatAutoUpdateTitle, TextView textNotification, TextView textNotificationDescription,
      TextView textNotificationTitle, TextView textScanFile, TextView textScanFileDescription,
      TextView textScanProgram, TextView textScanProgramDescription, TextView textScanSchedule,
      TextView textScanSettings, TextView textScheduleDescription, TextView textScheduleTitle,
      TextView textSummaryWarningSound, TextView textWarningSound, TextView textWarningTitle) {
    // The super call must come first, and the view fields can only be assigned after it.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkNotification = checkNotification;
    this.checkRealtimeScan = checkRealtimeScan;
    this.checkScanFile = checkScanFile;
    this.checkScanProgram = checkScanProgram;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.dividerScanFile = dividerScanFile;
    this.dividerUpdate = dividerUpdate;
    this.groupDatAutoUpdate = groupDatAutoUpdate;
    this.groupNotification = groupNotification;
    this.groupRealtimescan = groupRealtimescan;
    this.groupScanFile = groupScanFile;
    this.groupScanProgram = groupScanProgram;
    this.groupSchedule = groupSchedule;
    this.imageArrowSchedule = imageArrowSchedule;
    this.imageArrowUpdate = imageArrowUpdate;
    this.rootScrollView = rootScrollView;
    this.textCaution = textCaution;
    this.textDatAutoUpdateDescription = textDatAutoUpdateDescription;
    this.textDatAutoUpdateSchedule = textDatAutoUpdateSchedule;
    this.textDatAutoUpdateTitle = textDatAutoUpdateTitle;
    this.textNotification = textNotification;
    this.textNotificationDescription = textNotificationDescription;
    this.textNotificationTitle = textNotificationTitle;
    this.textScanFile = textScanFile;
    this.textScanFileDescription = textScanFileDescription;
    this.textScanProgram = textScanProgram;
    this.textScanProgramDescription = textScanProgramDescription;
    this.textScanSchedule = textScanSchedule;
    this.textScanSettings = textScanSettings;
    this.textScheduleDescription = textScheduleDescription;
    this.textScheduleTitle = textScheduleTitle;
    this.textSummaryWarningSound = textSummaryWarningSound;
    this.textWarningSound = textWarningSound;
    this.textWarningTitle = textWarningTitle;
  }

  /**
   * Returns the model stored by the last setViewModel, or null before any call.
   */
  @Nullable
  public VirusScanSettingsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Left to the concrete subclass. This class only declares the setter and reads the stored field.
   */
  public abstract void setViewModel(@Nullable VirusScanSettingsViewModel viewModel);

  /**
   * Inflates the layout into root with the default component. As with LayoutInflater, a true
   * attachToRoot adds the new view to root.
   */
  @NonNull
  public static FragmentVirusScanSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes an explicit component. inflateInternal inflates the layout id
   * and builds the binding from the inflated view.
   */
  @NonNull
  @Deprecated
  public static FragmentVirusScanSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVirusScanSettingsBinding>inflateInternal(inflater, R.layout.fragment_virus_scan_settings, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so no container's layout params apply to the root
   * view.
   */
  @NonNull
  public static FragmentVirusScanSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVirusScanSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null and false here match the parentless, unattached case of the overload above.
    return ViewDataBinding.<FragmentVirusScanSettingsBinding>inflateInternal(inflater, R.layout.fragment_virus_scan_settings, null, false, component);
  }

  /**
   * Wraps a view that is already inflated. The view should be the root of this layout.
   */
  public static FragmentVirusScanSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVirusScanSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVirusScanSettingsBinding)bind(component, view, R.layout.fragment_virus_scan_settings);
  }
}
