/*
 * Gives typed access to the views of the fragment_terms_of_use layout and stores the
 * TermsOfUseViewModel bound to it. The fields include a web view, a title, description and caution
 * text, and agree and decline controls. They also include a constraint Group and a loading layout
 * with a progress bar and text. inflate creates the layout and bind wraps an existing view, and
 * every overload reaches a ViewDataBinding helper that returns the concrete subclass. Each view
 * field is final and assigned once in the constructor.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;
import jp.norvemex.security.TermsOfUseViewModel;

abstract public class FragmentTermsOfUseBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout layoutLoading;

  @NonNull
  public final Button licensingAgreeBt;

  @NonNull
  public final TextView licensingNotAgreeBt;

  @NonNull
  public final Group maingGroup;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textCaution;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textLoading;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final WebView webview;

  @Bindable
  protected TermsOfUseViewModel mViewModel;

  /**
   * Receives ten views already cast by the subclass, in field order. _localFieldCount is passed to
   * the base class as the number of observable fields tracked.
   */
  protected FragmentTermsOfUseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout layoutLoading, Button licensingAgreeBt, TextView licensingNotAgreeBt,
      Group maingGroup, ProgressBar progress, TextView textCaution, TextView textDescription,
      TextView textLoading, TextView textTitle, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutLoading = layoutLoading;
    this.licensingAgreeBt = licensingAgreeBt;
    this.licensingNotAgreeBt = licensingNotAgreeBt;
    this.maingGroup = maingGroup;
    this.progress = progress;
    this.textCaution = textCaution;
    this.textDescription = textDescription;
    this.textLoading = textLoading;
    this.textTitle = textTitle;
    this.webview = webview;
  }

  /**
   * Abstract, so the concrete binding decides whether storing the model triggers a rebind.
   */
  public abstract void setViewModel(@Nullable TermsOfUseViewModel viewModel);

  @Nullable
  public TermsOfUseViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attaching, and the library's default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_terms_of_use. When attachToRoot is true the view
    // is added to root. Otherwise root only supplies layout parameters.
    return ViewDataBinding.<FragmentTermsOfUseBinding>inflateInternal(inflater, R.layout.fragment_terms_of_use, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the overload above with a null parent, which is the path the one-argument inflate
    // reaches.
    return ViewDataBinding.<FragmentTermsOfUseBinding>inflateInternal(inflater, R.layout.fragment_terms_of_use, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_terms_of_use, using the default component.
   */
  public static FragmentTermsOfUseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTermsOfUseBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for this layout id, and the cast narrows it to this type.
    return (FragmentTermsOfUseBinding)bind(component, view, R.layout.fragment_terms_of_use);
  }
}
