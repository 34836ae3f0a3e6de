/*
 * Holds references to the three views of the Sagiwall how-to-use layout: a TextView, an ImageView
 * and the root ConstraintLayout. Static inflate and bind factories create the binding for
 * fragment_sagiwall_howto_use. No variable is declared, so callers set the views directly through
 * the public fields.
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

public abstract class FragmentSagiwallHowtoUseBinding extends ViewDataBinding {
  public final TextView description;

  public final ImageView image;

  public final ConstraintLayout rootLayout;

  /**
   * description and image have different types, so a subclass that swaps them fails to compile.
   */
  protected FragmentSagiwallHowtoUseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView description, ImageView image, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.image = image;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static FragmentSagiwallHowtoUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root; the default component is
    // supplied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSagiwallHowtoUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSagiwallHowtoUseBinding>inflateInternal(inflater, R.layout.fragment_sagiwall_howto_use, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSagiwallHowtoUseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller must place the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSagiwallHowtoUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSagiwallHowtoUseBinding>inflateInternal(inflater, R.layout.fragment_sagiwall_howto_use, null, false, component);
  }

  @NonNull
  public static FragmentSagiwallHowtoUseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSagiwallHowtoUseBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding class is built; the cast assumes it extends this type.
    return (FragmentSagiwallHowtoUseBinding)bind(component, view, R.layout.fragment_sagiwall_howto_use);
  }
}
