/*
 * Concrete binding for the spam message settings layout. The constructor finds each view through a
 * static id-to-slot table, passes them to the abstract parent, and schedules a first binding pass.
 * All state is one dirty-flag word guarded by the instance lock: invalidateAll sets it,
 * hasPendingBindings reads it, and executeBindings clears it. No expressions are bound and no
 * fields are observed, so a binding pass only resets the flags. The view model is stored just so
 * getViewModel can return it.
 */
package jp.norvemex.security.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.norvemex.security.R;

public class FragmentSpamMessageSettingBindingImpl extends FragmentSpamMessageSettingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
        // these ids take slots 1 to 9. For example, R.id.arrow is slot 8, and the constructor
        // casts bindings[8] to ImageView for the arrow field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textSpamMessagePopUpTitle, 1);
        sViewsWithIds.put(R.id.textSpamMessagePopUpDescription, 2);
        sViewsWithIds.put(R.id.switchSpamMessagePopUp, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.lauyoutPopupPosition, 5);
        sViewsWithIds.put(R.id.textSpamMessagePopupPositionTitle, 6);
        sViewsWithIds.put(R.id.textSpamMessagePopupPositionDes, 7);
        sViewsWithIds.put(R.id.arrow, 8);
        sViewsWithIds.put(R.id.divider2, 9);
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this value, and
     * executeBindings sets it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentSpamMessageSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 10 slots: one for the root plus the nine ids in sViewsWithIds.
        // Because sIncludes is null, no included layouts are looked up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSpamMessageSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type of the matching parent parameter, so any slot change in
        // sViewsWithIds needs the same change here. Slot 0, the root, becomes rootScrollView. The
        // 0 is the count of observable fields this binding tracks.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // mapBindings has already located the views, so the root's tag is cleared. setRootTag then
        // links this binding to root so it can later be found from the view.
        this.rootScrollView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first pass, so hasPendingBindings returns true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned under the instance lock so it cannot interleave with the reset in
                // executeBindings. Any nonzero value counts as pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero flag word means a pass is pending. There are no included bindings to ask
            // as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stays true only for the view model's id. Any other id returns false, telling the caller
        // the variable does not belong to this layout.
        boolean variableSet = true;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((jp.norvemex.security.spammessage.viewmodel.SpamMessageSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.norvemex.security.spammessage.viewmodel.SpamMessageSettingViewModel ViewModel) {
        // Only stores the reference for getViewModel. It sets no flag and requests no rebind, and
        // no view in this binding reads the model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a change notification never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags under the same lock. With no binding expressions there is nothing
            // to apply to the views.
            mDirtyFlags = 0;
        }
    }
}
