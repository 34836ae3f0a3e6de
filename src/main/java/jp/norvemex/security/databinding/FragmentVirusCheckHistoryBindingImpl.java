/*
 * Shows textEmptyTitle only while the view model's log-empty LiveData holds true, and hides it
 * otherwise. setViewModel and invalidateAll set dirty bits and request a rebind. executeBindings
 * then fetches the LiveData, registers it as observed field 0, and sets the title's visibility
 * from its value. A later change to that LiveData comes through onFieldChange as bit 0x1 and
 * triggers another pass. The bits are 0x1 for flag changed, 0x2 for model changed and 0x4 for full
 * rebind.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import jp.norvemex.security.R;
import jp.norvemex.security.virus.viewmodel.VirusScanThreatListViewModel;

public class FragmentVirusCheckHistoryBindingImpl extends FragmentVirusCheckHistoryBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only viewLog is found by ID; the root in slot 0 and textEmptyTitle in slot 1 are found
    // through their tags.
    sViewsWithIds.put(R.id.viewLog, 2);
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  // dirty flags
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentVirusCheckHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 3 is the bindings array size, slots 0 to 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentVirusCheckHistoryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 reserves one observed local field, slot 0, for the log-empty LiveData.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textEmptyTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 falls inside the 0x7 mask in executeBindings, so a full rebind recomputes the
      // visibility.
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
      setViewModel((VirusScanThreatListViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable VirusScanThreatListViewModel ViewModel) {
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
        // Slot 0 is registered only with the value of getMLogEmpty, so the unchecked cast matches
        // what was registered.
        return onChangeViewModelMLogEmpty((MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelMLogEmpty(MutableLiveData<Boolean> ViewModelMLogEmpty,
      int fieldId) {
    // Only fieldId 0 marks the flag dirty; returning true asks the framework to rebind.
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
    int viewModelMLogEmptyViewDataBindingSafeUnboxViewModelMLogEmptyGe = 0;
    java.lang.Boolean viewModelMLogEmptyGetValue = null;
    boolean viewModelMLogEmptyViewDataBindingSafeUnboxViewModelMLogEmptyGe1 = false;
    MutableLiveData<Boolean> viewModelMLogEmpty = null;

    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    VirusScanThreatListViewModel viewModel = mViewModel;
    // Example: after the LiveData changes, the flags are 0x1, 0x1 & 0x7 is 1, and the visibility
    // is recomputed.
    if ((dirtyFlags & 0x7L) != 0) {


      if (viewModel != null) {
        // read viewModel.mLogEmpty
        viewModelMLogEmpty = viewModel.getMLogEmpty();
      }
      // Runs even with null, so a replaced or cleared model's LiveData stops being observed.
      updateLiveDataRegistration(0, viewModelMLogEmpty);


      // If the model, the LiveData or its value is null, safeUnbox yields false and the title is
      // hidden.
      if (viewModelMLogEmpty != null) {
        // read viewModel.mLogEmpty.getValue()
        viewModelMLogEmptyGetValue = viewModelMLogEmpty.getValue();
      }
      // read ViewDataBinding.safeUnbox(viewModel.mLogEmpty.getValue())
      viewModelMLogEmptyViewDataBindingSafeUnboxViewModelMLogEmptyGe1 = ViewDataBinding.safeUnbox(viewModelMLogEmptyGetValue);
      // Records which branch was taken, 0x10 for true and 0x8 for false, only in the local copy;
      // mDirtyFlags is not changed.
      if ((dirtyFlags & 0x7L) != 0) {
        if (viewModelMLogEmptyViewDataBindingSafeUnboxViewModelMLogEmptyGe1) {
          dirtyFlags |= 0x10L;
        } else {
          dirtyFlags |= 0x8L;
        }
      }


      // read ViewDataBinding.safeUnbox(viewModel.mLogEmpty.getValue()) ? View.VISIBLE : View.GONE
      viewModelMLogEmptyViewDataBindingSafeUnboxViewModelMLogEmptyGe = ((viewModelMLogEmptyViewDataBindingSafeUnboxViewModelMLogEmptyGe1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // GONE rather than INVISIBLE, so the title takes no layout space while the log has entries.
      this.textEmptyTitle.setVisibility(viewModelMLogEmptyViewDataBindingSafeUnboxViewModelMLogEmptyGe);
    }
  }
}
