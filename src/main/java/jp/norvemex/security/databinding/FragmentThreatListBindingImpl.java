/*
 * Shows the threat count from a ThreatListViewModel in textThreatNum and keeps the text current by
 * observing the model's count LiveData. setViewModel and invalidateAll set dirty bits and request
 * a rebind. executeBindings then fetches the LiveData, registers it as observed field 0, and
 * writes its value as text. When that LiveData changes, onFieldChange turns field 0 into bit 0x1,
 * so the next pass rereads the count. The bits are 0x1 for count changed, 0x2 for view model
 * changed and 0x4 for full rebind.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import jp.norvemex.security.R;
import jp.norvemex.security.home.ThreatListViewModel;

public class FragmentThreatListBindingImpl extends FragmentThreatListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // textThreatNum is absent because slot 1 is found through its tag; slot 0 is the root.
    sViewsWithIds.put(R.id.textTitle, 2);
    sViewsWithIds.put(R.id.textThreatKen, 3);
    sViewsWithIds.put(R.id.viewList, 4);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  // dirty flags
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentThreatListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 is the bindings array size, slots 0 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentThreatListBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 reserves one observed local field, slot 0, which holds the count LiveData.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears the lookup tag now that the view is held in a field.
    this.textThreatNum.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 is covered by the 0x7 mask in executeBindings, so a full rebind recomputes the text.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 4 is the view-model variable ID; any other ID returns false and changes nothing.
    if (4 == variableId) {
      setViewModel((ThreatListViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ThreatListViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        // Only slot 0 is ever registered, always with the value of getMThreatDataCount, so the
        // unchecked cast matches what was registered.
        return onChangeViewModelMThreatDataCount((MutableLiveData<Integer>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelMThreatDataCount(MutableLiveData<Integer> ViewModelMThreatDataCount, int fieldId) {
    // Only fieldId 0 marks the count dirty; returning true asks the framework to rebind, and any
    // other id is ignored.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    Integer viewModelMThreatDataCountGetValue = null;
    String javaLangStringValueOfViewModelMThreatDataCountGetValue = null;
    MutableLiveData<Integer> viewModelMThreatDataCount = null;
    java.lang.String viewModelMThreatDataCountJavaLangObjectNullViewModelMT = null;

    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ThreatListViewModel viewModel = mViewModel;
    // Any of the three bits triggers the recompute; for example, after a count update the flags
    // are 0x1, 0x1 & 0x7 is 1, and the text is read again.
    if ((dirtyFlags & 0x7L) != 0) {


      if (viewModel != null) {
        // read viewModel.mThreatDataCount
        viewModelMThreatDataCount = viewModel.getMThreatDataCount();
      }
      // Runs even when the LiveData is null, so a previous model's LiveData stops being observed
      // once the model is cleared or replaced.
      updateLiveDataRegistration(0, viewModelMThreatDataCount);


      // String.valueOf on a null Integer yields "null", so the following ternary replaces that
      // with null text; a value of 3 shows "3", and a missing value shows an empty view.
      if (viewModelMThreatDataCount != null) {
        // read viewModel.mThreatDataCount.getValue()
        viewModelMThreatDataCountGetValue = viewModelMThreatDataCount.getValue();
      }
      // read String.valueOf(viewModel.mThreatDataCount.getValue())
      javaLangStringValueOfViewModelMThreatDataCountGetValue = String.valueOf(viewModelMThreatDataCountGetValue);
      // read (viewModel.mThreatDataCount.getValue()) != (null) ? String.valueOf(viewModel.mThreatDataCount.getValue()) : null
      viewModelMThreatDataCountJavaLangObjectNullViewModelMT = (((viewModelMThreatDataCountGetValue) != (null)) ? (javaLangStringValueOfViewModelMThreatDataCountGetValue) : (null));
    }
    // Same mask as the block above, so the text is written every time it is computed.
    if ((dirtyFlags & 0x7L) != 0) {

      TextViewBindingAdapter.setText(this.textThreatNum, viewModelMThreatDataCountJavaLangObjectNullViewModelMT);
    }
  }
}
