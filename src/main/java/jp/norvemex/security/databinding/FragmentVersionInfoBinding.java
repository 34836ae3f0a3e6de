/*
 * Holds the views of the version-info layout for direct access, with no view model or bound
 * variables. Static factories either inflate fragment_version_info or bind a view that already
 * exists. The overloads without a component forward to the deprecated ones with the default
 * binding component, and all of them end in inflateInternal or bind with that layout ID. A
 * concrete subclass looks the views up and passes them to the constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import jp.norvemex.security.R;

public abstract class FragmentVersionInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView imageSoftbank;

  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final ConstraintLayout navMenuHome;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textVersion;

  @NonNull
  public final TextView textVersionTitle;

  /**
   * The views are stored as given into final fields, so the argument order must match the order in
   * which the subclass passes its looked-up views.
   */
  protected FragmentVersionInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageIcon, ImageView imageSoftbank, RecyclerView menuList,
      ConstraintLayout navMenuHome, TextView textTitle, TextView textVersion,
      TextView textVersionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageIcon = imageIcon;
    this.imageSoftbank = imageSoftbank;
    this.menuList = menuList;
    this.navMenuHome = navMenuHome;
    this.textTitle = textTitle;
    this.textVersion = textVersion;
    this.textVersionTitle = textVersionTitle;
  }

  @NonNull
  public static FragmentVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVersionInfoBinding>inflateInternal(inflater, R.layout.fragment_version_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVersionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view gets no parent layout parameters and is not
    // attached.
    return ViewDataBinding.<FragmentVersionInfoBinding>inflateInternal(inflater, R.layout.fragment_version_info, null, false, component);
  }

  public static FragmentVersionInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVersionInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the shared bind helper returns the general ViewDataBinding type
    // for this layout ID.
    return (FragmentVersionInfoBinding)bind(component, view, R.layout.fragment_version_info);
  }
}
