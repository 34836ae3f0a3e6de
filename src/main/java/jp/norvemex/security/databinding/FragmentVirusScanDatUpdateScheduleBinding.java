/*
 * Declares the abstract binding for the fragment_virus_scan_dat_update_schedule layout: one public
 * final handle for each view the screen exposes, plus the bindable
 * VirusScanDatUpdateScheduleViewModel. Callers get an instance in one of two ways. inflate creates
 * the layout from its resource, and bind wraps a view hierarchy that is already inflated. Both go
 * through the ViewDataBinding base class and use the default binding component unless the
 * deprecated overloads pass one. A concrete subclass fills the view handles through the protected
 * constructor and implements setViewModel, which stores the model and schedules a rebind.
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
import jp.norvemex.security.virus.main.VirusScanDatUpdateScheduleViewModel;

public abstract class FragmentVirusScanDatUpdateScheduleBinding extends ViewDataBinding {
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
  protected VirusScanDatUpdateScheduleViewModel mViewModel;

  /**
   * _localFieldCount is the number of observation slots the subclass uses. The views are stored
   * exactly as passed, in parameter order, with no null checks.
   */
  protected FragmentVirusScanDatUpdateScheduleBinding(Object _bindingComponent, View _root,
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
   * The subclass stores the model and also marks the binding dirty. Null is accepted.
   */
  public abstract void setViewModel(@Nullable VirusScanDatUpdateScheduleViewModel viewModel);

  @Nullable
  public VirusScanDatUpdateScheduleViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates with DataBindingUtil's default component. attachToRoot decides whether the new view
   * is added to root; when it is false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentVirusScanDatUpdateScheduleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both inflate paths end in inflateInternal with this fixed layout resource, which returns the
   * binding built for that layout.
   */
  @NonNull
  @Deprecated
  public static FragmentVirusScanDatUpdateScheduleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVirusScanDatUpdateScheduleBinding>inflateInternal(inflater, R.layout.fragment_virus_scan_dat_update_schedule, root, attachToRoot, component);
  }

  /**
   * Same as passing a null root and attachToRoot false, so the result has no parent.
   */
  @NonNull
  public static FragmentVirusScanDatUpdateScheduleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVirusScanDatUpdateScheduleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentVirusScanDatUpdateScheduleBinding>inflateInternal(inflater, R.layout.fragment_virus_scan_dat_update_schedule, null, false, component);
  }

  /**
   * Wraps an existing root view inflated from this layout, using the default component.
   */
  public static FragmentVirusScanDatUpdateScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base-class result to this binding type.
   */
  @Deprecated
  public static FragmentVirusScanDatUpdateScheduleBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentVirusScanDatUpdateScheduleBinding)bind(component, view, R.layout.fragment_virus_scan_dat_update_schedule);
  }
}
