/*
 * Concrete binding for the edit layout. A static table gives fourteen view ids slots 1 to 14 of
 * the array that mapBindings fills; slot 0 holds the root. The private constructor casts each slot
 * into the matching parent field. It uses the same SpamCallDeniedEditViewModel type as the add
 * binding, but with its own table and layout. Rebind state is one dirty-flag word guarded by
 * synchronized(this): invalidateAll sets it, hasPendingBindings tests it and executeBindings
 * clears it, with nothing else updated.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedEditViewModel;

public class FragmentSpamCallDeniedEditBindingImpl extends FragmentSpamCallDeniedEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots must agree with the casts below. For example, textPhoneNumber is 2 and is cast to
        // EditText, and textReason is 6 and is cast to Spinner; swapping two entries would throw
        // ClassCastException or wire the wrong view.
        sViewsWithIds.put(R.id.textNumberTitle, 1);
        sViewsWithIds.put(R.id.textPhoneNumber, 2);
        sViewsWithIds.put(R.id.textNameTitle, 3);
        sViewsWithIds.put(R.id.textName, 4);
        sViewsWithIds.put(R.id.textReasonTitle, 5);
        sViewsWithIds.put(R.id.textReason, 6);
        // The buttonDeleteList group takes slots 7 to 10, and the buttonEntryList group takes 11
        // to 14.
        sViewsWithIds.put(R.id.buttonDeleteList, 7);
        sViewsWithIds.put(R.id.DeleteList, 8);
        sViewsWithIds.put(R.id.textDetail, 9);
        sViewsWithIds.put(R.id.imgArrowHistory, 10);
        sViewsWithIds.put(R.id.buttonEntryList, 11);
        sViewsWithIds.put(R.id.EntryList, 12);
        sViewsWithIds.put(R.id.textDetail2, 13);
        sViewsWithIds.put(R.id.imgArrowHistory2, 14);
    }

    public FragmentSpamCallDeniedEditBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 15 is the root's slot 0 plus the fourteen ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentSpamCallDeniedEditBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root,
            @NonNull Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order, so DeleteList takes
        // bindings[8] and rootLayout takes bindings[0].
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
                , (com.google.android.material.card.MaterialCardView) bindings[7]
                , (com.google.android.material.card.MaterialCardView) bindings[11]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.ImageView) bindings[14]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[13]
                , (android.widget.EditText) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.EditText) bindings[2]
                , (android.widget.Spinner) bindings[6]
                , (android.widget.TextView) bindings[5]
        );
        // Drops the tag data binding placed on the root to find it during inflation.
        this.rootLayout.setTag(null);
        // Associates this binding with the root view so it can be found from that view.
        setRootTag(root);
        // Called last, so the all-ones initial flags become 0x2 and a first rebind is scheduled.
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
            // Example: flags of 0x2 after invalidateAll return true; 0 after executeBindings
            // returns false.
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
            // Anything other than a SpamCallDeniedEditViewModel throws ClassCastException; null
            // passes through.
            setViewModel((SpamCallDeniedEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SpamCallDeniedEditViewModel ViewModel) {
        // Only assigns; no property-change notice or rebind follows.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No observable fields are tracked, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the entire rebind; no view values are set here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
