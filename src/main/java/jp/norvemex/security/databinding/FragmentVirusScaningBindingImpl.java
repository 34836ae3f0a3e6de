/*
 * Keeps two text views of the virus-scan screen in step with a VirusScaningViewModel, whose
 * mScanNum and mScanName MutableLiveData<String> are written into textScanNum and textScan.
 * Setting the view model, a change in either LiveData, or invalidateAll each sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits under the
 * object lock, re-registers observers on the current LiveData and writes only the views whose bits
 * are set. The constructor must run mapBindings first, since every view field comes from the array
 * it fills.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public class FragmentVirusScaningBindingImpl extends FragmentVirusScaningBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by resource id, each mapped to a fixed slot in the bindings array; slots 0
        // to 2 are not found by id here, and the constructor reads these same slot numbers, so
        // both must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 3);
        sViewsWithIds.put(R.id.image, 4);
        sViewsWithIds.put(R.id.textMessage, 5);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentVirusScaningBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the array size: slots 0 to 5, the highest id slot being 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentVirusScaningBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed fields, matching slot 0 (mScanNum) and slot 1 (mScanName) used with
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.textScan.setTag(null);
        this.textScanNum.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x8 and schedules the first bind,
        // so both text views are filled once even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside both masks 0xd and 0xe in executeBindings, so both text views
                // are re-read and rewritten.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the viewModel id, the same one passed to notifyPropertyChanged; any other id
        // changes nothing and returns false.
        if (4 == variableId) {
            setViewModel((jp.norvemex.security.virus.viewmodel.VirusScaningViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.norvemex.security.virus.viewmodel.VirusScaningViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies inside both masks in executeBindings, so a new view model re-reads and
            // re-observes both LiveData fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; any slot other than 0 or 1
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMScanNum((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeViewModelMScanName((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMScanNum(androidx.lifecycle.MutableLiveData<String> ViewModelMScanNum, int fieldId) {
        // Only fieldId 0 marks the field dirty; returning true tells the caller a rebind is
        // needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMScanName(androidx.lifecycle.MutableLiveData<String> ViewModelMScanName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a change arriving while views are
            // being written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMScanNumGetValue = null;
        jp.norvemex.security.virus.viewmodel.VirusScaningViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<String> viewModelMScanNum = null;
        java.lang.String viewModelMScanNameGetValue = null;
        androidx.lifecycle.MutableLiveData<String> viewModelMScanName = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd = 0x1 | 0x4 | 0x8. For example, flags 0x2 (only mScanName changed) give 0x2 &
            // 0xd = 0, so this block and textScanNum are skipped.
            if((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.mScanNum
                        viewModelMScanNum = viewModel.getMScanNum();
                    }
                    // With a null view model, null is passed, so the old observer is dropped and
                    // the text becomes null.
                    updateLiveDataRegistration(0, viewModelMScanNum);

                    if (viewModelMScanNum != null) {
                        // read viewModel.mScanNum.getValue()
                        viewModelMScanNumGetValue = viewModelMScanNum.getValue();
                    }
            }
            // 0xe = 0x2 | 0x4 | 0x8, the same rule for the scan name.
            if((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.mScanName
                        viewModelMScanName = viewModel.getMScanName();
                    }
                    updateLiveDataRegistration(1, viewModelMScanName);

                    if (viewModelMScanName != null) {
                        // read viewModel.mScanName.getValue()
                        viewModelMScanNameGetValue = viewModelMScanName.getValue();
                    }
            }
        }
        // Uses the same masks as the reads above, so a view is written only when its value was
        // re-read.
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textScan, viewModelMScanNameGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textScanNum, viewModelMScanNumGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mScanNum
        flag 1 (0x2L): viewModel.mScanName
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
