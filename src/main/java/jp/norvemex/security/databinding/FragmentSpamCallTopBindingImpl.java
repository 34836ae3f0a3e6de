package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.BR;
import jp.norvemex.security.R;

public class FragmentSpamCallTopBindingImpl extends FragmentSpamCallTopBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardCallHistory, 1);
        sViewsWithIds.put(R.id.cardDeniedList, 2);
        sViewsWithIds.put(R.id.cardReport, 3);
        sViewsWithIds.put(R.id.cardSettings, 4);
        sViewsWithIds.put(R.id.dividerEnabled, 5);
        sViewsWithIds.put(R.id.imageStatus, 6);
        sViewsWithIds.put(R.id.imgArrow, 7);
        sViewsWithIds.put(R.id.imgArrowDeniedList, 8);
        sViewsWithIds.put(R.id.imgArrowReport, 9);
        sViewsWithIds.put(R.id.imgArrowSettings, 10);
        sViewsWithIds.put(R.id.layoutCallHistory, 11);
        sViewsWithIds.put(R.id.layoutDeniedList, 12);
        sViewsWithIds.put(R.id.layoutReport, 13);
        sViewsWithIds.put(R.id.layoutSettings, 14);
        sViewsWithIds.put(R.id.switchEnabled, 15);
        sViewsWithIds.put(R.id.textCallHistory, 16);
        sViewsWithIds.put(R.id.textCallHistoryDescription, 17);
        sViewsWithIds.put(R.id.textDatLastUpdated, 18);
        sViewsWithIds.put(R.id.textDatLastUpdatedTitle, 19);
        sViewsWithIds.put(R.id.textDatVersion, 20);
        sViewsWithIds.put(R.id.textDatVersionTitle, 21);
        sViewsWithIds.put(R.id.textDeniedList, 22);
        sViewsWithIds.put(R.id.textDeniedListDescription, 23);
        sViewsWithIds.put(R.id.textDeviceStatus, 24);
        sViewsWithIds.put(R.id.textFunctionTitle, 25);
        sViewsWithIds.put(R.id.textReport, 26);
        sViewsWithIds.put(R.id.textReportDescription, 27);
        sViewsWithIds.put(R.id.textSettings, 28);
        sViewsWithIds.put(R.id.textSettingsDescription, 29);
        sViewsWithIds.put(R.id.textSpamCallEnabled, 30);
    }
    private long mDirtyFlags = -1L;

    public FragmentSpamCallTopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private FragmentSpamCallTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (com.google.android.material.card.MaterialCardView) bindings[2]
            , (com.google.android.material.card.MaterialCardView) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.SwitchCompat) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (com.google.android.material.textview.MaterialTextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (com.google.android.material.textview.MaterialTextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            );
        this.navMenuHome.setTag(null);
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
        if (BR.viewModel == variableId) {
            setViewModel((jp.norvemex.security.spamcall.viewmodel.SpamCallTopViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.norvemex.security.spamcall.viewmodel.SpamCallTopViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
