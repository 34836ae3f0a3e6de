/*
 * Exposes the three views of the completion layout, fragment_sagiwall_mistake_report_complete,
 * with no bindable variable. The static inflate and bind methods resolve that layout through
 * ViewDataBinding and return its concrete subclass typed as this class. The subclass constructor
 * passes the mapped views to the protected constructor, which stores each one once.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public abstract class FragmentSagiwallMistakeReportCompleteBinding extends ViewDataBinding {

  // ids

  public final ConstraintLayout constraintLayout;
  /**
   * Like the other view fields, this is final and set only by the constructor.
   */
  public final NestedScrollView scrollView;
  public final TextView textCompleteTitle;

  // constructor

  protected FragmentSagiwallMistakeReportCompleteBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      ConstraintLayout constraintLayout,
      NestedScrollView scrollView,
      TextView textCompleteTitle) {
    // Forwards the observed-field count unchanged; the implementation here passes 0 because
    // nothing in this layout is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.scrollView = scrollView;
    this.textCompleteTitle = textCompleteTitle;
  }

  // factory

  public static FragmentSagiwallMistakeReportCompleteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component from DataBindingUtil, which is null unless the app
    // installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSagiwallMistakeReportCompleteBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is true, the inflated views are added to root before the binding is
    // returned.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sagiwall_mistake_report_complete, root, attachToRoot, component);
  }

  public static FragmentSagiwallMistakeReportCompleteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSagiwallMistakeReportCompleteBinding inflate(LayoutInflater inflater, Object component) {
    // With a null parent and attachToRoot false, the inflated tree is returned attached to
    // nothing.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sagiwall_mistake_report_complete, null, false, component);
  }

  public static FragmentSagiwallMistakeReportCompleteBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSagiwallMistakeReportCompleteBinding bind(View view, Object component) {
    // The cast matches only when view is the root view of the completion layout.
    return (FragmentSagiwallMistakeReportCompleteBinding) ViewDataBinding.bind(component, view, R.layout.fragment_sagiwall_mistake_report_complete);
  }
}
