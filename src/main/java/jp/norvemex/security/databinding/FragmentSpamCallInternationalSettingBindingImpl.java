/*
 * Concrete binding for the international setting layout, in two steps. First, the public
 * constructor walks the root view once with mapBindings into an 11-slot array, placing each
 * id-tagged view at the index given by sViewsWithIds. Then the private constructor casts those
 * slots into the parent's fields. A dirty-flag long, guarded by synchronizing on this, tracks
 * whether a rebind is pending. invalidateAll sets the flag and requests a rebind; executeBindings
 * only clears it and reads nothing from the view model.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallInternationalSettingViewModel;

public class FragmentSpamCallInternationalSettingBindingImpl extends FragmentSpamCallInternationalSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the ten ids take slots 1 to 10 and mapBindings is asked for 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textTitle, 1);
        sViewsWithIds.put(R.id.btnNothing, 2);
        sViewsWithIds.put(R.id.textNothing, 3);
        sViewsWithIds.put(R.id.textNothingDescription, 4);
        sViewsWithIds.put(R.id.btnAlert, 5);
        sViewsWithIds.put(R.id.textAlert, 6);
        sViewsWithIds.put(R.id.textAlertDescription, 7);
        sViewsWithIds.put(R.id.btnDenied, 8);
        sViewsWithIds.put(R.id.textDenied, 9);
        sViewsWithIds.put(R.id.textDeniedDescription, 10);
    }
    /**
     * Starts nonzero so the binding reads as pending until invalidateAll replaces the value with
     * 0x2L; any nonzero value counts as pending.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final NestedScrollView mboundView0;

    public FragmentSpamCallInternationalSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentSpamCallInternationalSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order. btnAlert is
        // R.id.btnAlert's slot 5, btnDenied slot 8, and the last, textTitle, slot 1. The local
        // field count is 0 because no field is observed.
        super(bindingComponent, root, 0
            , (RadioButton) bindings[5]
            , (RadioButton) bindings[8]
            , (RadioButton) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the requested rebind never sees an unset view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 4 is the generated id of the viewModel variable
        if (4 == variableId) {
            setViewModel((SpamCallInternationalSettingViewModel) variable);
        }
        else {
            // Other ids are never cast; for id 4, a value of another type throws
            // ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SpamCallInternationalSettingViewModel ViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observed fields whose changes could be
        // reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a rebind does; hasPendingBindings then returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
