/*
 * Exposes the views of the mistake-report layout as public final fields and holds the report view
 * model for a concrete subclass to bind. Callers get an instance through the static inflate or
 * bind methods. Each of these resolves the layout resource fragment_sagiwall_mistake_report
 * through ViewDataBinding and returns the subclass instance typed as this class. The subclass
 * constructor finds each view and passes it up to the protected constructor, which stores it once.
 * The view model is written only through the abstract setViewModel, and getViewModel reads back
 * the same mViewModel field.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;
import jp.norvemex.security.sagiwall.SagiwallMistakeReportViewModel;

public abstract class FragmentSagiwallMistakeReportBinding extends ViewDataBinding {

  // variables

  @Bindable
  protected SagiwallMistakeReportViewModel mViewModel;

  // ids

  public final Button buttonReport;
  /**
   * Every view field is final and assigned once in the constructor, so the binding keeps the same
   * widget references for its whole life.
   */
  public final ConstraintLayout constraintLayout;
  public final EditText editTextComment;
  public final EditText editTextUrl;
  public final ProgressBar progressBar;
  public final NestedScrollView scrollView;
  public final TextView textCommentAny;
  public final TextView textCommentTitle;
  public final TextView textUrlRequired;
  public final TextView textUrlTitle;

  // constructor

  protected FragmentSagiwallMistakeReportBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      Button buttonReport,
      ConstraintLayout constraintLayout,
      EditText editTextComment,
      EditText editTextUrl,
      ProgressBar progressBar,
      NestedScrollView scrollView,
      TextView textCommentAny,
      TextView textCommentTitle,
      TextView textUrlRequired,
      TextView textUrlTitle) {
    // The count of observed fields reaches ViewDataBinding before any view is stored, so the base
    // class can size its observer slots; the implementation here passes 1.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonReport = buttonReport;
    this.constraintLayout = constraintLayout;
    this.editTextComment = editTextComment;
    this.editTextUrl = editTextUrl;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.textCommentAny = textCommentAny;
    this.textCommentTitle = textCommentTitle;
    this.textUrlRequired = textUrlRequired;
    this.textUrlTitle = textUrlTitle;
  }

  // getter/setter

  public abstract void setViewModel(@Nullable SagiwallMistakeReportViewModel viewModel);

  /**
   * Returns whatever setViewModel last stored, or null before the first call or after a null was
   * passed.
   */
  public SagiwallMistakeReportViewModel getViewModel() {
    return mViewModel;
  }

  // factory

  public static FragmentSagiwallMistakeReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component from DataBindingUtil, which is null unless the app
    // installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSagiwallMistakeReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated tree is
    // returned unattached; when true, the tree is added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sagiwall_mistake_report, root, attachToRoot, component);
  }

  public static FragmentSagiwallMistakeReportBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSagiwallMistakeReportBinding inflate(LayoutInflater inflater, Object component) {
    // With no parent and attachToRoot false, the inflated tree is attached nowhere, and layout
    // parameters on its root view are not resolved against a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_sagiwall_mistake_report, null, false, component);
  }

  public static FragmentSagiwallMistakeReportBinding bind(View view) {
    // Uses the same default component as the non-deprecated inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSagiwallMistakeReportBinding bind(View view, Object component) {
    // The returned binding matches this class only when view is the root view of
    // fragment_sagiwall_mistake_report.
    return (FragmentSagiwallMistakeReportBinding) ViewDataBinding.bind(component, view, R.layout.fragment_sagiwall_mistake_report);
  }
}
