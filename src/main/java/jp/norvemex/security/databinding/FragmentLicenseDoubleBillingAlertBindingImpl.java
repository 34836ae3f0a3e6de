/*
 * Wires a license double-billing alert layout to typed view references and keeps the binding's
 * dirty-state bookkeeping. The static table gives each id'd view a slot in a 21-entry array that
 * mapBindings fills from the inflated tree, with slot 0 holding the root scroll view. The private
 * constructor casts each slot, hands the views to the parent, then calls invalidateAll. No
 * expression reads the view model, so executeBindings only clears mDirtyFlags and setViewModel
 * only stores the model.
 */
package jp.norvemex.security.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public class FragmentLicenseDoubleBillingAlertBindingImpl extends FragmentLicenseDoubleBillingAlertBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are view resource ids and values are indexes into the bindings array. Index 0 is
        // not listed because it holds the root view, which the constructor reads separately.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 1);
        sViewsWithIds.put(R.id.layoutAttention, 2);
        sViewsWithIds.put(R.id.textAlert, 3);
        sViewsWithIds.put(R.id.textDescription, 4);
        sViewsWithIds.put(R.id.card, 5);
        sViewsWithIds.put(R.id.layout, 6);
        sViewsWithIds.put(R.id.textGooglePlayTitle, 7);
        sViewsWithIds.put(R.id.textOne, 8);
        sViewsWithIds.put(R.id.textProcedureOne, 9);
        sViewsWithIds.put(R.id.textTwo, 10);
        sViewsWithIds.put(R.id.textProcedureTwo, 11);
        sViewsWithIds.put(R.id.textProcedureDescription, 12);
        sViewsWithIds.put(R.id.textProcedureCaution, 13);
        sViewsWithIds.put(R.id.cardCancel, 14);
        sViewsWithIds.put(R.id.layoutCancel, 15);
        sViewsWithIds.put(R.id.textCancel, 16);
        sViewsWithIds.put(R.id.img_arrow, 17);
        sViewsWithIds.put(R.id.buttonClose, 18);
        sViewsWithIds.put(R.id.checkNotDisplay, 19);
        sViewsWithIds.put(R.id.textUseApp, 20);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentLicenseDoubleBillingAlertBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 21 must cover slot 0 plus every index in sViewsWithIds, whose highest entry is 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentLicenseDoubleBillingAlertBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the order of the parent's constructor parameters, not in slot order.
        // Since most are TextView, a swapped index still compiles but binds the wrong view; for
        // example, textAlert must receive bindings[3], as registered above. The 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[18]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (com.google.android.material.card.MaterialCardView) bindings[14]
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.ImageView) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[20]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the plain tag that marked the root during mapping, then setRootTag keys this
        // binding onto the root so a later bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first binding pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, overwriting the all-ones starting value. No other bit is
                // used, so any nonzero value means a rebind is pending.
                mDirtyFlags = 0x2L;
        }
        // Called after the lock is released, so scheduling the rebind does not hold this binding's
        // monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // For example, invalidateAll leaves 0x2, so this returns true; once executeBindings
            // sets 0, it returns false.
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
            setViewModel((jp.norvemex.security.license.viewmodel.LicenseDoubleBillingAlertViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.norvemex.security.license.viewmodel.LicenseDoubleBillingAlertViewModel ViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested, since no view
        // reads the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observable is registered, so there is no field change
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so the binding pass consists of clearing the
            // flags under the same lock that invalidateAll uses.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
