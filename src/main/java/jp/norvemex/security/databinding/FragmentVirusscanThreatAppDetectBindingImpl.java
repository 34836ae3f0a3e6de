/*
 * Concrete binding for the threat-app-detect layout that only locates views and binds no data. The
 * constructor maps the layout into a 16-slot array, with slot 0 as the NestedScrollView root and
 * slots 1 to 15 as views found by id, and hands those views to the base class. Every data-binding
 * hook then reduces to setting or clearing a single dirty bit.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public class FragmentVirusscanThreatAppDetectBindingImpl extends FragmentVirusscanThreatAppDetectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets a fixed slot; the constructor reads these same slot numbers, so the two
        // must change together.
        sViewsWithIds.put(R.id.virus_scan_threat_app_detect, 1);
        sViewsWithIds.put(R.id.textCaution, 2);
        sViewsWithIds.put(R.id.textAppName, 3);
        sViewsWithIds.put(R.id.textDate, 4);
        sViewsWithIds.put(R.id.textAppAlert, 5);
        sViewsWithIds.put(R.id.btnDelete, 6);
        sViewsWithIds.put(R.id.cardDetail, 7);
        sViewsWithIds.put(R.id.layoutDetail, 8);
        sViewsWithIds.put(R.id.textDetail, 9);
        sViewsWithIds.put(R.id.imgArrowHistory, 10);
        sViewsWithIds.put(R.id.cardDisable, 11);
        sViewsWithIds.put(R.id.layoutDisable, 12);
        sViewsWithIds.put(R.id.textDisable, 13);
        sViewsWithIds.put(R.id.imgArrowDisable, 14);
        sViewsWithIds.put(R.id.textDeleteNotification, 15);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentVirusscanThreatAppDetectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 = root slot 0 plus the fifteen id slots 1 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentVirusscanThreatAppDetectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields: nothing in this layout is tied to LiveData, and onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (com.google.android.material.card.MaterialCardView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 keeps hasPendingBindings true until executeBindings clears it.
                mDirtyFlags = 0x1L;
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
        // There are no variables to set; the argument is ignored and true is returned for every
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write into views; clearing the flags is all that makes
            // hasPendingBindings return false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
