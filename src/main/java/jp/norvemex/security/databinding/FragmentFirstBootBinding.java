/*
 * Gives typed access to the first-boot layout's views: a logo image, a loading container with a
 * progress bar, a Group and three text views. The static inflate and bind overloads without a
 * component argument forward to deprecated variants with DataBindingUtil's default component.
 * Those variants use ViewDataBinding's helpers with R.layout.fragment_first_boot, and the
 * resulting subclass passes the located views to the protected constructor, which fills the final
 * fields.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public abstract class FragmentFirstBootBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ConstraintLayout layoutLoading;

  /**
   * A ConstraintLayout Group applies changes such as visibility to every view it references at
   * once.
   */
  @NonNull
  public final Group maingGroup;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textAppname;

  @NonNull
  public final TextView textExplain;

  @NonNull
  public final TextView textLoading;

  /**
   * The parameter order is fixed; a subclass passes the views in exactly this order, so reordering
   * it would swap fields of the same type, such as the three TextViews.
   */
  protected FragmentFirstBootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageLogo, ConstraintLayout layoutLoading, Group maingGroup, ProgressBar progress,
      TextView textAppname, TextView textExplain, TextView textLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageLogo = imageLogo;
    this.layoutLoading = layoutLoading;
    this.maingGroup = maingGroup;
    this.progress = progress;
    this.textAppname = textAppname;
    this.textExplain = textExplain;
    this.textLoading = textLoading;
  }

  @NonNull
  public static FragmentFirstBootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFirstBootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root still supplies layout parameters, but the view is not added
    // to it.
    return ViewDataBinding.<FragmentFirstBootBinding>inflateInternal(inflater, R.layout.fragment_first_boot, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFirstBootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFirstBootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated view is returned unattached and without layout parameters from
    // a container.
    return ViewDataBinding.<FragmentFirstBootBinding>inflateInternal(inflater, R.layout.fragment_first_boot, null, false, component);
  }

  @NonNull
  public static FragmentFirstBootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFirstBootBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must come from fragment_first_boot for the cast to this type to hold.
    return (FragmentFirstBootBinding)bind(component, view, R.layout.fragment_first_boot);
  }
}
