/*
 * Concrete binding for the delete layout. mapBindings puts the root in slot 0 and the one id in
 * the static table in slot 1, and the private constructor casts these into navMenuHome and
 * recyclerDeleteList. A single dirty-flag word, read and written under synchronized(this), records
 * whether a rebind is pending. executeBindings only clears it, and the view model is merely
 * stored.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedDeleteViewModel;

public class FragmentSpamCallDeniedDeleteBindingImpl extends FragmentSpamCallDeniedDeleteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // recyclerDeleteList gets index 1, matching the bindings[1] cast below.
        sViewsWithIds.put(R.id.recyclerDeleteList, 1);
    }

    public FragmentSpamCallDeniedDeleteBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Two slots: index 0 for the root, index 1 for the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentSpamCallDeniedDeleteBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root,
            @NonNull Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        // Removes the tag data binding used to find the root during inflation.
        this.navMenuHome.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and schedules the first rebind.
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
            // Example: right after construction the flags are 0x2, so this returns true; after
            // executeBindings they are 0 and it returns false.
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
            // An object of another type throws ClassCastException; null is accepted.
            setViewModel((SpamCallDeniedDeleteViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SpamCallDeniedDeleteViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // Always false, because nothing observable is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a rebind does here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
