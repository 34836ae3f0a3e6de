/*
 * Gives typed access to the FAQ layout's ConstraintLayout and WebView, and provides static
 * factories that inflate or bind that layout. Each overload without a component argument delegates
 * to its deprecated twin with DataBindingUtil's default component. Those twins call the
 * ViewDataBinding helpers with R.layout.fragment_f_a_q, and the concrete subclass fills both final
 * fields through the protected constructor.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public abstract class FragmentFAQBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout navMenuHome;

  @NonNull
  public final WebView webView;

  /**
   * Both views are assigned once here and never change afterwards.
   */
  protected FragmentFAQBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout navMenuHome, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navMenuHome = navMenuHome;
    this.webView = webView;
  }

  @NonNull
  public static FragmentFAQBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFAQBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The new view is added to root only when attachToRoot is true; otherwise root is used only
    // for layout parameters.
    return ViewDataBinding.<FragmentFAQBinding>inflateInternal(inflater, R.layout.fragment_f_a_q, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFAQBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFAQBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned view is detached and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<FragmentFAQBinding>inflateInternal(inflater, R.layout.fragment_f_a_q, null, false, component);
  }

  @NonNull
  public static FragmentFAQBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFAQBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from fragment_f_a_q.
    return (FragmentFAQBinding)bind(component, view, R.layout.fragment_f_a_q);
  }
}
