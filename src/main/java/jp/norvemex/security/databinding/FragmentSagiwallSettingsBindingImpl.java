/*
 * Connects a settings screen's views to a settings view model that exposes ten LiveData values,
 * keeping the checkboxes, summary texts, text colors and the enabled state of two schedule rows in
 * step with them. Each LiveData is watched in its own numbered slot 0–9. A change lands in
 * onFieldChange, which sets the matching bit in mDirtyFlags and asks for a rebind. executeBindings
 * then takes and clears those bits under the lock and re-reads and re-applies only the values
 * whose own bit, or the view-model bit 0x400 or the invalidate-all bit 0x800, is set. In the other
 * direction, the notification and warning-sound checkboxes report toggles through the
 * checked-change callback, which forwards them to whatever view model is current at that moment.
 */
package jp.norvemex.security.databinding;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.norvemex.security.R;
import jp.norvemex.security.generated.callback.OnCheckedChangeListener;

/**
 * Implements the numbered checked-change listener contract, so both checkbox callbacks route back
 * into _internalCallbackOnCheckedChanged with a source id that tells them apart.
 */
public class FragmentSagiwallSettingsBindingImpl extends FragmentSagiwallSettingsBinding implements jp.norvemex.security.generated.callback.OnCheckedChangeListener.Listener {

    /**
     * There are no included layouts, so sIncludes stays null and mapBindings only resolves views
     * that belong to this layout itself.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the id of each view that is referenced but has no bound expression to a fixed slot
        // in the bindings array, slots 13 to 38. Slots 0 to 12 hold the views that do have
        // bindings, which are reached through their tags rather than through this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textWarningTitle, 13);
        sViewsWithIds.put(R.id.group_warningSound, 14);
        sViewsWithIds.put(R.id.textWarningSound, 15);
        sViewsWithIds.put(R.id.textSummaryWarningSound, 16);
        sViewsWithIds.put(R.id.divider1, 17);
        sViewsWithIds.put(R.id.group_warningVibration, 18);
        sViewsWithIds.put(R.id.textWarningVibration, 19);
        sViewsWithIds.put(R.id.textSummaryWarningVibration, 20);
        sViewsWithIds.put(R.id.divider2, 21);
        sViewsWithIds.put(R.id.group_notification, 22);
        sViewsWithIds.put(R.id.textNotification, 23);
        sViewsWithIds.put(R.id.textSummaryNotification, 24);
        sViewsWithIds.put(R.id.divider12, 25);
        sViewsWithIds.put(R.id.textUpdateScheduleTitle, 26);
        sViewsWithIds.put(R.id.group_update_interval, 27);
        sViewsWithIds.put(R.id.text_update_interval, 28);
        sViewsWithIds.put(R.id.imageView_update_interval, 29);
        sViewsWithIds.put(R.id.divider3, 30);
        sViewsWithIds.put(R.id.divider4, 31);
        sViewsWithIds.put(R.id.dividerUpdate, 32);
        sViewsWithIds.put(R.id.text_detection_exclusion_title, 33);
        sViewsWithIds.put(R.id.group_detection_exclusion, 34);
        sViewsWithIds.put(R.id.text_detection_exclusion, 35);
        sViewsWithIds.put(R.id.text_summary_detection_exclusion, 36);
        sViewsWithIds.put(R.id.imageView_detection_exclusion, 37);
        sViewsWithIds.put(R.id.dividerDetectExclusion, 38);
    }
    // listeners
    private final CompoundButton.OnCheckedChangeListener mCallback4;
    /**
     * The checkbox listeners are created once in the constructor. They are attached only in a pass
     * where bit 0x800 is set.
     */
    private final CompoundButton.OnCheckedChangeListener mCallback3;

    /**
     * Sizes the bindings array at 39, one slot for each index 0–38 used below, and fills it by
     * walking the root view with the id table above.
     */
    public FragmentSagiwallSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 10 as the local field count, one for each LiveData slot that
     * updateLiveDataRegistration uses in executeBindings. It then casts each array slot to the
     * view type the base class expects, so a slot index that doesn't match the view's real type
     * fails here with a ClassCastException.
     */
    private FragmentSagiwallSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 10
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.CheckBox) bindings[2]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            );
        // Clears the tag on each bound view, slots 0–12, after mapBindings has used it to find the
        // view.
        this.checkNotification.setTag(null);
        this.checkWarningSound.setTag(null);
        this.checkWarningVibration.setTag(null);
        this.groupUpdateTime.setTag(null);
        this.groupUpdateWeek.setTag(null);
        this.imageViewUpdateTime.setTag(null);
        this.imageViewUpdateWeek.setTag(null);
        this.rootScrollView.setTag(null);
        this.textSummaryUpdateInterval.setTag(null);
        this.textSummaryUpdateTime.setTag(null);
        this.textSummaryUpdateWeek.setTag(null);
        this.textUpdateTime.setTag(null);
        this.textUpdateWeek.setTag(null);
        // Records this binding on the root view, so the root can later be mapped back to it.
        setRootTag(root);
        // listeners
        mCallback4 = new OnCheckedChangeListener(this, 2);
        // mCallback3 gets source id 1 and mCallback4 on the line above gets 2. The switch in
        // _internalCallbackOnCheckedChanged relies on these ids, and both listeners must exist
        // before the first executeBindings pass that attaches them.
        mCallback3 = new OnCheckedChangeListener(this, 1);
        // Leaves only bit 0x800 set, and every section mask includes it, so the first pass reads
        // all ten values and also attaches the checkbox listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags instead of ORing into them, so any pending per-value bits are
        // dropped. This loses nothing, because 0x800 alone makes every section re-read its value.
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        // requestRebind may defer executeBindings. Bits set before the pass runs are handled
        // together in that one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x800 after invalidateAll, counts as pending until
            // executeBindings zeroes the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 4 is the id that setViewModel reports through notifyPropertyChanged. Any
        // other id is not handled here: it returns false and the variable stays unset.
        if (4 == variableId) {
            setViewModel((jp.norvemex.security.sagiwall.menu.SagiwallSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.norvemex.security.sagiwall.menu.SagiwallSettingsViewModel ViewModel) {
        // The field is assigned before the flag is set, so a pass that sees bit 0x400 reads the
        // new view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x400 is part of every section mask, 0xc01 through 0xe00. A new view model
            // therefore re-registers all ten LiveData slots on its values, and a null view model
            // leaves every slot registered with null.
            mDirtyFlags |= 0x400L;
        }
        // Reports the change under the same id 4 that setVariable accepts.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings,
        // so slot n maps to dirty bit 1 << n. For example, a change in slot 4, mUpdateTime, sets
        // 0x10. Unknown slots return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMUpdateScheduleWeek((androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource>) object, fieldId);
            case 1 :
                return onChangeViewModelMNotification((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelMTextColorWeak((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelMEnabledWeek((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelMUpdateTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelMUpdateSchedule((androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource>) object, fieldId);
            case 6 :
                return onChangeViewModelMSound((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelMVibration((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelMTextColorTime((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelMEnabledTime((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMUpdateScheduleWeek(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> ViewModelMUpdateScheduleWeek, int fieldId) {
        // LiveData changes arrive with field id 0. Only then is bit 0x1 set and true returned, and
        // returning true is what makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMNotification(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMNotification, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMTextColorWeak(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMTextColorWeak, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMEnabledWeek(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMEnabledWeek, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMUpdateTime(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMUpdateTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMUpdateSchedule(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> ViewModelMUpdateSchedule, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMSound(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMSound, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMVibration(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMVibration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMTextColorTime(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMTextColorTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMEnabledTime(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMEnabledTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags in one locked step. A change reported while this pass runs
        // then sets a bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMUpdateScheduleWeekGetString = null;
        // The view model is read once into a local, so the whole pass works on a single view model
        // even if setViewModel runs at the same time.
        jp.norvemex.security.sagiwall.menu.SagiwallSettingsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMNotification = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMTextColorWeak = null;
        java.lang.Boolean viewModelMEnabledWeekGetValue = null;
        boolean viewModelMEnabledWeekGetValue1 = false;
        int viewModelMEnabledWeekViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMUpdateTime = null;
        java.lang.String viewModelMUpdateTimeGetValue = null;
        jp.norvemex.security.util.StringResource viewModelMUpdateScheduleGetValue = null;
        java.lang.String viewModelMUpdateScheduleGetString = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMSound = null;
        java.lang.Boolean viewModelMSoundGetValue = null;
        boolean viewModelMCheckSound = false;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMTextColorTime = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMEnabledTime = null;
        jp.norvemex.security.util.StringResource viewModelMUpdateScheduleWeekGetValue = null;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> viewModelMUpdateScheduleWeek = null;
        boolean viewModelMNotificationJavaLangObjectNull = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMEnabledWeek = null;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> viewModelMUpdateSchedule = null;
        java.lang.Boolean viewModelMEnabledTimeViewModelMEnabledTimeGetValue = null;
        boolean viewModelMEnabledTimeGetValue1 = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelMVibration = null;
        java.lang.Boolean viewModelMVibrationGetValue = null;
        boolean viewModelMCheckVibration = false;
        int viewModelMEnabledTimeViewVISIBLEViewGONE = 0;
        java.lang.Boolean viewModelMNotificationViewModelMNotificationGetValue = null;
        int viewModelMTextColorWeakGetValue1 = 0;
        int viewModelMTextColorWeakGetColor = 0;
        java.lang.Integer viewModelMTextColorTimeGetValue1 = null;
        java.lang.Integer viewModelMTextColorWeakGetValue11 = null;
        int viewModelMTextColorTimeGetValue = 0;
        int viewModelMTextColorTimeGetColor = 0;

        // 0xfff covers bits 0–11. When none of them is set, no value is read, and the apply blocks
        // below also do nothing because their masks all fall inside it.
        if ((dirtyFlags & 0xfffL) != 0) {


            // Each section mask is the value's own bit plus 0x400 and 0x800. For example, 0xc01 =
            // 0x800 | 0x400 | 0x1, so the week summary is recomputed after invalidateAll, after a
            // new view model, or when mUpdateScheduleWeek changes, and skipped otherwise.
            if ((dirtyFlags & 0xc01L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mUpdateScheduleWeek
                        viewModelMUpdateScheduleWeek = viewModel.getMUpdateScheduleWeek();
                    }
                    // Watches the current LiveData in slot 0, replacing whatever that slot watched
                    // before. With a null view model, null is registered and the week string stays
                    // null.
                    updateLiveDataRegistration(0, viewModelMUpdateScheduleWeek);


                    if (viewModelMUpdateScheduleWeek != null) {
                        // read viewModel.mUpdateScheduleWeek.getValue()
                        viewModelMUpdateScheduleWeekGetValue = viewModelMUpdateScheduleWeek.getValue();
                    }


                    if (viewModelMUpdateScheduleWeekGetValue != null) {
                        // read viewModel.mUpdateScheduleWeek.getValue().getString(context)
                        viewModelMUpdateScheduleWeekGetString = viewModelMUpdateScheduleWeekGetValue.getString(getRoot().getContext());
                    }
            }
            if ((dirtyFlags & 0xc02L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mNotification
                        viewModelMNotification = viewModel.getMNotification();
                    }
                    updateLiveDataRegistration(1, viewModelMNotification);


                    // A missing LiveData and an unset value both end up as false after the
                    // safeUnbox below, which leaves the checkbox unchecked.
                    if (viewModelMNotification != null) {
                        // read viewModel.mNotification.getValue()
                        viewModelMNotificationViewModelMNotificationGetValue = viewModelMNotification.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.mNotification.getValue())
                    viewModelMNotificationJavaLangObjectNull = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMNotificationViewModelMNotificationGetValue);
            }
            if ((dirtyFlags & 0xc04L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mTextColorWeak
                        viewModelMTextColorWeak = viewModel.getMTextColorWeak();
                    }
                    updateLiveDataRegistration(2, viewModelMTextColorWeak);


                    // A null Integer becomes 0 after safeUnbox. The unboxed value is then passed
                    // to Context.getColor as a color resource id, so mTextColorWeak must hold a
                    // resource id here, not an already-resolved color.
                    if (viewModelMTextColorWeak != null) {
                        // read viewModel.mTextColorWeak.getValue()
                        viewModelMTextColorWeakGetValue11 = viewModelMTextColorWeak.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.mTextColorWeak.getValue())
                    viewModelMTextColorWeakGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMTextColorWeakGetValue11);
                    // resolve the color resource id into a color value
                    viewModelMTextColorWeakGetColor = getRoot().getContext().getColor(viewModelMTextColorWeakGetValue1);
            }
            if ((dirtyFlags & 0xc08L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mEnabledWeek
                        viewModelMEnabledWeek = viewModel.getMEnabledWeek();
                    }
                    updateLiveDataRegistration(3, viewModelMEnabledWeek);


                    // A null or unset mEnabledWeek unboxes to false. That makes the week row
                    // unclickable, disables its texts and sets its image to GONE.
                    if (viewModelMEnabledWeek != null) {
                        // read viewModel.mEnabledWeek.getValue()
                        viewModelMEnabledWeekGetValue = viewModelMEnabledWeek.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.mEnabledWeek.getValue())
                    viewModelMEnabledWeekGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMEnabledWeekGetValue);
                if((dirtyFlags & 0xc08L) != 0) {
                    if(viewModelMEnabledWeekGetValue1) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read viewModel.mEnabledWeek.getValue() ? View.VISIBLE : View.GONE
                    viewModelMEnabledWeekViewVISIBLEViewGONE = ((viewModelMEnabledWeekGetValue1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc10L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mUpdateTime
                        viewModelMUpdateTime = viewModel.getMUpdateTime();
                    }
                    updateLiveDataRegistration(4, viewModelMUpdateTime);


                    // mUpdateTime is a plain String and goes to the summary text as is, with no
                    // resource lookup. It is null when unset.
                    if (viewModelMUpdateTime != null) {
                        // read viewModel.mUpdateTime.getValue()
                        viewModelMUpdateTimeGetValue = viewModelMUpdateTime.getValue();
                    }
            }
            if ((dirtyFlags & 0xc20L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mUpdateSchedule
                        viewModelMUpdateSchedule = viewModel.getMUpdateSchedule();
                    }
                    updateLiveDataRegistration(5, viewModelMUpdateSchedule);


                    if (viewModelMUpdateSchedule != null) {
                        // read viewModel.mUpdateSchedule.getValue()
                        viewModelMUpdateScheduleGetValue = viewModelMUpdateSchedule.getValue();
                    }


                    if (viewModelMUpdateScheduleGetValue != null) {
                        // read viewModel.mUpdateSchedule.getValue().getString(context)
                        viewModelMUpdateScheduleGetString = viewModelMUpdateScheduleGetValue.getString(getRoot().getContext());
                    }
            }
            if ((dirtyFlags & 0xc40L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mSound
                        viewModelMSound = viewModel.getMSound();
                    }
                    updateLiveDataRegistration(6, viewModelMSound);


                    if (viewModelMSound != null) {
                        // read viewModel.mSound.getValue()
                        viewModelMSoundGetValue = viewModelMSound.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.mSound.getValue())
                    viewModelMCheckSound = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMSoundGetValue);
            }
            if ((dirtyFlags & 0xc80L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mVibration
                        viewModelMVibration = viewModel.getMVibration();
                    }
                    updateLiveDataRegistration(7, viewModelMVibration);


                    if (viewModelMVibration != null) {
                        // read viewModel.mVibration.getValue()
                        viewModelMVibrationGetValue = viewModelMVibration.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.mVibration.getValue())
                    viewModelMCheckVibration = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMVibrationGetValue);
            }
            // 0xd00 is 0x800 | 0x400 | 0x100, with 0x100 being flag 8 for mTextColorTime. As with
            // the week color, a null value unboxes to 0 before getColor.
            if ((dirtyFlags & 0xd00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mTextColorTime
                        viewModelMTextColorTime = viewModel.getMTextColorTime();
                    }
                    updateLiveDataRegistration(8, viewModelMTextColorTime);


                    if (viewModelMTextColorTime != null) {
                        // read viewModel.mTextColorTime.getValue()
                        viewModelMTextColorTimeGetValue1 = viewModelMTextColorTime.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.mTextColorTime.getValue())
                    viewModelMTextColorTimeGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMTextColorTimeGetValue1);
                    // resolve the color resource id into a color value
                    viewModelMTextColorTimeGetColor = getRoot().getContext().getColor(viewModelMTextColorTimeGetValue);
            }
            // 0xe00 is 0x800 | 0x400 | 0x200, with 0x200 being flag 9 for mEnabledTime. Its
            // unboxed value drives the clickable, visibility and enabled states of the time row
            // set further down.
            if ((dirtyFlags & 0xe00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mEnabledTime
                        viewModelMEnabledTime = viewModel.getMEnabledTime();
                    }
                    updateLiveDataRegistration(9, viewModelMEnabledTime);


                    if (viewModelMEnabledTime != null) {
                        // read viewModel.mEnabledTime.getValue()
                        viewModelMEnabledTimeViewModelMEnabledTimeGetValue = viewModelMEnabledTime.getValue();
                    }


                    // read ViewDataBinding.safeUnbox(viewModel.mEnabledTime.getValue())
                    viewModelMEnabledTimeGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMEnabledTimeViewModelMEnabledTimeGetValue);
                if((dirtyFlags & 0xe00L) != 0) {
                    if(viewModelMEnabledTimeGetValue1) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read viewModel.mEnabledTime.getValue() ? View.VISIBLE : View.GONE
                    viewModelMEnabledTimeViewVISIBLEViewGONE = ((viewModelMEnabledTimeGetValue1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // In the apply phase, each block uses the same mask as its read section, so a view is
        // written only when its source value was just recomputed. For example, a lone change to
        // mUpdateTime gives dirtyFlags 0x10, which passes only the 0xc10 test and updates only
        // textSummaryUpdateTime.
        if ((dirtyFlags & 0xc02L) != 0) {

            // The adapter's setChecked writes only when the box's current state differs from the
            // value.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkNotification, viewModelMNotificationJavaLangObjectNull);
        }
        // Listeners are attached only on an invalidate-all pass, not when the view model changes.
        // That is enough because the callback looks up mViewModel at the moment of each toggle.
        if ((dirtyFlags & 0x800L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkNotification, mCallback4, (null));
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkWarningSound, mCallback3, (null));
        }
        if ((dirtyFlags & 0xc40L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkWarningSound, viewModelMCheckSound);
        }
        if ((dirtyFlags & 0xc80L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkWarningVibration, viewModelMCheckVibration);
        }
        // A false or unset mEnabledTime makes the time row unclickable, hides its image with GONE
        // and disables both of its texts. A true value reverses all four.
        if ((dirtyFlags & 0xe00L) != 0) {

            this.groupUpdateTime.setClickable(viewModelMEnabledTimeGetValue1);
            this.imageViewUpdateTime.setVisibility(viewModelMEnabledTimeViewVISIBLEViewGONE);
            this.textSummaryUpdateTime.setEnabled(viewModelMEnabledTimeGetValue1);
            this.textUpdateTime.setEnabled(viewModelMEnabledTimeGetValue1);
        }
        if ((dirtyFlags & 0xc08L) != 0) {

            this.groupUpdateWeek.setClickable(viewModelMEnabledWeekGetValue1);
            this.imageViewUpdateWeek.setVisibility(viewModelMEnabledWeekViewVISIBLEViewGONE);
            this.textSummaryUpdateWeek.setEnabled(viewModelMEnabledWeekGetValue1);
            this.textUpdateWeek.setEnabled(viewModelMEnabledWeekGetValue1);
        }
        if ((dirtyFlags & 0xc20L) != 0) {

            // Shows the resolved string from mUpdateSchedule in the interval summary. The text is
            // null when the value or the view model is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSummaryUpdateInterval, viewModelMUpdateScheduleGetString);
        }
        if ((dirtyFlags & 0xc10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSummaryUpdateTime, viewModelMUpdateTimeGetValue);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSummaryUpdateWeek, viewModelMUpdateScheduleWeekGetString);
        }
        if ((dirtyFlags & 0xd00L) != 0) {

            // The color was resolved from its resource id in the read phase, so only a ready color
            // int reaches the view.
            this.textUpdateTime.setTextColor(viewModelMTextColorTimeGetColor);
        }
        if ((dirtyFlags & 0xc04L) != 0) {

            this.textUpdateWeek.setTextColor(viewModelMTextColorWeakGetColor);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // viewModel
        jp.norvemex.security.sagiwall.menu.SagiwallSettingsViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId tells the two checkbox listeners apart: 1 is the warning-sound box and 2 is the
        // notification box, as wired in executeBindings. The view model is read at the moment of
        // the event, and if it is null the toggle is dropped. Only the new checked state,
        // callbackArg_1, is forwarded.
        switch(sourceId) {
            case 1: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onCheckSound(callbackArg_1);
                }
                break;
            }
            case 2: {
                // viewModel
                viewModel = mViewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onCheckNotification(callbackArg_1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mUpdateScheduleWeek
        flag 1 (0x2L): viewModel.mNotification
        flag 2 (0x4L): viewModel.mTextColorWeak
        flag 3 (0x8L): viewModel.mEnabledWeek
        flag 4 (0x10L): viewModel.mUpdateTime
        flag 5 (0x20L): viewModel.mUpdateSchedule
        flag 6 (0x40L): viewModel.mSound
        flag 7 (0x80L): viewModel.mVibration
        flag 8 (0x100L): viewModel.mTextColorTime
        flag 9 (0x200L): viewModel.mEnabledTime
        flag 10 (0x400L): viewModel
        flag 11 (0x800L): null
        flag 12 (0x1000L): viewModel.mEnabledTime.getValue() ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): viewModel.mEnabledTime.getValue() ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): viewModel.mEnabledWeek.getValue() ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): viewModel.mEnabledWeek.getValue() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
