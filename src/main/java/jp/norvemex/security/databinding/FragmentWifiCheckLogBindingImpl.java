/*
 * Shows or hides the empty-log message of the Wi-Fi check log screen according to the view model's
 * mLogEmpty LiveData<Boolean>. setViewModel, a change in that LiveData, or invalidateAll each sets
 * a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits,
 * re-registers the observer on the current LiveData, and makes textWifiLogNone VISIBLE when the
 * value is true and GONE otherwise. The RecyclerView is only located here; nothing in this class
 * fills it.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public class FragmentWifiCheckLogBindingImpl extends FragmentWifiCheckLogBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only viewLog is found by id, in slot 2; slots 0 and 1 are not found by id here.
        sViewsWithIds.put(R.id.viewLog, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentWifiCheckLogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: 0 is the root ConstraintLayout, 1 is textWifiLogNone and 2 is viewLog.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentWifiCheckLogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field: slot 0, which holds mLogEmpty.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textWifiLogNone.setTag(null);
        setRootTag(root);
        // Sets the pending bits to 0x4 and schedules the first bind, so visibility is computed
        // once even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // 4 is the viewModel id, the same one passed to notifyPropertyChanged below; any other id
        // changes nothing and returns false.
        if (4 == variableId) {
            setViewModel((jp.norvemex.security.wifi.WifiCheckLogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.norvemex.security.wifi.WifiCheckLogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 lies inside the 0x7 mask, so a new view model re-reads mLogEmpty and moves the
            // observer to its LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMLogEmpty((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMLogEmpty(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMLogEmpty, int fieldId) {
        // Only fieldId 0 marks mLogEmpty dirty and asks for a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a change arriving during the update
            // leaves bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelMLogEmptyGetValue = null;
        jp.norvemex.security.wifi.WifiCheckLogViewModel viewModel = mViewModel;
        int viewModelMLogEmptyViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMLogEmpty = null;
        boolean viewModelMLogEmptyGetValueBoolean0 = false;

        // 0x7 covers the LiveData, view model and full-rebind bits, so any one of them recomputes
        // the visibility.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.mLogEmpty
                    viewModelMLogEmpty = viewModel.getMLogEmpty();
                }
                // With no view model, null is passed, so the old observer is dropped and the value
                // stays null.
                updateLiveDataRegistration(0, viewModelMLogEmpty);


                // A null LiveData or a null value unboxes to false below, so the message ends up
                // GONE; only a true value makes it VISIBLE.
                if (viewModelMLogEmpty != null) {
                    // read viewModel.mLogEmpty.getValue()
                    viewModelMLogEmptyGetValue = viewModelMLogEmpty.getValue();
                }


                // read safeUnbox(viewModel.mLogEmpty.getValue())
                viewModelMLogEmptyGetValueBoolean0 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMLogEmptyGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= viewModelMLogEmptyGetValueBoolean0 ? 0x10L : 0x8L;
            }
            // Example: mLogEmpty holding true gives View.VISIBLE, while false or null gives
            // View.GONE.
            if((dirtyFlags & 0x7L) != 0) {

                    // read safeUnbox(viewModel.mLogEmpty.getValue()) ? View.VISIBLE : View.GONE
                    viewModelMLogEmptyViewVISIBLEViewGONE = (viewModelMLogEmptyGetValueBoolean0) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Written on every pass that had any bit in 0x7 set, including the first bind.
            this.textWifiLogNone.setVisibility(viewModelMLogEmptyViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mLogEmpty
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): safeUnbox(viewModel.mLogEmpty.getValue()) ? View.VISIBLE : View.GONE
        flag 4 (0x10L): safeUnbox(viewModel.mLogEmpty.getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
