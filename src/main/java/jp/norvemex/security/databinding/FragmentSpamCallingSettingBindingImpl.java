package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.BR;
import jp.norvemex.security.R;

public class FragmentSpamCallingSettingBindingImpl extends FragmentSpamCallingSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnInComingAlert, 1);
        sViewsWithIds.put(R.id.btnInComingDenied, 2);
        sViewsWithIds.put(R.id.btnInComingNormal, 3);
        sViewsWithIds.put(R.id.btnOutgoingAlert, 4);
        sViewsWithIds.put(R.id.btnOutgoingDenied, 5);
        sViewsWithIds.put(R.id.btnOutgoingNormal, 6);
        sViewsWithIds.put(R.id.textInComingAlertDescription, 7);
        sViewsWithIds.put(R.id.textInComingDeniedDescription, 8);
        sViewsWithIds.put(R.id.textInComingNormalDescription, 9);
        sViewsWithIds.put(R.id.textIncomingAlert, 10);
        sViewsWithIds.put(R.id.textIncomingDenied, 11);
        sViewsWithIds.put(R.id.textIncomingNormal, 12);
        sViewsWithIds.put(R.id.textOutgoingAlert, 13);
        sViewsWithIds.put(R.id.textOutgoingAlertDescription, 14);
        sViewsWithIds.put(R.id.textOutgoingDenied, 15);
        sViewsWithIds.put(R.id.textOutgoingDeniedDescription, 16);
        sViewsWithIds.put(R.id.textOutgoingNormal, 17);
        sViewsWithIds.put(R.id.textOutgoingNormalDescription, 18);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentSpamCallingSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentSpamCallingSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
            setViewModel((jp.norvemex.security.spamcall.viewmodel.SpamCallingSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.norvemex.security.spamcall.viewmodel.SpamCallingSettingViewModel ViewModel) {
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
