/*
 * Binds the virus scan main screen's views to a VirusScanMainViewModel through six LiveData
 * fields. Changes come from setViewModel, invalidateAll or the LiveData observers. Each one sets a
 * bit in mDirtyFlags under this object's lock and requests a rebind. executeBindings later takes
 * and clears those bits and rereads only the LiveData whose bits are set, re-registering their
 * observers. It then pushes the results into the manual scan button, the status image, the status
 * text and the danger-count text. Bit 6 marks a new view model and bit 7 a full invalidation, and
 * both are part of every mask, so either one refreshes all six values.
 */
package jp.norvemex.security.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.norvemex.security.R;

public class FragmentVirusScanMainBindingImpl extends FragmentVirusScanMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here carry no binding expressions, so mapBindings finds them by resource id
        // and stores each one at the given array index. Indices 0 to 4 are absent because
        // mapBindings finds those views by their layout tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 5);
        sViewsWithIds.put(R.id.textDatDateTitle, 6);
        sViewsWithIds.put(R.id.textDatDate, 7);
        sViewsWithIds.put(R.id.textSettingsTitle, 8);
        sViewsWithIds.put(R.id.cardHistory, 9);
        sViewsWithIds.put(R.id.layoutHistory, 10);
        sViewsWithIds.put(R.id.textHistory, 11);
        sViewsWithIds.put(R.id.textHistoryDescription, 12);
        sViewsWithIds.put(R.id.imgArrowHistory, 13);
        sViewsWithIds.put(R.id.cardSettings, 14);
        sViewsWithIds.put(R.id.layoutSettings, 15);
        sViewsWithIds.put(R.id.textSettings, 16);
        sViewsWithIds.put(R.id.textSettingsDescription, 17);
        sViewsWithIds.put(R.id.img_arrow, 18);
        sViewsWithIds.put(R.id.textVirusScanEnabled, 19);
        sViewsWithIds.put(R.id.switchEnabled, 20);
        sViewsWithIds.put(R.id.divider_enabled, 21);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentVirusScanMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns a 22-slot array, one slot for each
        // index 0 to 21 used below. sIncludes is null, so no included bound layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentVirusScanMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of locally observed fields, matching slots 0 to 5 used by
        // updateLiveDataRegistration and onFieldChange. The array casts must line up with the
        // superclass constructor's parameter order, or views are bound to the wrong fields.
        super(bindingComponent, root, 6
            , (android.widget.Button) bindings[3]
            , (com.google.android.material.card.MaterialCardView) bindings[9]
            , (com.google.android.material.card.MaterialCardView) bindings[14]
            , (android.view.View) bindings[21]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.Switch) bindings[20]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[19]
            );
        // Clears the tags that mapBindings used to find these views, so later getTag calls on them
        // return null.
        this.buttonManualScan.setTag(null);
        this.imageStatus.setTag(null);
        // Index 0 is the root NestedScrollView; its tag is cleared like the others.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.textHistoryDangerCount.setTag(null);
        this.textStatus.setTag(null);
        // Attaches this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Sets only the full-invalidation bit and schedules the first pass, so every bound view is
        // written on the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment instead of OR is enough, because 0x80 is contained in every
                // mask in executeBindings (for example 0xc1 = 0x80 | 0x40 | 0x01). Any bits it
                // overwrites would be refreshed anyway.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The read happens under the lock to pair with the writers, which all change mDirtyFlags
        // inside synchronized blocks.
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
        // Only id 4 is accepted, and it is also the id passed to notifyPropertyChanged in
        // setViewModel. Any other id leaves state untouched and returns false.
        if (4 == variableId) {
            setViewModel((jp.norvemex.security.virus.viewmodel.VirusScanMainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.norvemex.security.virus.viewmodel.VirusScanMainViewModel ViewModel) {
        // The field is written before the dirty bit is set, so a pass triggered by that bit sees
        // the new view model. Null is accepted and leaves every bound value at its default on the
        // next pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x40 is in all six block masks, so a new view model causes every LiveData to be
            // reread and its observer to move to the new instance.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, and
        // each handler turns slot n into dirty bit 1 << n. For example, slot 3 (mScanEnabled) sets
        // 0x8. Unknown slots return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMTextDangerLogCountVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelMTextDangerLogCountString((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMStatusColorResId((androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.ColorResource>) object, fieldId);
            case 3 :
                return onChangeViewModelMScanEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelMStatusStringResId((androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource>) object, fieldId);
            case 5 :
                return onChangeViewModelMStatusDrawableResId((androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.DrawableResource>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMTextDangerLogCountVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMTextDangerLogCountVisibility, int fieldId) {
        // The LiveData observers report fieldId 0, and any other id is ignored with false.
        // Returning true tells the caller to schedule a rebind, which here rewrites only the
        // danger-count visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 maps to bit 0x2, so only the danger-count text is rewritten.
     */
    private boolean onChangeViewModelMTextDangerLogCountString(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMTextDangerLogCountString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 maps to bit 0x4, which refreshes only the status text color.
     */
    private boolean onChangeViewModelMStatusColorResId(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.ColorResource> ViewModelMStatusColorResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 maps to bit 0x8, which refreshes only the manual scan button's enabled state.
     */
    private boolean onChangeViewModelMScanEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMScanEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 maps to bit 0x10, which refreshes only the status text.
     */
    private boolean onChangeViewModelMStatusStringResId(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> ViewModelMStatusStringResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 maps to bit 0x20, which refreshes only the status image.
     */
    private boolean onChangeViewModelMStatusDrawableResId(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.DrawableResource> ViewModelMStatusDrawableResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags together under the lock means a change that arrives while
        // this pass runs sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the view model, a LiveData or its value
        // is null.
        int safeUnboxViewModelMTextDangerLogCountVisibilityGetValue = 0;
        java.lang.String viewModelMTextDangerLogCountStringGetValue = null;
        int viewModelMStatusColorResIdGetColorViewGetRootContext = 0;
        boolean safeUnboxViewModelMScanEnabledGetValue = false;
        java.lang.String viewModelMStatusStringResIdGetStringViewGetRootContext = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMTextDangerLogCountVisibility = null;
        java.lang.Integer viewModelMTextDangerLogCountVisibilityGetValue = null;
        jp.norvemex.security.util.ColorResource viewModelMStatusColorResIdGetValue = null;
        jp.norvemex.security.virus.viewmodel.VirusScanMainViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> viewModelMStatusStringResId = null;
        jp.norvemex.security.util.StringResource viewModelMStatusStringResIdGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMTextDangerLogCountString = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMScanEnabled = null;
        java.lang.Boolean viewModelMScanEnabledGetValue = null;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.ColorResource> viewModelMStatusColorResId = null;
        android.graphics.drawable.Drawable viewModelMStatusDrawableResIdGetDrawableViewGetRootContext = null;
        jp.norvemex.security.util.DrawableResource viewModelMStatusDrawableResIdGetValue = null;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.DrawableResource> viewModelMStatusDrawableResId = null;

        // 0xff covers all eight bits; if none is set there is nothing to compute.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each block runs when its own bit, bit 6 (new view model) or bit 7 (full
            // invalidation) is set; 0xc1 covers bits 7, 6 and 0.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mTextDangerLogCountVisibility
                        viewModelMTextDangerLogCountVisibility = viewModel.getMTextDangerLogCountVisibility();
                    }
                    // Moves the slot-0 observer to the current LiveData, or drops it when that is
                    // null, so later changes to this LiveData reach onFieldChange with slot 0.
                    updateLiveDataRegistration(0, viewModelMTextDangerLogCountVisibility);


                    // A null view model, LiveData or value ends as 0 after safeUnbox, which equals
                    // View.VISIBLE, so the count text is shown by default.
                    if (viewModelMTextDangerLogCountVisibility != null) {
                        // read viewModel.mTextDangerLogCountVisibility.getValue()
                        viewModelMTextDangerLogCountVisibilityGetValue = viewModelMTextDangerLogCountVisibility.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.mTextDangerLogCountVisibility.getValue())
                    safeUnboxViewModelMTextDangerLogCountVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMTextDangerLogCountVisibilityGetValue);
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mTextDangerLogCountString
                        viewModelMTextDangerLogCountString = viewModel.getMTextDangerLogCountString();
                    }
                    // Slot 1 is re-registered whenever this block runs, including when only the
                    // view model changed, so the observer never stays on an old view model's
                    // LiveData.
                    updateLiveDataRegistration(1, viewModelMTextDangerLogCountString);


                    // A missing LiveData or value leaves the text null.
                    if (viewModelMTextDangerLogCountString != null) {
                        // read viewModel.mTextDangerLogCountString.getValue()
                        viewModelMTextDangerLogCountStringGetValue = viewModelMTextDangerLogCountString.getValue();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mStatusColorResId
                        viewModelMStatusColorResId = viewModel.getMStatusColorResId();
                    }
                    updateLiveDataRegistration(2, viewModelMStatusColorResId);


                    if (viewModelMStatusColorResId != null) {
                        // read viewModel.mStatusColorResId.getValue()
                        viewModelMStatusColorResIdGetValue = viewModelMStatusColorResId.getValue();
                    }


                    // The ColorResource is resolved against the root view's context. If it is
                    // absent, the color stays 0, which as an ARGB int makes the status text fully
                    // transparent.
                    if (viewModelMStatusColorResIdGetValue != null) {
                        // read viewModel.mStatusColorResId.getValue().getColor(view.getRootContext())
                        viewModelMStatusColorResIdGetColorViewGetRootContext = viewModelMStatusColorResIdGetValue.getColor(getRoot().getContext());
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mScanEnabled
                        viewModelMScanEnabled = viewModel.getMScanEnabled();
                    }
                    updateLiveDataRegistration(3, viewModelMScanEnabled);


                    // A null Boolean unboxes to false, so the manual scan button stays disabled
                    // until mScanEnabled holds true.
                    if (viewModelMScanEnabled != null) {
                        // read viewModel.mScanEnabled.getValue()
                        viewModelMScanEnabledGetValue = viewModelMScanEnabled.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.mScanEnabled.getValue())
                    safeUnboxViewModelMScanEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMScanEnabledGetValue);
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mStatusStringResId
                        viewModelMStatusStringResId = viewModel.getMStatusStringResId();
                    }
                    updateLiveDataRegistration(4, viewModelMStatusStringResId);


                    if (viewModelMStatusStringResId != null) {
                        // read viewModel.mStatusStringResId.getValue()
                        viewModelMStatusStringResIdGetValue = viewModelMStatusStringResId.getValue();
                    }


                    // Without a StringResource the status text is set to null.
                    if (viewModelMStatusStringResIdGetValue != null) {
                        // read viewModel.mStatusStringResId.getValue().getString(view.getRootContext())
                        viewModelMStatusStringResIdGetStringViewGetRootContext = viewModelMStatusStringResIdGetValue.getString(getRoot().getContext());
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mStatusDrawableResId
                        viewModelMStatusDrawableResId = viewModel.getMStatusDrawableResId();
                    }
                    updateLiveDataRegistration(5, viewModelMStatusDrawableResId);


                    if (viewModelMStatusDrawableResId != null) {
                        // read viewModel.mStatusDrawableResId.getValue()
                        viewModelMStatusDrawableResIdGetValue = viewModelMStatusDrawableResId.getValue();
                    }


                    // Without a DrawableResource the status image receives null and is cleared.
                    if (viewModelMStatusDrawableResIdGetValue != null) {
                        // read viewModel.mStatusDrawableResId.getValue().getDrawable(view.getRootContext())
                        viewModelMStatusDrawableResIdGetDrawableViewGetRootContext = viewModelMStatusDrawableResIdGetValue.getDrawable(getRoot().getContext());
                    }
            }
        }
        // Each write uses the same mask as the block that computed its value, so a view is written
        // only when that value was freshly read. Pairing a write with a different mask would push
        // the zero or null defaults instead.
        if ((dirtyFlags & 0xc8L) != 0) {

            this.buttonManualScan.setEnabled(safeUnboxViewModelMScanEnabledGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageStatus, viewModelMStatusDrawableResIdGetDrawableViewGetRootContext);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // The text and the visibility of textHistoryDangerCount come from two separate
            // LiveData and are written independently.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textHistoryDangerCount, viewModelMTextDangerLogCountStringGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.textHistoryDangerCount.setVisibility(safeUnboxViewModelMTextDangerLogCountVisibilityGetValue);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.textStatus.setTextColor(viewModelMStatusColorResIdGetColorViewGetRootContext);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textStatus, viewModelMStatusStringResIdGetStringViewGetRootContext);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mTextDangerLogCountVisibility
        flag 1 (0x2L): viewModel.mTextDangerLogCountString
        flag 2 (0x4L): viewModel.mStatusColorResId
        flag 3 (0x8L): viewModel.mScanEnabled
        flag 4 (0x10L): viewModel.mStatusStringResId
        flag 5 (0x20L): viewModel.mStatusDrawableResId
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
