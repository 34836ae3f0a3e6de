/*
 * Pushes VirusScanDatUpdateScheduleViewModel state into the schedule screen's views. Six
 * MutableLiveData properties of the model are watched through registration slots 0–5, and each
 * change sets its own bit in mDirtyFlags. setViewModel sets 0x40 and invalidateAll sets 0x80.
 * requestRebind later leads to executeBindings, which takes and clears the flags and then reads
 * only the properties whose mask matches. It then updates row clickability, the day-of-week
 * background colour and three description texts. Every method that touches mDirtyFlags does so
 * inside synchronized(this), so change notifications and the binding pass can run on different
 * threads.
 */
package jp.norvemex.security.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.norvemex.security.R;

public class FragmentVirusScanDatUpdateScheduleBindingImpl extends FragmentVirusScanDatUpdateScheduleBinding  {

    /**
     * This layout has no included layouts, so null is handed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to indices of the bindings array for indices 7–21. Views at indices 0–6
        // are absent here and are located instead through the tags that the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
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
     * mapBindings walks root and fills a 22-element array, indices 0 to 21. The private
     * constructor then unpacks that array by index.
     */
    public FragmentVirusScanDatUpdateScheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentVirusScanDatUpdateScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of LiveData observation slots used in executeBindings (ids 0–5).
        // Each array index must match its place in sViewsWithIds or its tag. For example, index 11
        // is checkDatUpdate according to the map above, and index 0 is the root scroll view.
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
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[19]
            );
        // Removes the binding tags from the seven views that carry expressions (indices 0–6) once
        // mapBindings has found them.
        this.groupDayOfWeek.setTag(null);
        this.groupInterval.setTag(null);
        this.groupTime.setTag(null);
        this.rootScrollView.setTag(null);
        this.textDayOfWeekDescription.setTag(null);
        this.textInvervalDescription.setTag(null);
        this.textTimeDescription.setTag(null);
        // Associates this binding with the root view. invalidateAll then queues the first full
        // binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags with 0x80 rather than OR-ing it in. Every mask tested in
        // executeBindings includes 0x80, so the next pass refreshes every bound view.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from the moment any bit is set until executeBindings takes the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 4 is handled, and it routes to setViewModel. Any other id returns false
        // and changes nothing. A value for id 4 that is not a VirusScanDatUpdateScheduleViewModel
        // throws ClassCastException.
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((jp.norvemex.security.virus.main.VirusScanDatUpdateScheduleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.norvemex.security.virus.main.VirusScanDatUpdateScheduleViewModel ViewModel) {
        // The field is assigned before bit 0x40 is set, so the pass that follows reads the new
        // model. Because 0x40 is in every property mask, all six LiveData properties are read
        // again and re-registered against it. notifyPropertyChanged(4) informs listeners of this
        // binding that its viewModel property changed.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, so slot
        // 2 is mInterval and is cast to that LiveData type. Unknown slots return false. A true
        // result tells the base class the binding is dirty.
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
    private boolean onChangeViewModelMIsEnabledDayOfWeek(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMIsEnabledDayOfWeek, int fieldId) {
        // Only fieldId 0 counts as a change of the LiveData's value, and any other fieldId returns
        // false. Bit 0x1 is tested through mask 0xc1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMUpdateDay(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> ViewModelMUpdateDay, int fieldId) {
        // Bit 0x2 feeds the day-of-week description text through mask 0xc2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMInterval(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> ViewModelMInterval, int fieldId) {
        // Bit 0x4 feeds the interval description text through mask 0xc4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMUpdateTime(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> ViewModelMUpdateTime, int fieldId) {
        // Bit 0x8 feeds the time description text through mask 0xc8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMIsEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMIsEnabled, int fieldId) {
        // Bit 0x10 feeds the clickability of the interval and time rows through mask 0xd0.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMTextColorWeak(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMTextColorWeak, int fieldId) {
        // Bit 0x20 feeds the day-of-week background colour through mask 0xe0.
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
        // The flags are copied and zeroed in one locked step. A notification that arrives while
        // views are being written sets new bits and causes another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> viewModelMUpdateDay = null;
        boolean isEnabledGetValue = false;
        java.lang.String textDayOfWeekDescriptionGetValueViewContextGetString = null;
        java.lang.Boolean viewModelMIsEnabledDayOfWeekGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMTextColorWeak = null;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> viewModelMUpdateTime = null;
        jp.norvemex.security.util.StringResource viewModelMUpdateDayGetValue = null;
        java.lang.Integer viewModelMTextColorWeakGetValue = null;
        java.lang.String textTimeDescriptionGetValueViewContextGetString = null;
        boolean viewModelMIsEnabledDayOfWeekGetValueUnboxViewModelMIsEnabledDayOfWeekGetValue = false;
        java.lang.String textInvervalDescriptionGetValueViewContextGetString = null;
        int viewModelMTextColorWeakGetValueUnboxViewModelMTextColorWeakGetValue = 0;
        int viewModelMTextColorWeakGetValueUnboxViewModelMTextColorWeakGetValueGetColorGroupDayOfWeekGetContext = 0;
        jp.norvemex.security.util.StringResource viewModelMUpdateTimeGetValue = null;
        jp.norvemex.security.util.StringResource viewModelMIntervalGetValue = null;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> viewModelMInterval = null;
        java.lang.Boolean viewModelMIsEnabledGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMIsEnabled = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMIsEnabledDayOfWeek = null;

        // When this is null, every LiveData local stays null: each slot's registration is dropped,
        // booleans come out false and texts come out null.
        jp.norvemex.security.virus.main.VirusScanDatUpdateScheduleViewModel viewModel = mViewModel;

        // 0xff covers all eight bits. Each nested mask pairs one property bit with 0xc0, which
        // means the model was replaced or everything was invalidated. For example, when mInterval
        // changes the flags are 0x4, so only the 0xc4 block runs and only textInvervalDescription
        // is written. After setViewModel the flags are 0x40, and every block runs.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mIsEnabledDayOfWeek
                        viewModelMIsEnabledDayOfWeek = viewModel.getMIsEnabledDayOfWeek();
                    }
                    // Points observation slot 0 at the current LiveData, or clears the slot when
                    // it is null. Later value changes then reach onFieldChange as localFieldId 0.
                    updateLiveDataRegistration(0, viewModelMIsEnabledDayOfWeek);


                    if (viewModelMIsEnabledDayOfWeek != null) {
                        // read viewModel.mIsEnabledDayOfWeek.getValue()
                        viewModelMIsEnabledDayOfWeekGetValue = viewModelMIsEnabledDayOfWeek.getValue();
                    }


                    // read safeUnbox(viewModel.mIsEnabledDayOfWeek.getValue())
                    viewModelMIsEnabledDayOfWeekGetValueUnboxViewModelMIsEnabledDayOfWeekGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMIsEnabledDayOfWeekGetValue);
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


            // The StringResource becomes text through the root view's Context. If the LiveData
            // holds null, the string stays null and null is what setText receives.
            if (viewModelMUpdateDayGetValue != null) {
                    // read viewModel.mUpdateDay.getValue().getString(getRoot().getContext())
                    textDayOfWeekDescriptionGetValueViewContextGetString = viewModelMUpdateDayGetValue.getString(getRoot().getContext());
                }
            }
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


            // Same resolution for the interval value. A null value leaves the description text
            // null.
            if (viewModelMIntervalGetValue != null) {
                    // read viewModel.mInterval.getValue().getString(getRoot().getContext())
                    textInvervalDescriptionGetValueViewContextGetString = viewModelMIntervalGetValue.getString(getRoot().getContext());
                }
            }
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


            // Same resolution for the update time. A null value leaves the description text null.
            if (viewModelMUpdateTimeGetValue != null) {
                    // read viewModel.mUpdateTime.getValue().getString(getRoot().getContext())
                    textTimeDescriptionGetValueViewContextGetString = viewModelMUpdateTimeGetValue.getString(getRoot().getContext());
                }
            }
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


                    // read safeUnbox(viewModel.mIsEnabled.getValue())
                    isEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMIsEnabledGetValue);
            }
            // The colour is held as a resource id. safeUnbox turns a null Integer into 0.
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


                    // read safeUnbox(viewModel.mTextColorWeak.getValue())
                    viewModelMTextColorWeakGetValueUnboxViewModelMTextColorWeakGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMTextColorWeakGetValue);


            // Resolves that resource id into a colour int through the root view's Context, for use
            // in setBackgroundColor.
            if ((dirtyFlags & 0xe0L) != 0) {
                    // read getRoot().getContext().getColor(safeUnbox(viewModel.mTextColorWeak.getValue()))
                    viewModelMTextColorWeakGetValueUnboxViewModelMTextColorWeakGetValueGetColorGroupDayOfWeekGetContext = getRoot().getContext().getColor(viewModelMTextColorWeakGetValueUnboxViewModelMTextColorWeakGetValue);
                }
            }
        }
        // All view writes follow all reads. Each write uses the same mask as its read block, so a
        // view is touched only when its own bit, 0x40 or 0x80 is set.
        if ((dirtyFlags & 0xc1L) != 0) {

            // The day-of-week row is clickable only when mIsEnabledDayOfWeek holds true. Null
            // counts as false because of safeUnbox.
            this.groupDayOfWeek.setClickable(viewModelMIsEnabledDayOfWeekGetValueUnboxViewModelMIsEnabledDayOfWeekGetValue);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            this.groupDayOfWeek.setBackgroundColor(viewModelMTextColorWeakGetValueUnboxViewModelMTextColorWeakGetValueGetColorGroupDayOfWeekGetContext);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            // The interval and time rows share mIsEnabled, so a single bit toggles both.
            this.groupInterval.setClickable(isEnabledGetValue);
            this.groupTime.setClickable(isEnabledGetValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // Goes through the binding adapter, which compares against the current text before
            // setting it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDayOfWeekDescription, textDayOfWeekDescriptionGetValueViewContextGetString);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textInvervalDescription, textInvervalDescriptionGetValueViewContextGetString);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTimeDescription, textTimeDescriptionGetValueViewContextGetString);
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
