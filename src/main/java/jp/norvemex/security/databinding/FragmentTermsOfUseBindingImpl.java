/*
 * Binds the terms-of-use layout to a TermsOfUseViewModel and sends its two button clicks to that
 * model. The constructor collects the layout's views into a bindings array, gives them to the
 * superclass, creates two click callbacks, and schedules a first binding pass. executeBindings
 * attaches those callbacks to the buttons only when the full-rebind bit 0x2 is dirty. Setting a
 * view model only sets bit 0x1 and changes no view. Clicks return through
 * _internalCallbackOnClick, which reads mViewModel at click time, so a model assigned after the
 * listeners are attached still receives the clicks.
 */
package jp.norvemex.security.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.norvemex.security.R;

public class FragmentTermsOfUseBindingImpl extends FragmentTermsOfUseBinding implements jp.norvemex.security.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textTitle, 3);
        sViewsWithIds.put(R.id.textDescription, 4);
        sViewsWithIds.put(R.id.webview, 5);
        sViewsWithIds.put(R.id.textCaution, 6);
        sViewsWithIds.put(R.id.maingGroup, 7);
        sViewsWithIds.put(R.id.layoutLoading, 8);
        sViewsWithIds.put(R.id.progress, 9);
        sViewsWithIds.put(R.id.textLoading, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentTermsOfUseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the bindings array size, slots 0 to 10, which must cover the highest index used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentTermsOfUseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed local fields, which is why onFieldChange can always return
        // false; the slot order cast here must match the indices in sViewsWithIds.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.webkit.WebView) bindings[5]
            );
        // Clears the lookup tags that the mapping step read, now that the views are held in
        // fields.
        this.licensingAgreeBt.setTag(null);
        this.licensingNotAgreeBt.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback1 = new jp.norvemex.security.generated.callback.OnClickListener(this, 1);
        mCallback2 = new jp.norvemex.security.generated.callback.OnClickListener(this, 2);
        // Must come after both callbacks exist, because the rebind it schedules attaches them to
        // the buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, so any pending 0x1 is replaced by the single
                // full-rebind bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any set bit, including 0x1 left by setViewModel, even though 0x1 alone
            // changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the variable ID this layout uses for its view model; any other ID leaves everything
        // unchanged and returns false.
        if (4 == variableId) {
            setViewModel((jp.norvemex.security.TermsOfUseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.norvemex.security.TermsOfUseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // executeBindings checks only 0x2, so this pass attaches nothing new; the callbacks
            // still reach the new model because they read mViewModel on each click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so bits set during the pass are kept for the
        // next pass and not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.norvemex.security.TermsOfUseViewModel viewModel = mViewModel;
        // Example: after setViewModel alone the flags are 0x1, and 0x1 & 0x2 is 0, so the buttons
        // keep the listeners they already have.
        if ((dirtyFlags & 0x2L) != 0) {
            this.licensingAgreeBt.setOnClickListener(mCallback1);
            this.licensingNotAgreeBt.setOnClickListener(mCallback2);
        }
    }

    // callback 1: agree button, callback 2: not-agree button
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // A sourceId other than 1 or 2 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel
                jp.norvemex.security.TermsOfUseViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // With no view model set, the click is dropped without any action.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onButtonClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                jp.norvemex.security.TermsOfUseViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                // Same null check as the agree case; a click with no model does nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onCancelButtonClicked();
                }
                break;
            }
        }
    }
}
