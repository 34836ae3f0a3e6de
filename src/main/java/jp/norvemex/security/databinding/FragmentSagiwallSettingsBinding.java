/*
 * Holds the views of the settings layout, fragment_sagiwall_settings, as public final fields,
 * together with a bindable settings view model. The static inflate and bind methods load or wrap
 * that layout through ViewDataBinding and return its concrete subclass typed as this class. The
 * protected constructor receives 39 views and stores each one once, in parameter order. The view
 * model is written only through the abstract setViewModel, which is left to the subclass.
 * getViewModel reads the same protected mViewModel field back.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;
import jp.norvemex.security.sagiwall.menu.SagiwallSettingsViewModel;

public abstract class FragmentSagiwallSettingsBinding extends ViewDataBinding {

  // variables

  @Bindable
  protected SagiwallSettingsViewModel mViewModel;

  // ids

  public final CheckBox checkNotification;
  /**
   * Like every view field, the check boxes are final, so holders of this binding cannot replace
   * the widget behind a field.
   */
  public final CheckBox checkWarningSound;
  public final CheckBox checkWarningVibration;
  /**
   * The seven divider fields are typed as plain View, so only View methods reach them without a
   * cast.
   */
  public final View divider1;
  public final View divider12;
  public final View divider2;
  public final View divider3;
  public final View divider4;
  public final View dividerDetectExclusion;
  public final View dividerUpdate;
  /**
   * The seven group fields are ConstraintLayout references, held separately from the check box,
   * image and text fields whose names share their stems.
   */
  public final ConstraintLayout groupDetectionExclusion;
  public final ConstraintLayout groupNotification;
  public final ConstraintLayout groupUpdateInterval;
  public final ConstraintLayout groupUpdateTime;
  public final ConstraintLayout groupUpdateWeek;
  public final ConstraintLayout groupWarningSound;
  public final ConstraintLayout groupWarningVibration;
  /**
   * The four image fields cover only the exclusion and update rows; the notification and warning
   * rows have no ImageView here.
   */
  public final ImageView imageViewDetectionExclusion;
  public final ImageView imageViewUpdateInterval;
  public final ImageView imageViewUpdateTime;
  public final ImageView imageViewUpdateWeek;
  /**
   * This root scroll view is named rootScrollView, unlike the scrollView field of the two
   * mistake-report bindings.
   */
  public final NestedScrollView rootScrollView;
  /**
   * There are 17 TextView fields; the textSummary ones are separate views from the titles with the
   * same stem, so setting a summary leaves the title text alone.
   */
  public final TextView textDetectionExclusion;
  public final TextView textDetectionExclusionTitle;
  public final TextView textNotification;
  public final TextView textSummaryDetectionExclusion;
  public final TextView textSummaryNotification;
  public final TextView textSummaryUpdateInterval;
  public final TextView textSummaryUpdateTime;
  public final TextView textSummaryUpdateWeek;
  public final TextView textSummaryWarningSound;
  public final TextView textSummaryWarningVibration;
  public final TextView textUpdateInterval;
  public final TextView textUpdateScheduleTitle;
  public final TextView textUpdateTime;
  public final TextView textUpdateWeek;
  public final TextView textWarningSound;
  public final TextView textWarningTitle;
  public final TextView textWarningVibration;

  // constructor

  protected FragmentSagiwallSettingsBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      CheckBox checkNotification,
      CheckBox checkWarningSound,
      CheckBox checkWarningVibration,
      View divider1,
      View divider12,
      View divider2,
      View divider3,
      View divider4,
      View dividerDetectExclusion,
      View dividerUpdate,
      ConstraintLayout groupDetectionExclusion,
      ConstraintLayout groupNotification,
      ConstraintLayout groupUpdateInterval,
      ConstraintLayout groupUpdateTime,
      ConstraintLayout groupUpdateWeek,
      ConstraintLayout groupWarningSound,
      ConstraintLayout groupWarningVibration,
      ImageView imageViewDetectionExclusion,
      ImageView imageViewUpdateInterval,
      ImageView imageViewUpdateTime,
      ImageView imageViewUpdateWeek,
      NestedScrollView rootScrollView,
      TextView textDetectionExclusion,
      TextView textDetectionExclusionTitle,
      TextView textNotification,
      TextView textSummaryDetectionExclusion,
      TextView textSummaryNotification,
      TextView textSummaryUpdateInterval,
      TextView textSummaryUpdateTime,
      TextView textSummaryUpdateWeek,
      TextView textSummaryWarningSound,
      TextView textSummaryWarningVibration,
      TextView textUpdateInterval,
      TextView textUpdateScheduleTitle,
      TextView textUpdateTime,
      TextView textUpdateWeek,
      TextView textWarningSound,
      TextView textWarningTitle,
      TextView textWarningVibration) {
    // The observed-field count passes straight to ViewDataBinding before any view is stored.
    super(_bindingComponent, _root, _localFieldCount);
    // Assignments follow the parameter list one for one. If two same-typed arguments, such as two
    // of the TextViews, trade places at the call site, the compiler accepts it and the fields
    // silently point at the wrong views.
    this.checkNotification = checkNotification;
    this.checkWarningSound = checkWarningSound;
    this.checkWarningVibration = checkWarningVibration;
    this.divider1 = divider1;
    this.divider12 = divider12;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.dividerDetectExclusion = dividerDetectExclusion;
    this.dividerUpdate = dividerUpdate;
    this.groupDetectionExclusion = groupDetectionExclusion;
    this.groupNotification = groupNotification;
    this.groupUpdateInterval = groupUpdateInterval;
    this.groupUpdateTime = groupUpdateTime;
    this.groupUpdateWeek = groupUpdateWeek;
    this.groupWarningSound = groupWarningSound;
    this.groupWarningVibration = groupWarningVibration;
    this.imageViewDetectionExclusion = imageViewDetectionExclusion;
    this.imageViewUpdateInterval = imageViewUpdateInterval;
    this.imageViewUpdateTime = imageViewUpdateTime;
    this.imageViewUpdateWeek = imageViewUpdateWeek;
    this.rootScrollView = rootScrollView;
    this.textDetectionExclusion = textDetectionExclusion;
    this.textDetectionExclusionTitle = textDetectionExclusionTitle;
    this.textNotification = textNotification;
    this.textSummaryDetectionExclusion = textSummaryDetectionExclusion;
    this.textSummaryNotification = textSummaryNotification;
    this.textSummaryUpdateInterval = textSummaryUpdateInterval;
    this.textSummaryUpdateTime = textSummaryUpdateTime;
    this.textSummaryUpdateWeek = textSummaryUpdateWeek;
    this.textSummaryWarningSound = textSummaryWarningSound;
    this.textSummaryWarningVibration = textSummaryWarningVibration;
    this.textUpdateInterval = textUpdateInterval;
    this.textUpdateScheduleTitle = textUpdateScheduleTitle;
    this.textUpdateTime = textUpdateTime;
    this.textUpdateWeek = textUpdateWeek;
    this.textWarningSound = textWarningSound;
    this.textWarningTitle = textWarningTitle;
    this.textWarningVibration = textWarningVibration;
  }

  // getter/setter

  public abstract void setViewModel(@Nullable SagiwallSettingsViewModel viewModel);

  /**
   * Returns mViewModel as last set by the subclass's setViewModel, or null before that.
   */
  public SagiwallSettingsViewModel getViewModel() {
    return mViewModel;
  }

  // factory

  public static FragmentSagiwallSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component from DataBindingUtil, which is null unless the app
    // installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSagiwallSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is false, root only supplies layout parameters; when true, the inflated
    // tree is added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sagiwall_settings, root, attachToRoot, component);
  }

  public static FragmentSagiwallSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSagiwallSettingsBinding inflate(LayoutInflater inflater, Object component) {
    // With a null parent and attachToRoot false, the result is attached to nothing.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sagiwall_settings, null, false, component);
  }

  public static FragmentSagiwallSettingsBinding bind(View view) {
    // Uses the same default component as the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSagiwallSettingsBinding bind(View view, Object component) {
    // The cast matches only when view is the root view of fragment_sagiwall_settings.
    return (FragmentSagiwallSettingsBinding) ViewDataBinding.bind(component, view, R.layout.fragment_sagiwall_settings);
  }
}
