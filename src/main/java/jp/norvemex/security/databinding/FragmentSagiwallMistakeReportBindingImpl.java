/*
 * Binds the mistake-report layout to its view model and drives only the progress bar's visibility,
 * taken from the view model's isInProgree live data. A long bit set, mDirtyFlags, records why a
 * rebind is due: 0x1 when that live data changes, 0x2 when a view model is set, and 0x4 when
 * everything is invalidated. setViewModel and invalidateAll mark their bit and request a rebind.
 * The library then runs executeBindings, which takes and clears the flags, re-registers the
 * observer on the current live data and writes its value to progressBar. After construction, flag
 * changes happen inside synchronized (this).
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import jp.norvemex.security.R;
import jp.norvemex.security.sagiwall.SagiwallMistakeReportViewModel;

public class FragmentSagiwallMistakeReportBindingImpl extends FragmentSagiwallMistakeReportBinding {

  // binding

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  // dirty
  private long mDirtyFlags = -1L;

  // dirty

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites rather than ORs, so the initial -1L shrinks to this one bit; any bit inside 0x7
      // still triggers the full update in executeBindings.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        // True while any flag from setViewModel, invalidateAll or a live-data change has not yet
        // been consumed by executeBindings.
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean handled;

    // variables (4 is the id of viewModel)
    if (4 == variableId) {
      // A value of another type fails this cast with ClassCastException; null is accepted and
      // clears the view model.
      setViewModel((SagiwallMistakeReportViewModel) variable);
      handled = true;
    }
    else {
      // Any other variable id is left unhandled, and the method returns false.
      handled = false;
    }

    // return
    return handled;
  }

  @Override
  public void setViewModel(@Nullable SagiwallMistakeReportViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    // Listeners on property 4 hear of the new view model before the rebind is requested.
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  // listener

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        // Slot 0 is the only observed field: the isInProgree live data registered in
        // executeBindings.
        return onChangeViewModelIsInProgree((MutableLiveData<Integer>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelIsInProgree(MutableLiveData<Integer> ViewModelIsInProgree, int fieldId) {
    // Only fieldId 0, a change of the observed value itself, marks the binding dirty; other ids
    // return false.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  // update

  @Override
  protected void executeBindings() {
    long mDirtyFlags;
    synchronized (this) {
      // Copying and clearing in one locked step means a flag raised while views are being updated
      // survives into the next pass instead of being lost.
      mDirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0;
    }
    SagiwallMistakeReportViewModel viewModel = this.mViewModel;
    Integer ViewModelIsInProgreeGet = null;
    int ViewModelIsInProgree1 = 0;
    MutableLiveData<Integer> ViewModelIsInProgree2 = null;
    if ((mDirtyFlags & 0x7L) != 0) {
      if (viewModel != null) {
        ViewModelIsInProgree2 = viewModel.isInProgree();
      }
      // Runs even when viewModel is null, passing null so that an observer left on an earlier view
      // model's live data is removed.
      updateLiveDataRegistration(0, ViewModelIsInProgree2);
      // the live data holds the progress bar visibility itself
      if (ViewModelIsInProgree2 != null) {
        ViewModelIsInProgreeGet = ViewModelIsInProgree2.getValue();
      }
      // safeUnbox turns null into 0, so with no view model or no live-data value the progress bar
      // gets visibility 0, which is View.VISIBLE.
      ViewModelIsInProgree1 = ViewDataBinding.safeUnbox(ViewModelIsInProgreeGet);
    }
    // set to ui
    if ((mDirtyFlags & 0x7L) != 0) {
      // Repeats the mask test from above, so visibility is written only on a pass where one of the
      // three flags was set.
      this.progressBar.setVisibility(ViewModelIsInProgree1);
    }
  }

  // constructor

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The numbers are slots in the array built by mapBindings; slots 0 and 1, read in the private
    // constructor as the scroll view and progress bar, are not listed here.
    sViewsWithIds.put(R.id.constraintLayout, 2);
    sViewsWithIds.put(R.id.textUrlTitle, 3);
    sViewsWithIds.put(R.id.textUrlRequired, 4);
    sViewsWithIds.put(R.id.editTextUrl, 5);
    sViewsWithIds.put(R.id.textCommentTitle, 6);
    sViewsWithIds.put(R.id.textCommentAny, 7);
    sViewsWithIds.put(R.id.editTextComment, 8);
    sViewsWithIds.put(R.id.buttonReport, 9);
  }

  public FragmentSagiwallMistakeReportBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 10 is the size of the view array, slots 0 to 9, matching the highest index 9 in
    // sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private FragmentSagiwallMistakeReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A count of 1 reserves the single observer slot used for isInProgree, and each cast relies on
    // its slot holding the view type named for it.
    super(bindingComponent, root, 1
        , (Button) bindings[9]
        , (ConstraintLayout) bindings[2]
        , (EditText) bindings[8]
        , (EditText) bindings[5]
        , (ProgressBar) bindings[1]
        , (NestedScrollView) bindings[0]
        , (TextView) bindings[7]
        , (TextView) bindings[6]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        );
    // bind
    this.progressBar.setTag(null);
    this.scrollView.setTag(null);
    // Records this binding on root, which DataBindingUtil.getBinding later reads back.
    setRootTag(root);
    // Sets flag 0x4 and requests the first rebind, so the progress bar gets a visibility even
    // before any view model is set.
    invalidateAll();
  }
}
