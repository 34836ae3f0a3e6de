/*
 * Connects a detection-pattern update screen to its view model. The constructor maps the inflated
 * views into an array. LiveData change callbacks and setViewModel set bits in one shared
 * dirty-flag word, and executeBindings later reads and clears those bits so it refreshes only the
 * affected views. Six LiveData values from the view model feed the button's text and enabled state
 * and four text views. Each block in executeBindings tests its own LiveData bit together with the
 * view-model bit (0x40) and the full-refresh bit (0x80). Every read and write of mDirtyFlags
 * happens under the instance lock, so changes that arrive during a bind are kept for the next
 * pass.
 */
package jp.norvemex.security.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.norvemex.security.R;

public class FragmentDetectionPatternUpdateBindingImpl extends FragmentDetectionPatternUpdateBinding {

    /**
     * There are no included layouts, so mapBindings receives null for this argument.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have only an id and no binding expression go to array slots 6 to 13; slots 0
        // to 5 hold the views tagged for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 6);
        sViewsWithIds.put(R.id.imageStatus, 7);
        sViewsWithIds.put(R.id.card, 8);
        sViewsWithIds.put(R.id.layoutHistory, 9);
        sViewsWithIds.put(R.id.layoutDatFile, 10);
        sViewsWithIds.put(R.id.textDatFileTitle, 11);
        sViewsWithIds.put(R.id.textUpdateDateTitle, 12);
        sViewsWithIds.put(R.id.textConfirmDateTitle, 13);
    }
    /**
     * Root NestedScrollView, taken from slot 0; it has no entry in sViewsWithIds.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentDetectionPatternUpdateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the total slot count: six tagged views (0 to 5) plus the eight id-only views
        // listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentDetectionPatternUpdateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of local observable fields, one per LiveData slot 0 to 5 that
        // onFieldChange handles; each cast must match the view class at its slot or construction
        // fails with ClassCastException.
        super(bindingComponent, root, 6
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.card.MaterialCardView) bindings[8]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            );
        // Binding tags are cleared once mapping is done, so the views no longer carry the markers
        // that mapBindings read.
        this.btnUpdate.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.textConfirmDate.setTag(null);
        this.textDatFileName.setTag(null);
        this.textStatus.setTag(null);
        this.textUpdateDate.setTag(null);
        // Ties this binding to the root view so later lookups from that view find this instance.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x80 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 alone forces a full refresh, because every update mask in executeBindings
                // (0xc1, 0xc2, 0xc4, 0xc8, 0xd0, 0xe0) includes it.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, and that includes the all-ones value the field holds
            // before the constructor calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the binding variable id of viewModel
        if (4 == variableId) {
            setViewModel((jp.norvemex.security.sagiwall.detection.DetectionPatternUpdateViewModel) variable);
        }
        else {
            // Any other variable id does not belong to this layout, so nothing is stored and the
            // caller gets false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.norvemex.security.sagiwall.detection.DetectionPatternUpdateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is part of every mask, so the next bind re-reads all six LiveData values
            // and moves each observer to the new model's LiveData.
            mDirtyFlags |= 0x40L;
        }
        // Notifies listeners that the viewModel variable itself (id 4) changed, then schedules a
        // rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings, and
        // slot n sets dirty bit 1 << n; for example, slot 3 (mMessage) sets 0x8. An unknown slot
        // returns false, which means no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMBtnMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMSuccess((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelMLastUpdated((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelMMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelMVersionSbd((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelMLastDateConfirmed((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole observed value changed
    private boolean onChangeViewModelMBtnMessage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMBtnMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the caller that a rebind is needed.
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMSuccess(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMSuccess, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMLastUpdated(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMLastUpdated, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMMessage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMVersionSbd(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMVersionSbd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMLastDateConfirmed(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMLastDateConfirmed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step, so a change that arrives while the
        // views are being updated sets fresh bits for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMBtnMessageGetValue = null;
        java.lang.String viewModelMLastUpdatedGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelMSuccessGetValue = false;
        java.lang.String viewModelMMessageGetValue = null;
        java.lang.String viewModelMVersionSbdGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMSuccess = null;
        // The view model is read once, so every block below works on the same instance even if
        // setViewModel runs meanwhile.
        jp.norvemex.security.sagiwall.detection.DetectionPatternUpdateViewModel viewModel = mViewModel;
        java.lang.String viewModelMLastDateConfirmedGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMLastUpdated = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMVersionSbd = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMMessage = null;
        java.lang.Boolean viewModelMSuccessGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMLastDateConfirmed = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMBtnMessage = null;

        // 0xff covers all eight flag bits; if none is set, no LiveData is re-read and no view is
        // touched.
        if ((dirtyFlags & 0xffL) != 0) {


            // Example: if only mBtnMessage changed, dirtyFlags is 0x1; 0x1 & 0xc1 is non-zero
            // while every other block's mask gives zero, so only the button text is re-read.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mBtnMessage
                        viewModelMBtnMessage = viewModel.getMBtnMessage();
                    }
                    // Re-registers slot 0 on the current LiveData; with a null view model the slot
                    // gets null, which ends the earlier observation, and the text stays null.
                    updateLiveDataRegistration(0, viewModelMBtnMessage);


                    if (viewModelMBtnMessage != null) {
                        // read viewModel.mBtnMessage.getValue()
                        viewModelMBtnMessageGetValue = viewModelMBtnMessage.getValue();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mSuccess
                        viewModelMSuccess = viewModel.getMSuccess();
                    }
                    updateLiveDataRegistration(1, viewModelMSuccess);


                    // safeUnbox turns a null Boolean into false, so the update button ends up
                    // disabled when there is no view model or mSuccess has no value yet.
                    if (viewModelMSuccess != null) {
                        // read viewModel.mSuccess.getValue()
                        viewModelMSuccessGetValue = viewModelMSuccess.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.mSuccess.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelMSuccessGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMSuccessGetValue);
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mLastUpdated
                        viewModelMLastUpdated = viewModel.getMLastUpdated();
                    }
                    updateLiveDataRegistration(2, viewModelMLastUpdated);


                    if (viewModelMLastUpdated != null) {
                        // read viewModel.mLastUpdated.getValue()
                        viewModelMLastUpdatedGetValue = viewModelMLastUpdated.getValue();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mMessage
                        viewModelMMessage = viewModel.getMMessage();
                    }
                    updateLiveDataRegistration(3, viewModelMMessage);


                    if (viewModelMMessage != null) {
                        // read viewModel.mMessage.getValue()
                        viewModelMMessageGetValue = viewModelMMessage.getValue();
                    }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mVersionSbd
                        viewModelMVersionSbd = viewModel.getMVersionSbd();
                    }
                    updateLiveDataRegistration(4, viewModelMVersionSbd);


                    if (viewModelMVersionSbd != null) {
                        // read viewModel.mVersionSbd.getValue()
                        viewModelMVersionSbdGetValue = viewModelMVersionSbd.getValue();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mLastDateConfirmed
                        viewModelMLastDateConfirmed = viewModel.getMLastDateConfirmed();
                    }
                    updateLiveDataRegistration(5, viewModelMLastDateConfirmed);


                    if (viewModelMLastDateConfirmed != null) {
                        // read viewModel.mLastDateConfirmed.getValue()
                        viewModelMLastDateConfirmedGetValue = viewModelMLastDateConfirmed.getValue();
                    }
            }
        }
        // The view setters reuse the masks of the read blocks, so a setter runs only when its
        // value was freshly read above; otherwise the local would still hold its null or false
        // default.
        if ((dirtyFlags & 0xc2L) != 0) {

            this.btnUpdate.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelMSuccessGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // The button text comes from mBtnMessage; a missing view model or LiveData passes null
            // to the adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnUpdate, viewModelMBtnMessageGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textConfirmDate, viewModelMLastDateConfirmedGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // textDatFileName shows mVersionSbd, the LiveData in slot 4 (bit 0x10).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDatFileName, viewModelMVersionSbdGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // textStatus shows mMessage (slot 3, bit 0x8).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textStatus, viewModelMMessageGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textUpdateDate, viewModelMLastUpdatedGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mBtnMessage
        flag 1 (0x2L): viewModel.mSuccess
        flag 2 (0x4L): viewModel.mLastUpdated
        flag 3 (0x8L): viewModel.mMessage
        flag 4 (0x10L): viewModel.mVersionSbd
        flag 5 (0x20L): viewModel.mLastDateConfirmed
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
