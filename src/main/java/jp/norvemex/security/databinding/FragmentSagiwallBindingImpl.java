/*
 * Concrete binding for the Sagiwall screen. The constructor fills 23 slots from the view tree,
 * casts slots 1 to 22 to the views the abstract parent expects and keeps slot 0, the root scroll
 * view, for itself. After construction it marks itself dirty and requests a rebind, but
 * executeBindings only clears the flags, so a SagiwallViewModel given through setVariable or
 * setViewModel is stored and never read. mDirtyFlags, guarded by the instance lock, is the only
 * state these steps share.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public class FragmentSagiwallBindingImpl extends FragmentSagiwallBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives ids slots 1 to 22, with slot 0 left for the root. The size 23 given to mapBindings
     * must stay one above the highest slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rootLayout, 1);
        sViewsWithIds.put(R.id.imageStatus, 2);
        sViewsWithIds.put(R.id.textStatus, 3);
        sViewsWithIds.put(R.id.text_detect_info_title, 4);
        sViewsWithIds.put(R.id.cardHistory, 5);
        sViewsWithIds.put(R.id.layoutHistory, 6);
        sViewsWithIds.put(R.id.textHistory, 7);
        sViewsWithIds.put(R.id.textHistoryDescription, 8);
        sViewsWithIds.put(R.id.imgHistoryArrow, 9);
        sViewsWithIds.put(R.id.cardSettings, 10);
        sViewsWithIds.put(R.id.layoutSettings, 11);
        sViewsWithIds.put(R.id.textSettings, 12);
        sViewsWithIds.put(R.id.textSettingsDescription, 13);
        sViewsWithIds.put(R.id.imgSettingArrow, 14);
        sViewsWithIds.put(R.id.cardDatUpdate, 15);
        sViewsWithIds.put(R.id.layoutDatUpdate, 16);
        sViewsWithIds.put(R.id.textDatUpdate, 17);
        sViewsWithIds.put(R.id.textDatUpdateDescription, 18);
        sViewsWithIds.put(R.id.imgDatUpdateArrow, 19);
        sViewsWithIds.put(R.id.textSagiwallEnabled, 20);
        sViewsWithIds.put(R.id.switchEnabled, 21);
        sViewsWithIds.put(R.id.divider_enabled, 22);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentSagiwallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and fills the array before any cast below runs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentSagiwallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are registered. The casts must match both these slot numbers and
        // the parent's parameter order; a mismatch throws ClassCastException or binds the wrong
        // view.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[15]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (com.google.android.material.card.MaterialCardView) bindings[10]
            , (android.view.View) bindings[22]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[2]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[21]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so that it can be found from that view later.
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x2 and schedules the first executeBindings.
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
            // True for any nonzero flags, for example 0x2 right after invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 is the only one handled, and the cast throws ClassCastException for a
        // non-SagiwallViewModel. Any other id stores nothing and returns false.
        if (4 == variableId) {
            setViewModel((jp.norvemex.security.sagiwall.SagiwallViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.norvemex.security.sagiwall.SagiwallViewModel ViewModel) {
        // No flag is set and no rebind is requested, since executeBindings does not read the
        // model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the lock is the whole pass; hasPendingBindings returns
            // false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
