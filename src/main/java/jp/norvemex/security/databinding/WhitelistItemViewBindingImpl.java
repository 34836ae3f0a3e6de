package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.norvemex.security.R;
import jp.norvemex.security.sagiwall.menu.SagiwallWhitelistViewModel;

public class WhitelistItemViewBindingImpl extends WhitelistItemViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textListTitle, 2);
    sViewsWithIds.put(R.id.textListUrl, 3);
  }

  // views
  // dirty flags
  private long mDirtyFlags = 0xffffffffffffffffL;

  public WhitelistItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private WhitelistItemViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.imageListErase.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    if (4 == variableId) {
      setViewModel((SagiwallWhitelistViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SagiwallWhitelistViewModel ViewModel) {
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
        return onChangeViewModelIsEditing((LiveData<Boolean>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelIsEditing(LiveData<Boolean> ViewModelIsEditing, int fieldId) {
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
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean viewModelIsEditingGetValue = null;
    boolean viewModelIsEditingGetValueBoolean = false;
    int viewModelIsEditingViewVISIBLEViewGONE = 0;
    SagiwallWhitelistViewModel viewModel = mViewModel;
    LiveData<Boolean> viewModelIsEditing = null;

    if ((dirtyFlags & 0x7L) != 0) {
      if (viewModel != null) {
        // read viewModel.isEditing
        viewModelIsEditing = viewModel.isEditing();
      }
      updateLiveDataRegistration(0, viewModelIsEditing);

      if (viewModelIsEditing != null) {
        // read viewModel.isEditing.getValue()
        viewModelIsEditingGetValue = viewModelIsEditing.getValue();
      }
      // read safeUnbox(viewModel.isEditing.getValue())
      viewModelIsEditingGetValueBoolean = ViewDataBinding.safeUnbox(viewModelIsEditingGetValue);
      // read safeUnbox(viewModel.isEditing.getValue()) ? View.VISIBLE : View.GONE
      viewModelIsEditingViewVISIBLEViewGONE = ((viewModelIsEditingGetValueBoolean) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x7L) != 0) {
      this.imageListErase.setVisibility(viewModelIsEditingViewVISIBLEViewGONE);
    }
  }
}
