/*
 * Concrete settings-screen binding. mapBindings fills a 2-slot array from the root view: slot 0 is
 * the ConstraintLayout root, and slot 1 is the RecyclerView placed there through sViewsWithIds.
 * The private constructor hands slot 1 to the parent field. A dirty-flag long, synchronized on
 * this, tracks pending rebinds: invalidateAll sets it and requests a rebind, and executeBindings
 * just clears it.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallSettingsViewModel;

public class FragmentSpamCallSettingsBindingImpl extends FragmentSpamCallSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the RecyclerView gets an id slot, so the array given to mapBindings needs 2
        // entries.
        sViewsWithIds.put(R.id.recyclerSettings, 1);
    }
    /**
     * Any nonzero value, including this initial -1L, makes hasPendingBindings return true.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentSpamCallSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentSpamCallSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag and invalidateAll run only after both fields are assigned, so a requested
        // rebind never meets an unset view.
        setRootTag(root);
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
            setViewModel((SpamCallSettingsViewModel) variable);
        }
        else {
            // Other ids skip the cast and report false; for id 4, a value of another type throws
            // ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SpamCallSettingsViewModel ViewModel) {
        // Stores the view model without marking anything dirty, so no rebind follows.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields whose change could trigger a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets flags to 0; hasPendingBindings then returns false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
