/*
 * Holds typed references to the pattern update screen's views plus a bindable view-model slot,
 * built on the data binding runtime rather than on plain view lookup. The static inflate and bind
 * methods pass this layout's resource id to ViewDataBinding, which creates the binding and returns
 * it cast to this type. The non-deprecated overloads fill in DataBindingUtil's default component.
 * The class is abstract, so a concrete subclass must supply setViewModel.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import jp.norvemex.security.R;
import jp.norvemex.security.sagiwall.detection.DetectionPatternUpdateViewModel;

public abstract class FragmentDetectionPatternUpdateBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnUpdate;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageFilterView imageStatus;

  @NonNull
  public final ConstraintLayout layoutDatFile;

  @NonNull
  public final ConstraintLayout layoutHistory;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textConfirmDate;

  @NonNull
  public final TextView textConfirmDateTitle;

  @NonNull
  public final TextView textDatFileName;

  @NonNull
  public final TextView textDatFileTitle;

  @NonNull
  public final MaterialTextView textStatus;

  @NonNull
  public final TextView textUpdateDate;

  @NonNull
  public final TextView textUpdateDateTitle;

  @Bindable
  protected DetectionPatternUpdateViewModel mViewModel;

  /**
   * The views arrive already resolved as arguments, so this constructor only stores them and
   * passes _localFieldCount through to the base class unchanged.
   */
  protected FragmentDetectionPatternUpdateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnUpdate, MaterialCardView card,
      ImageFilterView imageStatus, ConstraintLayout layoutDatFile, ConstraintLayout layoutHistory,
      ConstraintLayout rootLayout, TextView textConfirmDate, TextView textConfirmDateTitle,
      TextView textDatFileName, TextView textDatFileTitle, MaterialTextView textStatus,
      TextView textUpdateDate, TextView textUpdateDateTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpdate = btnUpdate;
    this.card = card;
    this.imageStatus = imageStatus;
    this.layoutDatFile = layoutDatFile;
    this.layoutHistory = layoutHistory;
    this.rootLayout = rootLayout;
    this.textConfirmDate = textConfirmDate;
    this.textConfirmDateTitle = textConfirmDateTitle;
    this.textDatFileName = textDatFileName;
    this.textDatFileTitle = textDatFileTitle;
    this.textStatus = textStatus;
    this.textUpdateDate = textUpdateDate;
    this.textUpdateDateTitle = textUpdateDateTitle;
  }

  /**
   * The method is abstract, so the effect of setting a view model, including whether getViewModel
   * then returns it, is left to the concrete subclass.
   */
  public abstract void setViewModel(@Nullable DetectionPatternUpdateViewModel viewModel);

  @Nullable
  public DetectionPatternUpdateViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDetectionPatternUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with DataBindingUtil's default component, which keeps
    // call sites off the deprecated overloads.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDetectionPatternUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout under root, attaches it when attachToRoot is true, and
    // returns the binding for the inflated view.
    return ViewDataBinding.<FragmentDetectionPatternUpdateBinding>inflateInternal(inflater, R.layout.fragment_detection_pattern_update, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDetectionPatternUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the result is detached and has no container layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDetectionPatternUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form called with a null root and no attach.
    return ViewDataBinding.<FragmentDetectionPatternUpdateBinding>inflateInternal(inflater, R.layout.fragment_detection_pattern_update, null, false, component);
  }

  @NonNull
  public static FragmentDetectionPatternUpdateBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDetectionPatternUpdateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind with this layout's id returns the base type, so the cast is needed to
    // give callers this class.
    return (FragmentDetectionPatternUpdateBinding)bind(component, view, R.layout.fragment_detection_pattern_update);
  }
}
