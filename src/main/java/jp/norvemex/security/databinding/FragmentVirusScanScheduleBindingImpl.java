/*
 * Binds the virus-scan schedule screen's views to a VirusScanScheduleViewModel, turning six
 * LiveData values into clickability, a background color and three description texts. setViewModel,
 * or a change in an observed LiveData, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose masks
 * match. Each LiveData is registered under a local slot from 0 to 5, and onFieldChange sends a
 * change in slot n to the handler that sets bit n. The slot numbers in executeBindings and in
 * onFieldChange must therefore stay in step.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public class FragmentVirusScanScheduleBindingImpl extends FragmentVirusScanScheduleBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots 7 to 21 of the array that mapBindings fills. Slots 0 to 6 are
     * not listed here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.textDatUpdateGroupTitle, 7);
        sViewsWithIds.put(R.id.groupDatAutoUpdate, 8);
        sViewsWithIds.put(R.id.textDatUpdateTitle, 9);
        sViewsWithIds.put(R.id.textSummaryDatUpdate, 10);
        sViewsWithIds.put(R.id.checkDatUpdate, 11);
        sViewsWithIds.put(R.id.divider1, 12);
        sViewsWithIds.put(R.id.textInvervalTitle, 13);
        sViewsWithIds.put(R.id.imageArrowInverval, 14);
        sViewsWithIds.put(R.id.divider2, 15);
        sViewsWithIds.put(R.id.textDayOfWeekTitle, 16);
        sViewsWithIds.put(R.id.imageArrowDayOfWeek, 17);
        sViewsWithIds.put(R.id.divider3, 18);
        sViewsWithIds.put(R.id.textTimeTitle, 19);
        sViewsWithIds.put(R.id.imageArrowTime, 20);
        sViewsWithIds.put(R.id.divider4, 21);
    }

    /**
     * Collects the 22 views under root into an array with slots 0 to 21 and hands it to the
     * private constructor, which reads those slots.
     */
    public FragmentVirusScanScheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentVirusScanScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local observable slots, matching cases 0 to 5 in onFieldChange.
        // Each cast must match the view type found at that slot, or construction fails with
        // ClassCastException.
        super(bindingComponent, root, 6
            , (androidx.appcompat.widget.SwitchCompat) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[20]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            , (TextView) bindings[16]
            , (TextView) bindings[2]
            , (TextView) bindings[13]
            , (TextView) bindings[10]
            , (TextView) bindings[6]
            , (TextView) bindings[19]
            );
        // Clears the layout tags on the views that this binding writes to, before setRootTag
        // attaches the binding to root.
        this.groupDayOfWeek.setTag(null);
        this.groupInterval.setTag(null);
        this.groupTime.setTag(null);
        this.rootScrollView.setTag(null);
        this.textDayOfWeekDescription.setTag(null);
        this.textInvervalDescription.setTag(null);
        this.textTimeDescription.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views are filled even before a view model is set. With
        // no model, all values fall back to null, false or 0.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x80 alone. Each mask in executeBindings (0xc1, 0xc2, 0xc4,
     * 0xc8, 0xd0 and 0xe0) contains 0x80, so the next pass recomputes every view.
     */
    @Override
    public void invalidateAll() {
        // The lock keeps this write from interleaving with the read-and-clear at the start of
        // executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is, from when a change is recorded until
     * executeBindings clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 4, the same id that setViewModel passes to notifyPropertyChanged.
     * Any other id returns false and changes nothing. A value of another type under id 4 fails the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((jp.norvemex.security.virus.viewmodel.VirusScanScheduleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, which may be null, and sets bit 0x40. Every mask in executeBindings
     * includes 0x40, so the next pass re-reads and re-registers all six LiveData slots for the new
     * model.
     */
    public void setViewModel(@Nullable jp.norvemex.security.virus.viewmodel.VirusScanScheduleViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // Property listeners are told about id 4 before the rebind is requested.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Called when a registered LiveData changes. localFieldId is the slot that was given to
     * updateLiveDataRegistration. A true result asks for a rebind. A slot outside 0 to 5 returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMIsEnabledDayOfWeek((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelMUpdateDay((androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource>) object, fieldId);
            case 2 :
                return onChangeViewModelMInterval((androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource>) object, fieldId);
            case 3 :
                return onChangeViewModelMUpdateTime((androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource>) object, fieldId);
            case 4 :
                return onChangeViewModelMIsEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelMTextColorWeak((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 sets bit 0x1. Only fieldId 0 is handled; any other field id returns false and sets no
     * bit. The five handlers below follow the same rule.
     */
    private boolean onChangeViewModelMIsEnabledDayOfWeek(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMIsEnabledDayOfWeek, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets bit 0x2, which falls inside mask 0xc2 and refreshes textDayOfWeekDescription.
     */
    private boolean onChangeViewModelMUpdateDay(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> ViewModelMUpdateDay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets bit 0x4, which falls inside mask 0xc4 and refreshes textInvervalDescription.
     */
    private boolean onChangeViewModelMInterval(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> ViewModelMInterval, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets bit 0x8, which falls inside mask 0xc8 and refreshes textTimeDescription.
     */
    private boolean onChangeViewModelMUpdateTime(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> ViewModelMUpdateTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets bit 0x10, which falls inside mask 0xd0 and refreshes the clickability of both
     * groupInterval and groupTime.
     */
    private boolean onChangeViewModelMIsEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMIsEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets bit 0x20, which falls inside mask 0xe0 and refreshes the background color of
     * groupDayOfWeek.
     */
    private boolean onChangeViewModelMTextColorWeak(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMTextColorWeak, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * A pass has two halves. First, each block whose mask matches reads its LiveData from the
     * current model, re-registers it in its slot and computes a value. Then only the views whose
     * masks match are written. Example: a change in mUpdateDay alone leaves bits 0x2. 0x2 & 0xc2
     * is nonzero, while 0x2 & 0xc1, 0xc4, 0xc8, 0xd0 and 0xe0 are all zero, so only
     * textDayOfWeekDescription is set.
     */
    @Override
    protected void executeBindings() {
        // The bits are copied and zeroed under the lock. A change that arrives during the pass
        // sets fresh bits and leads to another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so the whole pass works from one reference even if setViewModel
        // runs meanwhile.
        jp.norvemex.security.virus.viewmodel.VirusScanScheduleViewModel viewModel = mViewModel;
        java.lang.String viewModelMUpdateDayGetContextViewModelMUpdateDayGetValueGetString = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMIsEnabledDayOfWeek = null;
        java.lang.String viewModelMIntervalGetContextViewModelMIntervalGetValueGetString = null;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> viewModelMInterval = null;
        java.lang.String viewModelMUpdateTimeGetContextViewModelMUpdateTimeGetValueGetString = null;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> viewModelMUpdateDay = null;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> viewModelMUpdateTime = null;
        int viewModelMTextColorWeakGetContextGetViewModelMTextColorWeakGetValue = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMTextColorWeak = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMIsEnabled = null;
        java.lang.Integer viewModelMTextColorWeakGetValue = null;
        java.lang.Boolean viewModelMIsEnabledDayOfWeekGetValue = null;
        jp.norvemex.security.util.StringResource viewModelMIntervalGetValue = null;
        java.lang.Boolean viewModelMIsEnabledGetValue = null;
        jp.norvemex.security.util.StringResource viewModelMUpdateTimeGetValue = null;
        boolean viewModelMIsEnabledDayOfWeekBoolean = false;
        int viewModelMTextColorWeakGetValueUnboxed = 0;
        jp.norvemex.security.util.StringResource viewModelMUpdateDayGetValue = null;
        boolean viewModelMIsEnabledBoolean = false;

        // 0xff covers all eight bits. When none is set, nothing is read or written.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xc1 is 0x80 | 0x40 | 0x1: a full invalidate, a new model, or a change in slot 0.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mIsEnabledDayOfWeek
                        viewModelMIsEnabledDayOfWeek = viewModel.getMIsEnabledDayOfWeek();
                    }
                    // This call runs even with a null model, so slot 0 then holds null instead of
                    // a LiveData left over from an earlier model.
                    updateLiveDataRegistration(0, viewModelMIsEnabledDayOfWeek);


                    // With no model or no LiveData, the value stays null. safeUnbox below turns
                    // null into false, so groupDayOfWeek is then not clickable.
                    if (viewModelMIsEnabledDayOfWeek != null) {
                        // read viewModel.mIsEnabledDayOfWeek.getValue()
                        viewModelMIsEnabledDayOfWeekGetValue = viewModelMIsEnabledDayOfWeek.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.mIsEnabledDayOfWeek.getValue())
                    viewModelMIsEnabledDayOfWeekBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMIsEnabledDayOfWeekGetValue);
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mUpdateDay
                        viewModelMUpdateDay = viewModel.getMUpdateDay();
                    }
                    updateLiveDataRegistration(1, viewModelMUpdateDay);


                    if (viewModelMUpdateDay != null) {
                        // read viewModel.mUpdateDay.getValue()
                        viewModelMUpdateDayGetValue = viewModelMUpdateDay.getValue();
                    }


                    // getString resolves the StringResource with the root view's context. A null
                    // value leaves the text null.
                    if (viewModelMUpdateDayGetValue != null) {
                        // read viewModel.mUpdateDay.getValue().getString(getRoot().getContext())
                        viewModelMUpdateDayGetContextViewModelMUpdateDayGetValueGetString = viewModelMUpdateDayGetValue.getString(getRoot().getContext());
                    }
            }
            // 0xc4 is the shared 0xc0 bits plus 0x4 for slot 2.
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mInterval
                        viewModelMInterval = viewModel.getMInterval();
                    }
                    updateLiveDataRegistration(2, viewModelMInterval);


                    if (viewModelMInterval != null) {
                        // read viewModel.mInterval.getValue()
                        viewModelMIntervalGetValue = viewModelMInterval.getValue();
                    }


                    if (viewModelMIntervalGetValue != null) {
                        // read viewModel.mInterval.getValue().getString(getRoot().getContext())
                        viewModelMIntervalGetContextViewModelMIntervalGetValueGetString = viewModelMIntervalGetValue.getString(getRoot().getContext());
                    }
            }
            // 0xc8 is the shared 0xc0 bits plus 0x8 for slot 3.
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mUpdateTime
                        viewModelMUpdateTime = viewModel.getMUpdateTime();
                    }
                    updateLiveDataRegistration(3, viewModelMUpdateTime);


                    if (viewModelMUpdateTime != null) {
                        // read viewModel.mUpdateTime.getValue()
                        viewModelMUpdateTimeGetValue = viewModelMUpdateTime.getValue();
                    }


                    if (viewModelMUpdateTimeGetValue != null) {
                        // read viewModel.mUpdateTime.getValue().getString(getRoot().getContext())
                        viewModelMUpdateTimeGetContextViewModelMUpdateTimeGetValueGetString = viewModelMUpdateTimeGetValue.getString(getRoot().getContext());
                    }
            }
            // 0xd0 is 0xc0 | 0x10. The single Boolean from slot 4 later drives two groups.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mIsEnabled
                        viewModelMIsEnabled = viewModel.getMIsEnabled();
                    }
                    updateLiveDataRegistration(4, viewModelMIsEnabled);


                    if (viewModelMIsEnabled != null) {
                        // read viewModel.mIsEnabled.getValue()
                        viewModelMIsEnabledGetValue = viewModelMIsEnabled.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.mIsEnabled.getValue())
                    viewModelMIsEnabledBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMIsEnabledGetValue);
            }
            // 0xe0 is 0xc0 | 0x20 for slot 5. The Integer is unboxed, with null becoming 0, and
            // passed to Context.getColor as a color resource id to get the color int.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mTextColorWeak
                        viewModelMTextColorWeak = viewModel.getMTextColorWeak();
                    }
                    updateLiveDataRegistration(5, viewModelMTextColorWeak);


                    if (viewModelMTextColorWeak != null) {
                        // read viewModel.mTextColorWeak.getValue()
                        viewModelMTextColorWeakGetValue = viewModelMTextColorWeak.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.mTextColorWeak.getValue())
                    viewModelMTextColorWeakGetValueUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMTextColorWeakGetValue);


                    // read getRoot().getContext().getColor(androidx.databinding.ViewDataBinding.safeUnbox(viewModel.mTextColorWeak.getValue()))
                    viewModelMTextColorWeakGetContextGetViewModelMTextColorWeakGetValue = getRoot().getContext().getColor(viewModelMTextColorWeakGetValueUnboxed);
            }
        }
        // Writes begin only after every value is computed. Each write uses the same mask as the
        // block that produced its value, so no view is set from a default left by a skipped block.
        if ((dirtyFlags & 0xc1L) != 0) {

            this.groupDayOfWeek.setClickable(viewModelMIsEnabledDayOfWeekBoolean);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            // The color resolved from slot 5 becomes the background of groupDayOfWeek.
            this.groupDayOfWeek.setBackgroundColor(viewModelMTextColorWeakGetContextGetViewModelMTextColorWeakGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // One Boolean sets both groups, so they always share one clickable state.
            this.groupInterval.setClickable(viewModelMIsEnabledBoolean);
            this.groupTime.setClickable(viewModelMIsEnabledBoolean);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDayOfWeekDescription, viewModelMUpdateDayGetContextViewModelMUpdateDayGetValueGetString);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textInvervalDescription, viewModelMIntervalGetContextViewModelMIntervalGetValueGetString);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTimeDescription, viewModelMUpdateTimeGetContextViewModelMUpdateTimeGetValueGetString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mIsEnabledDayOfWeek
        flag 1 (0x2L): viewModel.mUpdateDay
        flag 2 (0x4L): viewModel.mInterval
        flag 3 (0x8L): viewModel.mUpdateTime
        flag 4 (0x10L): viewModel.mIsEnabled
        flag 5 (0x20L): viewModel.mTextColorWeak
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
