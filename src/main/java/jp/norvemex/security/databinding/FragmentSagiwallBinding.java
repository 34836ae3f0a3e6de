/*
 * Declares typed view references for the Sagiwall screen layout and the static factories that
 * produce them. inflate builds fragment_sagiwall through ViewDataBinding.inflateInternal, bind
 * wraps a view that already exists, and both yield a concrete subclass that fills the public
 * fields through the protected constructor. A SagiwallViewModel sits in a bindable field that
 * subclasses set through the abstract setViewModel and callers read with getViewModel. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent to the deprecated ones.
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
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import jp.norvemex.security.R;
import jp.norvemex.security.sagiwall.SagiwallViewModel;

public abstract class FragmentSagiwallBinding extends ViewDataBinding {
  public final MaterialCardView cardDatUpdate;

  public final MaterialCardView cardHistory;

  public final MaterialCardView cardSettings;

  public final View dividerEnabled;

  /**
   * This is an ImageFilterView rather than a plain ImageView, so the subclass must cast its slot
   * to that type.
   */
  public final ImageFilterView imageStatus;

  public final ImageView imgDatUpdateArrow;

  public final ImageView imgHistoryArrow;

  public final ImageView imgSettingArrow;

  public final ConstraintLayout layoutDatUpdate;

  public final ConstraintLayout layoutHistory;

  public final ConstraintLayout layoutSettings;

  public final ConstraintLayout rootLayout;

  public final SwitchCompat switchEnabled;

  public final TextView textDatUpdate;

  public final TextView textDatUpdateDescription;

  public final TextView textDetectInfoTitle;

  public final TextView textHistory;

  public final TextView textHistoryDescription;

  public final TextView textSagiwallEnabled;

  public final TextView textSettings;

  public final TextView textSettingsDescription;

  public final MaterialTextView textStatus;

  @Bindable
  protected SagiwallViewModel mViewModel;

  /**
   * The generated subclass calls this with views already cast from its bindings array. Many
   * parameters share a type, so swapping two arguments of the same type still compiles but points
   * a field at the wrong view.
   */
  protected FragmentSagiwallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardDatUpdate, MaterialCardView cardHistory, MaterialCardView cardSettings,
      View dividerEnabled, ImageFilterView imageStatus, ImageView imgDatUpdateArrow,
      ImageView imgHistoryArrow, ImageView imgSettingArrow, ConstraintLayout layoutDatUpdate,
      ConstraintLayout layoutHistory, ConstraintLayout layoutSettings,
      ConstraintLayout rootLayout, SwitchCompat switchEnabled, TextView textDatUpdate,
      TextView textDatUpdateDescription, TextView textDetectInfoTitle, TextView textHistory,
      TextView textHistoryDescription, TextView textSagiwallEnabled, TextView textSettings,
      TextView textSettingsDescription, MaterialTextView textStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardDatUpdate = cardDatUpdate;
    this.cardHistory = cardHistory;
    this.cardSettings = cardSettings;
    this.dividerEnabled = dividerEnabled;
    this.imageStatus = imageStatus;
    this.imgDatUpdateArrow = imgDatUpdateArrow;
    this.imgHistoryArrow = imgHistoryArrow;
    this.imgSettingArrow = imgSettingArrow;
    this.layoutDatUpdate = layoutDatUpdate;
    this.layoutHistory = layoutHistory;
    this.layoutSettings = layoutSettings;
    this.rootLayout = rootLayout;
    this.switchEnabled = switchEnabled;
    this.textDatUpdate = textDatUpdate;
    this.textDatUpdateDescription = textDatUpdateDescription;
    this.textDetectInfoTitle = textDetectInfoTitle;
    this.textHistory = textHistory;
    this.textHistoryDescription = textHistoryDescription;
    this.textSagiwallEnabled = textSagiwallEnabled;
    this.textSettings = textSettings;
    this.textSettingsDescription = textSettingsDescription;
    this.textStatus = textStatus;
  }

  /**
   * Left abstract so that the concrete binding decides what setting the model triggers.
   */
  public abstract void setViewModel(@Nullable SagiwallViewModel viewModel);

  @Nullable
  public SagiwallViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSagiwallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Here, root supplies the parent, and with attachToRoot true the inflated view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSagiwallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSagiwallBinding>inflateInternal(inflater, R.layout.fragment_sagiwall, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSagiwallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller places the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSagiwallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSagiwallBinding>inflateInternal(inflater, R.layout.fragment_sagiwall, null, false, component);
  }

  @NonNull
  public static FragmentSagiwallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSagiwallBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding class ViewDataBinding.bind builds, and the cast assumes
    // that class extends this one.
    return (FragmentSagiwallBinding)bind(component, view, R.layout.fragment_sagiwall);
  }
}
