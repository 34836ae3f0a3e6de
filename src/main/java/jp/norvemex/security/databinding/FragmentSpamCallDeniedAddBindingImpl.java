/*
 * Concrete binding for the add layout. A static table assigns seven view ids to slots 1 to 7 of
 * the array that mapBindings fills; slot 0 holds the root. The private constructor casts those
 * slots into the parent's fields. Its only state is one dirty-flag word guarded by
 * synchronized(this): invalidateAll sets it, hasPendingBindings tests it and executeBindings
 * clears it, with no view values updated.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public class FragmentSpamCallDeniedAddBindingImpl extends FragmentSpamCallDeniedAddBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers must agree with the casts in the private constructor. For example,
        // R.id.textName maps to 4, and bindings[4] is cast to EditText for textName.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textNumberTitle, 1);
        sViewsWithIds.put(R.id.textPhoneNumber, 2);
        sViewsWithIds.put(R.id.textNameTitle, 3);
        sViewsWithIds.put(R.id.textName, 4);
        sViewsWithIds.put(R.id.textReasonTitle, 5);
        sViewsWithIds.put(R.id.textReason, 6);
        sViewsWithIds.put(R.id.buttonEntryList, 7);
    }

    public FragmentSpamCallDeniedAddBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 8 is the array size: slot 0 for the root plus the seven ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentSpamCallDeniedAddBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root,
            @NonNull Object[] bindings) {
        // A local field count of 0 matches the empty onFieldChange, since no observable objects
        // are registered.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.EditText) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.EditText) bindings[2]
                , (android.widget.Spinner) bindings[6]
                , (android.widget.TextView) bindings[5]
        );
        // Clears the tag data binding placed on the root layout to locate it during inflation.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the binding can later be found from that view.
        setRootTag(root);
        // Runs after the all-ones field initializer, so the flags end at 0x2 and a first rebind is
        // scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings report true until executeBindings
                // resets it.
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
            // An object of another type throws ClassCastException here; null passes the cast and
            // is stored.
            setViewModel((jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedEditViewModel ViewModel) {
        // Only assigns the reference; no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // Always false, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the whole rebind. Example: the flags are 0x2 after construction,
            // so hasPendingBindings returns true; after this runs they are 0 and it returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
