/*
 * Connects the in-app billing license layout to the typed fields of its abstract parent. A static
 * table assigns each id'd view a slot in a 25-entry array that mapBindings fills from the inflated
 * tree. The private constructor casts the slots in the parent's parameter order, tags the root and
 * marks the binding dirty. Nothing in the layout reads the view model, so setViewModel only stores
 * it and executeBindings only clears the dirty flags.
 */
package jp.norvemex.security.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public class FragmentLicenseInAppBillingBindingImpl extends FragmentLicenseInAppBillingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 24 cover the id'd views. Slot 0 is the root NestedScrollView, which the
        // constructor reads after calling the parent constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 1);
        sViewsWithIds.put(R.id.layoutApp, 2);
        sViewsWithIds.put(R.id.textPackTitle, 3);
        sViewsWithIds.put(R.id.card, 4);
        sViewsWithIds.put(R.id.layout, 5);
        sViewsWithIds.put(R.id.textSubscriptionTitle, 6);
        sViewsWithIds.put(R.id.btnSubscription, 7);
        sViewsWithIds.put(R.id.textDescription, 8);
        sViewsWithIds.put(R.id.textTrial, 9);
        sViewsWithIds.put(R.id.textDot, 10);
        sViewsWithIds.put(R.id.textCaution, 11);
        sViewsWithIds.put(R.id.textDotTwo, 12);
        sViewsWithIds.put(R.id.textCautionTwo, 13);
        sViewsWithIds.put(R.id.textDotThree, 14);
        sViewsWithIds.put(R.id.textCautionThree, 15);
        sViewsWithIds.put(R.id.textDotFour, 16);
        sViewsWithIds.put(R.id.textCautionFour, 17);
        sViewsWithIds.put(R.id.textDotFive, 18);
        sViewsWithIds.put(R.id.textCautionFive, 19);
        sViewsWithIds.put(R.id.textDotSix, 20);
        sViewsWithIds.put(R.id.textCautionSix, 21);
        sViewsWithIds.put(R.id.textDotSeven, 22);
        sViewsWithIds.put(R.id.textCautionSeven, 23);
        sViewsWithIds.put(R.id.textTermOfUse, 24);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentLicenseInAppBillingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the largest index here, 24, plus one for the root slot; adding a view means
        // raising both.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private FragmentLicenseInAppBillingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's alphabetical parameter order, so the indexes look
        // shuffled. For example, textCaution is registered as 11 above and goes in sixth as
        // bindings[11], right after rootLayout's bindings[1].
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the plain tag used to spot the root while mapping, then setRootTag keys this
        // binding onto the root for later bind calls.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first invalidation schedules a rebind straight after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this binding uses, so any nonzero value is the whole pending
                // state.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the generated id of the "viewModel" variable
        if (4 == variableId) {
            setViewModel((jp.norvemex.security.license.viewmodel.LicenseInAppBillingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.norvemex.security.license.viewmodel.LicenseInAppBillingViewModel ViewModel) {
        // No dirty bit or rebind follows, since no layout expression depends on the model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local observable fields exist (the count is 0), so there are no changes to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The whole binding pass is resetting the flags under the lock shared with
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
