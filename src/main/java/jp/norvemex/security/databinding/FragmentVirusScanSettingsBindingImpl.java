/*
 * Binds the virus scan settings layout to a VirusScanSettingsViewModel, keeping three switches
 * checked according to three Boolean LiveData values the model exposes. The constructor maps the
 * 37 views, then invalidateAll schedules a first pass. setViewModel and each LiveData change set a
 * bit in mDirtyFlags and request a rebind. executeBindings later copies and clears those bits,
 * re-reads only the LiveData whose bits (or the view model or full-invalidate bits) are set,
 * re-registers observers on them and pushes the unboxed values into the switches. Every read or
 * write of mDirtyFlags in this class's methods happens inside synchronized(this), so changes that
 * arrive during a pass are kept for the next one.
 */
package jp.norvemex.security.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.norvemex.security.R;

public class FragmentVirusScanSettingsBindingImpl extends FragmentVirusScanSettingsBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots 4–36 of the bindings array. Slots 0–3 are not listed, so
     * mapBindings finds those four views (the scroll view and three switches cast below) by their
     * tags, which the constructor clears afterwards.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.textCaution, 4);
        sViewsWithIds.put(R.id.textWarningTitle, 5);
        sViewsWithIds.put(R.id.group_realtimescan, 6);
        sViewsWithIds.put(R.id.textWarningSound, 7);
        sViewsWithIds.put(R.id.textSummaryWarningSound, 8);
        sViewsWithIds.put(R.id.checkRealtimeScan, 9);
        sViewsWithIds.put(R.id.divider1, 10);
        sViewsWithIds.put(R.id.group_schedule, 11);
        sViewsWithIds.put(R.id.textScheduleTitle, 12);
        sViewsWithIds.put(R.id.textScheduleDescription, 13);
        sViewsWithIds.put(R.id.textScanSchedule, 14);
        sViewsWithIds.put(R.id.imageArrowSchedule, 15);
        sViewsWithIds.put(R.id.divider2, 16);
        sViewsWithIds.put(R.id.group_dat_auto_update, 17);
        sViewsWithIds.put(R.id.textDatAutoUpdateTitle, 18);
        sViewsWithIds.put(R.id.textDatAutoUpdateDescription, 19);
        sViewsWithIds.put(R.id.textDatAutoUpdateSchedule, 20);
        sViewsWithIds.put(R.id.imageArrowUpdate, 21);
        sViewsWithIds.put(R.id.dividerUpdate, 22);
        sViewsWithIds.put(R.id.textScanSettings, 23);
        sViewsWithIds.put(R.id.groupScanProgram, 24);
        sViewsWithIds.put(R.id.textScanProgram, 25);
        sViewsWithIds.put(R.id.textScanProgramDescription, 26);
        sViewsWithIds.put(R.id.divider4, 27);
        sViewsWithIds.put(R.id.groupScanFile, 28);
        sViewsWithIds.put(R.id.textScanFile, 29);
        sViewsWithIds.put(R.id.textScanFileDescription, 30);
        sViewsWithIds.put(R.id.dividerScanFile, 31);
        sViewsWithIds.put(R.id.textNotification, 32);
        sViewsWithIds.put(R.id.groupNotification, 33);
        sViewsWithIds.put(R.id.textNotificationTitle, 34);
        sViewsWithIds.put(R.id.textNotificationDescription, 35);
        sViewsWithIds.put(R.id.divider5, 36);
    }

    public FragmentVirusScanSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 37 is the highest index used in sViewsWithIds (36) plus one. mapBindings
        // returns the Object[] that the private constructor casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private FragmentVirusScanSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed as the local field count reserves observer slots 0–2, which
        // updateLiveDataRegistration and onFieldChange use for the notification, scan program and
        // scan file LiveData. Each cast must match the view type at that slot; a layout change
        // that moves or retypes a view would fail here with a ClassCastException.
        super(bindingComponent, root, 3
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[9]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[36]
            , (android.view.View) bindings[31]
            , (android.view.View) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[21]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags of the four views that have no id mapping. The id-mapped views keep
        // their tags untouched.
        this.checkNotification.setTag(null);
        this.checkScanFile.setTag(null);
        this.checkScanProgram.setTag(null);
        this.rootScrollView.setTag(null);
        // Ties this binding to the root view, and comes before invalidateAll so the first
        // scheduled pass sees a fully constructed object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 4 (0x10) and drops any other bits. Every mask tested in
                // executeBindings (0x1f, 0x19, 0x1a, 0x1c) includes 0x10, so one pass after this
                // refreshes all three switches.
                mDirtyFlags = 0x10L;
            }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the all-ones starting value, means executeBindings still
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4: viewModel
        if (4 == variableId) {
            // Only id 4 is accepted. The cast throws ClassCastException if the object is not a
            // VirusScanSettingsViewModel, while null is passed through and clears the view model.
            setViewModel((jp.norvemex.security.virus.viewmodel.VirusScanSettingsViewModel) variable);
        }
        else {
            // Unknown ids are ignored and reported with false, so the caller can tell the variable
            // does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.norvemex.security.virus.viewmodel.VirusScanSettingsViewModel ViewModel) {
        // The field is written before the lock. Flag 3 (0x8) is part of masks 0x19, 0x1a and 0x1c,
        // so the next pass re-reads all three LiveData from the new model and moves the observer
        // registrations to them.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // notifyPropertyChanged(4) tells listeners on this binding that its viewModel property
        // changed. requestRebind then schedules executeBindings rather than running it at once.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is notification, 1 is
        // scan program and 2 is scan file. Any other slot yields false, and nothing is marked
        // dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEnabledNotification((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelMIsScanProgram((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelMIsScanFile((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsEnabledNotification(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsEnabledNotification, int fieldId) {
        // fieldId 0 stands for a change of the whole LiveData value. Only then is flag 0 (0x1) set
        // and true returned, telling the caller a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMIsScanProgram(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMIsScanProgram, int fieldId) {
        // Follows the same rule, setting flag 1 (0x2). Among the per-switch masks, only 0x1a
        // contains that bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMIsScanFile(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMIsScanFile, int fieldId) {
        // Sets flag 2 (0x4), which only mask 0x1c picks up, so a scan file change touches just
        // checkScanFile.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset in one locked step. A LiveData change that lands
            // while this pass runs sets a fresh bit and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean ViewModelIsEnabledNotificationGetValue = null;
        // The view model is read once into a local, so every branch below uses the same instance
        // even if mViewModel is replaced during the pass.
        jp.norvemex.security.virus.viewmodel.VirusScanSettingsViewModel viewModel = mViewModel;
        // Defaults of false or null stay in place for any branch that is skipped. The setChecked
        // calls below only use values from branches guarded by the same masks.
        boolean ViewModelMIsScanFileGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsEnabledNotification = null;
        boolean ViewModelMIsScanProgramGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMIsScanFile = null;
        boolean ViewModelIsEnabledNotificationGetValue1 = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelMIsScanProgram = null;


        // 0x1f is the union of all five flags; if none is set, nothing is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x19 is flags 0, 3 and 4: the notification LiveData changed, the view model
            // changed, or everything was invalidated. For example, dirtyFlags 0x2 gives 0x2 & 0x19
            // = 0, so this branch and the scan file branch are skipped and only the scan program
            // switch is updated.
            if ((dirtyFlags & 0x19L) != 0) {

                    // read viewModel.isEnabledNotification
                    ViewModelIsEnabledNotification = ((viewModel != null) ? viewModel.isEnabledNotification() : null);

                    // Observes this LiveData in slot 0, replacing whatever was observed there
                    // before. Passing null when there is no view model drops the old observer.
                    updateLiveDataRegistration(0, ViewModelIsEnabledNotification);


                    // read viewModel.isEnabledNotification.getValue()
                    ViewModelIsEnabledNotificationGetValue = ((ViewModelIsEnabledNotification != null) ? ViewModelIsEnabledNotification.getValue() : null);

                    // read safeUnbox(viewModel.isEnabledNotification.getValue())
                    ViewModelIsEnabledNotificationGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(ViewModelIsEnabledNotificationGetValue);
            }
            // Mask 0x1a covers flag 1 (scan program) plus the view model and invalidate flags.
            if ((dirtyFlags & 0x1aL) != 0) {

                    // read viewModel != null ? viewModel.mIsScanProgram : null
                    ViewModelMIsScanProgram = ((viewModel != null) ? viewModel.getMIsScanProgram() : null);

                    // Slot 1 must match case 1 in onFieldChange, so that a change here sets flag
                    // 0x2.
                    updateLiveDataRegistration(1, ViewModelMIsScanProgram);


                    // read safeUnbox(viewModel.mIsScanProgram.getValue())
                    ViewModelMIsScanProgramGetValue = androidx.databinding.ViewDataBinding.safeUnbox((ViewModelMIsScanProgram != null) ? ViewModelMIsScanProgram.getValue() : null);
            }
            // Mask 0x1c covers flag 2 (scan file) plus flags 3 and 4. Slot 2 below pairs with case
            // 2 in onFieldChange.
            if ((dirtyFlags & 0x1cL) != 0) {
                    // read viewModel != null ? viewModel.mIsScanFile : null
                    ViewModelMIsScanFile = ((viewModel != null) ? viewModel.getMIsScanFile() : null);

                    updateLiveDataRegistration(2, ViewModelMIsScanFile);


                    // read safeUnbox(viewModel.mIsScanFile.getValue())
                    ViewModelMIsScanFileGetValue = androidx.databinding.ViewDataBinding.safeUnbox((ViewModelMIsScanFile != null) ? ViewModelMIsScanFile.getValue() : null);
            }
        }
        // Uses the same mask as the read above, so the switch is only set from a value read in
        // this pass. A null view model or a null LiveData value arrives here as false through
        // safeUnbox, leaving the switch unchecked.
        if ((dirtyFlags & 0x19L) != 0) {

            // CompoundButtonBindingAdapter.setChecked only changes the switch when its current
            // state differs, so it does not fire the checked-change listener needlessly.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkNotification, ViewModelIsEnabledNotificationGetValue1);
        }
        // These blocks run in a different order from the reads, which has no effect since each
        // depends only on its own mask and value.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkScanFile, ViewModelMIsScanFileGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkScanProgram, ViewModelMIsScanProgramGetValue);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isEnabledNotification
        flag 1 (0x2L): viewModel.mIsScanProgram
        flag 2 (0x4L): viewModel.mIsScanFile
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
