/*
 * Concrete binding for the spam message top screen. A static table gives each view id a slot in
 * the array that mapBindings fills. The constructor casts those slots into the parent's fields and
 * keeps the root scroll view in its own private field. A single dirty-flag word under the instance
 * lock tracks pending work: invalidateAll sets it, and executeBindings clears it without touching
 * any view. No fields are observed, so updates to the view model never trigger a rebind.
 */
package jp.norvemex.security.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.norvemex.security.R;

public class FragmentSpamMessageTopBindingImpl extends FragmentSpamMessageTopBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root, so the ids fill slots 1 to 17. Snake-case ids keep their camel-case
        // field names: nav_menu_home becomes navMenuHome through slot 1, and divider_enabled
        // becomes dividerEnabled through slot 17.
        sViewsWithIds.put(R.id.nav_menu_home, 1);
        sViewsWithIds.put(R.id.imageStatus, 2);
        sViewsWithIds.put(R.id.textDeviceStatus, 3);
        sViewsWithIds.put(R.id.textFunctionTitle, 4);
        sViewsWithIds.put(R.id.cardCallHistory, 5);
        sViewsWithIds.put(R.id.layoutHistory, 6);
        sViewsWithIds.put(R.id.textCallHistory, 7);
        sViewsWithIds.put(R.id.textHistoryDescription, 8);
        sViewsWithIds.put(R.id.img_arrow, 9);
        sViewsWithIds.put(R.id.cardSettings, 10);
        sViewsWithIds.put(R.id.layoutSettings, 11);
        sViewsWithIds.put(R.id.textSettings, 12);
        sViewsWithIds.put(R.id.textSettingsDescription, 13);
        sViewsWithIds.put(R.id.imgArrowSettings, 14);
        sViewsWithIds.put(R.id.textSpamMessageEnabled, 15);
        sViewsWithIds.put(R.id.switchEnabled, 16);
        sViewsWithIds.put(R.id.divider_enabled, 17);
    }
    /**
     * Holds the root from slot 0. It is private and not exposed by the parent class.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView rootScrollView;
    /**
     * Starts with every bit set and is replaced by invalidateAll during construction.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentSpamMessageTopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 18 slots: the root plus the 17 ids above. A null sIncludes means no
        // included layouts are resolved.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentSpamMessageTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must follow the parent constructor's parameter order, not the slot
        // numbers. For example, the first argument is cardCallHistory from slot 5 and the second
        // is cardSettings from slot 10. The 0 says no observable fields are tracked.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (com.google.android.material.card.MaterialCardView) bindings[10]
            , (android.view.View) bindings[17]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            );
        // The parent has no parameter for the root, so slot 0 is read here directly.
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's tag after the views have been located. setRootTag then attaches this
        // binding to root so it can be found from the view.
        this.rootScrollView.setTag(null);
        setRootTag(root);
        // Requests the first pass, so hasPendingBindings is true until executeBindings has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the instance lock so it does not interleave with the reset in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag word counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the view model's id is accepted. Other ids return false so the caller can tell the
        // variable belongs elsewhere.
        boolean variableSet = true;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((jp.norvemex.security.spammessage.viewmodel.SpamMessageTopViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.norvemex.security.spammessage.viewmodel.SpamMessageTopViewModel ViewModel) {
        // Only stores the reference. No flag is set and no rebind is requested, and nothing in
        // this binding reads the model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole pass, because there are no expressions to apply.
            mDirtyFlags = 0;
        }
    }
}
