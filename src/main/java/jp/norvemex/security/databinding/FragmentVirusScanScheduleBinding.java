/*
 * Binding for the fragment_virus_scan_schedule layout that exposes its views as final fields and
 * holds a VirusScanScheduleViewModel as its bindable variable. A subclass supplies the views
 * through the constructor and implements setViewModel. getViewModel returns only what that
 * implementation stored in mViewModel. The static inflate and bind factories pass the layout id to
 * ViewDataBinding, and the variants without a component argument use DataBindingUtil's default
 * component.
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
import jp.norvemex.security.virus.viewmodel.VirusScanScheduleViewModel;

public abstract class FragmentVirusScanScheduleBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat checkDatUpdate;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final ConstraintLayout groupDatAutoUpdate;

  @NonNull
  public final ConstraintLayout groupDayOfWeek;

  @NonNull
  public final ConstraintLayout groupInterval;

  @NonNull
  public final ConstraintLayout groupTime;

  @NonNull
  public final ImageView imageArrowDayOfWeek;

  @NonNull
  public final ImageView imageArrowInverval;

  @NonNull
  public final ImageView imageArrowTime;

  @NonNull
  public final NestedScrollView rootScrollView;

  @NonNull
  public final TextView textDatUpdateGroupTitle;

  @NonNull
  public final TextView textDatUpdateTitle;

  @NonNull
  public final TextView textDayOfWeekDescription;

  @NonNull
  public final TextView textDayOfWeekTitle;

  @NonNull
  public final TextView textInvervalDescription;

  @NonNull
  public final TextView textInvervalTitle;

  @NonNull
  public final TextView textSummaryDatUpdate;

  @NonNull
  public final TextView textTimeDescription;

  @NonNull
  public final TextView textTimeTitle;

  @Bindable
  protected VirusScanScheduleViewModel mViewModel;

  /**
   * Stores each view in its matching final field. Callers must pass the views in this parameter
   * order, because many share a type and a swap would compile yet expose the wrong view under a
   * field name.
   */
  protected FragmentVirusScanScheduleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchCompat checkDatUpdate, View divider1, View divider2, View divider3,
      View divider4, ConstraintLayout groupDatAutoUpdate, ConstraintLayout groupDayOfWeek,
      ConstraintLayout groupInterval, ConstraintLayout groupTime, ImageView imageArrowDayOfWeek,
      ImageView imageArrowInverval, ImageView imageArrowTime, NestedScrollView rootScrollView,
      TextView textDatUpdateGroupTitle, TextView textDatUpdateTitle,
      TextView textDayOfWeekDescription, TextView textDayOfWeekTitle,
      TextView textInvervalDescription, TextView textInvervalTitle, TextView textSummaryDatUpdate,
      TextView textTimeDescription, TextView textTimeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkDatUpdate = checkDatUpdate;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.groupDatAutoUpdate = groupDatAutoUpdate;
    this.groupDayOfWeek = groupDayOfWeek;
    this.groupInterval = groupInterval;
    this.groupTime = groupTime;
    this.imageArrowDayOfWeek = imageArrowDayOfWeek;
    this.imageArrowInverval = imageArrowInverval;
    this.imageArrowTime = imageArrowTime;
    this.rootScrollView = rootScrollView;
    this.textDatUpdateGroupTitle = textDatUpdateGroupTitle;
    this.textDatUpdateTitle = textDatUpdateTitle;
    this.textDayOfWeekDescription = textDayOfWeekDescription;
    this.textDayOfWeekTitle = textDayOfWeekTitle;
    this.textInvervalDescription = textInvervalDescription;
    this.textInvervalTitle = textInvervalTitle;
    this.textSummaryDatUpdate = textSummaryDatUpdate;
    this.textTimeDescription = textTimeDescription;
    this.textTimeTitle = textTimeTitle;
  }

  /**
   * Declared here so callers can set the view model through this type; the subclass decides how
   * the views react.
   */
  public abstract void setViewModel(@Nullable VirusScanScheduleViewModel viewModel);

  @Nullable
  public VirusScanScheduleViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentVirusScanScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVirusScanScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the schedule layout into root; attachToRoot decides whether the new view is also
    // added to it.
    return ViewDataBinding.<FragmentVirusScanScheduleBinding>inflateInternal(inflater, R.layout.fragment_virus_scan_schedule, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVirusScanScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVirusScanScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the root is created without parent layout params
    // and the caller must attach it.
    return ViewDataBinding.<FragmentVirusScanScheduleBinding>inflateInternal(inflater, R.layout.fragment_virus_scan_schedule, null, false, component);
  }

  public static FragmentVirusScanScheduleBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVirusScanScheduleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a fragment_virus_scan_schedule layout for the cast to this type
    // to hold.
    return (FragmentVirusScanScheduleBinding)bind(component, view, R.layout.fragment_virus_scan_schedule);
  }
}
