/*
 * Declares the view references and the view model slot for the scanning layout, plus static
 * factories that inflate R.layout.fragment_virus_scaning or bind to an existing view of it.
 * setViewModel is left to a subclass. getViewModel reads mViewModel, which stays null until
 * something assigns it.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;
import jp.norvemex.security.virus.viewmodel.VirusScaningViewModel;

public abstract class FragmentVirusScaningBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textScan;

  @NonNull
  public final TextView textScanNum;

  @Bindable
  protected VirusScaningViewModel mViewModel;

  /**
   * The view references are assigned once here and never changed.
   */
  protected FragmentVirusScaningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, ConstraintLayout rootLayout, TextView textMessage, TextView textScan,
      TextView textScanNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.rootLayout = rootLayout;
    this.textMessage = textMessage;
    this.textScan = textScan;
    this.textScanNum = textScanNum;
  }

  /**
   * Each concrete binding decides how the view model is stored and which views rebind when it
   * changes.
   */
  public abstract void setViewModel(@Nullable VirusScaningViewModel viewModel);

  @Nullable
  public VirusScaningViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentVirusScaningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVirusScaningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the given component instead of the default one; the parent and attachToRoot follow
    // LayoutInflater rules.
    return ViewDataBinding.<FragmentVirusScaningBinding>inflateInternal(inflater, R.layout.fragment_virus_scaning, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVirusScaningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVirusScaningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the caller places the returned root view itself.
    return ViewDataBinding.<FragmentVirusScaningBinding>inflateInternal(inflater, R.layout.fragment_virus_scaning, null, false, component);
  }

  public static FragmentVirusScaningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVirusScaningBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from this layout rather than creating one.
    return (FragmentVirusScaningBinding)bind(component, view, R.layout.fragment_virus_scaning);
  }
}
