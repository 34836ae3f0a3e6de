/*
 * Holds the views of the virus-check how-to-use layout for direct access, with no view model or
 * bound variables. Static factories either inflate fragment_virus_check_howto_use or bind a view
 * that already exists. The overloads without a component pass the default binding component, and
 * each one ends in inflateInternal or bind with that layout ID.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public abstract class FragmentVirusCheckHowtoUseBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textTitle;

  /**
   * The views are stored as given into final fields, so the argument order must match the order in
   * which the subclass passes them.
   */
  protected FragmentVirusCheckHowtoUseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView description, ImageView image, ConstraintLayout rootLayout,
      TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.image = image;
    this.rootLayout = rootLayout;
    this.textTitle = textTitle;
  }

  @NonNull
  public static FragmentVirusCheckHowtoUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVirusCheckHowtoUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVirusCheckHowtoUseBinding>inflateInternal(inflater, R.layout.fragment_virus_check_howto_use, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVirusCheckHowtoUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVirusCheckHowtoUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the view gets no parent layout parameters and is not attached.
    return ViewDataBinding.<FragmentVirusCheckHowtoUseBinding>inflateInternal(inflater, R.layout.fragment_virus_check_howto_use, null, false, component);
  }

  public static FragmentVirusCheckHowtoUseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVirusCheckHowtoUseBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the shared bind helper returns the general ViewDataBinding type
    // for this layout ID.
    return (FragmentVirusCheckHowtoUseBinding)bind(component, view, R.layout.fragment_virus_check_howto_use);
  }
}
