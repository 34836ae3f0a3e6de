/*
 * Connects the views of the Wi-Fi check screen to a WifiCheckMainViewModel. The constructor
 * resolves 31 view slots, keeps the views that show bound values, and schedules a first full
 * rebind. Each of the sixteen MutableLiveData values that the view model exposes is observed in
 * its own slot. A change to one value sets one bit in mDirtyFlags, while a new view model or
 * invalidateAll sets a bit that every value shares. executeBindings then takes and clears those
 * bits in one locked step, re-reads only the dirty values, moves their observers, and writes text,
 * colours, image resources and visibility into the views.
 */
package jp.norvemex.security.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;
import jp.norvemex.security.wifi.WifiCheckMainViewModel;

/**
 * The superclass holds the view fields and mViewModel. This class adds the root ScrollView, the
 * dirty-bit bookkeeping, the per-value change handlers and the update pass that copies LiveData
 * values into the views.
 */
public class FragmentWifiCheckMainBindingImpl extends FragmentWifiCheckMainBinding {

    /**
     * No included layouts are bound, so mapBindings receives null and creates no child bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their index in the bindings array. Slots 13 to 30 come from these ids.
     * Slots 0 to 12 are the views that show bound values; mapBindings finds those by their tags,
     * which is why the constructor clears those tags afterwards.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is the slot the view lands in. For example, switchEnabled goes to slot 16,
        // and the constructor casts slot 16 to SwitchCompat. If an index here is changed without
        // changing the matching cast below, the superclass receives a view of the wrong type and a
        // ClassCastException follows.
        sViewsWithIds.put(R.id.nav_menu_home, 13);
        sViewsWithIds.put(R.id.textWifiMenu, 14);
        sViewsWithIds.put(R.id.textWifiScanEnabled, 15);
        sViewsWithIds.put(R.id.switchEnabled, 16);
        sViewsWithIds.put(R.id.divider_enabled, 17);
        sViewsWithIds.put(R.id.cardStatus, 18);
        sViewsWithIds.put(R.id.card_layout, 19);
        sViewsWithIds.put(R.id.text_title, 20);
        sViewsWithIds.put(R.id.text_ipadress, 21);
        sViewsWithIds.put(R.id.divider, 22);
        sViewsWithIds.put(R.id.text_ssid_name, 23);
        sViewsWithIds.put(R.id.divider2, 24);
        sViewsWithIds.put(R.id.text_bssid_name, 25);
        sViewsWithIds.put(R.id.cardHistory, 26);
        sViewsWithIds.put(R.id.layoutHistory, 27);
        sViewsWithIds.put(R.id.textHistory, 28);
        sViewsWithIds.put(R.id.textHistoryDescription, 29);
        sViewsWithIds.put(R.id.imgHistoryArrow, 30);
    }
    // views
    @NonNull
    private final android.widget.ScrollView boundScrollView;

    /**
     * 31 is the total number of slots (0 to 30) that mapBindings fills from the root view. The
     * array it returns is handed to the private constructor, which picks the views out of it.
     */
    public FragmentWifiCheckMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * The 16 passed up tells the base class how many observable local fields to track. That count
     * must match the slots 0 to 15 that onFieldChange handles and that executeBindings registers.
     */
    private FragmentWifiCheckMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments must follow the superclass constructor's parameter order. Each cast picks
        // one slot, so id-found slots (13 to 30) and tag-found slots (0 to 12) are interleaved.
        // Slot 0 is not passed at all.
        super(bindingComponent, root, 16
            , (com.google.android.material.card.MaterialCardView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (com.google.android.material.card.MaterialCardView) bindings[18]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[17]
            , (androidx.constraintlayout.widget.Group) bindings[11]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.appcompat.widget.SwitchCompat) bindings[16]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to locate the 13 views with bound values. Once
        // their fields are set, those tags are no longer needed on the views.
        this.expandGroup.setTag(null);
        this.imageStatus.setTag(null);
        this.imageWifi.setTag(null);
        this.imgMore.setTag(null);
        // Slot 0 is the root ScrollView. This class keeps it itself because the superclass
        // constructor takes no parameter for it.
        this.boundScrollView = (android.widget.ScrollView) bindings[0];
        this.boundScrollView.setTag(null);
        this.textBssidValue.setTag(null);
        this.textDeviceStatus.setTag(null);
        this.textHistoryDangerCount.setTag(null);
        this.textIpadressValue.setTag(null);
        this.textNetworkValue.setTag(null);
        this.textSSID.setTag(null);
        this.textSsidValue.setTag(null);
        this.textWifiStatus.setTag(null);
        // Marks the root view with this binding object, so the binding can later be looked up from
        // the root view.
        setRootTag(root);
        // This call must stay last. It schedules the first executeBindings, and by that point
        // every view field above has been assigned.
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 17 alone instead of OR-ing it in. Every section mask in
     * executeBindings includes bit 17, so the next pass re-reads and re-applies all sixteen
     * values. Any single-value bits pending before this call are therefore covered.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        // Runs outside the lock. It only asks the base class to schedule a binding pass and does
        // not update views here.
        requestRebind();
    }

    /**
     * Returns true while any bit is waiting for executeBindings, whether it comes from a value,
     * the view model or a full invalidation. The read is locked so it sees bits set from other
     * threads.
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
     * Generic setter for callers that only know variable ids. Id 4 is the view-model variable, the
     * same id setViewModel passes to notifyPropertyChanged. An object of the wrong type for id 4
     * throws ClassCastException. Any other id changes nothing and returns false, so the caller can
     * tell this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((WifiCheckMainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new model, which may be null, then sets bit 16. Every section in executeBindings
     * also tests bit 16, so all sixteen LiveData are fetched again from the new model and the
     * observers move off the old model's values. With null, every value falls back to null or 0
     * and the observers are removed.
     */
    @Override
    public void setViewModel(@Nullable WifiCheckMainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        // This binding is itself observable. This call tells its listeners that variable 4
        // changed, before the rebind is requested.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Called when the LiveData observed in slot localFieldId changes. The slot number equals the
     * bit position: slot n sets bit 1 << n. For example, slot 10 (mSSID) sets 0x400. A true result
     * tells the base class to schedule a rebind. A slot outside 0 to 15 returns false and
     * schedules nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMTextDangerLogCountString((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMWifiStatusStringRes((androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource>) object, fieldId);
            case 2 :
                return onChangeViewModelMImageWifiResId((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelMWifiStatusDeviceStringRes((androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource>) object, fieldId);
            case 4 :
                return onChangeViewModelMWifiStatusDeviceColorRes((androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.ColorResource>) object, fieldId);
            case 5 :
                return onChangeViewModelMWifiStatusColorRes((androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.ColorResource>) object, fieldId);
            case 6 :
                return onChangeViewModelMWifiStatusVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelMIPAddress((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelMTextDangerLogCountVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelMImageStatusResId((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 10 :
                return onChangeViewModelMSSID((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelMStatusColorResId((androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.ColorResource>) object, fieldId);
            case 12 :
                return onChangeViewModelMImageMoreResId((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 13 :
                return onChangeViewModelMBSSID((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeViewModelMStatusStringResId((androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource>) object, fieldId);
            case 15 :
                return onChangeViewModelMExpandGroupVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler marks only its own bit, and only for fieldId 0, the id used for a change of
     * the whole value. LiveData reports changes with that id. Any other id is ignored and returns
     * false, so no rebind follows.
     */
    private boolean onChangeViewModelMTextDangerLogCountString(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMTextDangerLogCountString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 refreshes only the text of textWifiStatus. Its colour and visibility use bits 0x20
     * and 0x40, so each can change without touching the others.
     */
    private boolean onChangeViewModelMWifiStatusStringRes(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> ViewModelMWifiStatusStringRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 affects only the image resource shown in imageWifi.
     */
    private boolean onChangeViewModelMImageWifiResId(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMImageWifiResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 updates the text of textDeviceStatus. The colour of that same view follows bit 0x10
     * in the next handler.
     */
    private boolean onChangeViewModelMWifiStatusDeviceStringRes(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> ViewModelMWifiStatusDeviceStringRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMWifiStatusDeviceColorRes(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.ColorResource> ViewModelMWifiStatusDeviceColorRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 recolours textWifiStatus without re-reading its string.
     */
    private boolean onChangeViewModelMWifiStatusColorRes(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.ColorResource> ViewModelMWifiStatusColorRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 changes only the visibility of textWifiStatus.
     */
    private boolean onChangeViewModelMWifiStatusVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMWifiStatusVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 refreshes the IP address text in textIpadressValue.
     */
    private boolean onChangeViewModelMIPAddress(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMIPAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 controls whether the danger count is shown. It is kept apart from the count's
     * text, which uses bit 0x1.
     */
    private boolean onChangeViewModelMTextDangerLogCountVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMTextDangerLogCountVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 swaps the image resource of imageStatus.
     */
    private boolean onChangeViewModelMImageStatusResId(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMImageStatusResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 refreshes two TextViews at once, because both show the SSID.
     */
    private boolean onChangeViewModelMSSID(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMSSID, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 recolours textNetworkValue. Its text follows bit 0x4000.
     */
    private boolean onChangeViewModelMStatusColorResId(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.ColorResource> ViewModelMStatusColorResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 swaps the image resource of imgMore.
     */
    private boolean onChangeViewModelMImageMoreResId(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMImageMoreResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 refreshes the BSSID text in textBssidValue.
     */
    private boolean onChangeViewModelMBSSID(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMBSSID, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 re-resolves the StringResource shown in textNetworkValue.
     */
    private boolean onChangeViewModelMStatusStringResId(androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> ViewModelMStatusStringResId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8000 sets the visibility of expandGroup, a ConstraintLayout Group, so all views in
     * that group follow the one value.
     */
    private boolean onChangeViewModelMExpandGroupVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelMExpandGroupVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a snapshot of the pending bits and clears them in one locked step. A change that
     * arrives while the views are being written sets a new bit and triggers another pass, so it is
     * not lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the view model, a LiveData or its value is null. Strings stay
        // null, while colours and unboxed ints stay 0.
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMTextDangerLogCountString = null;
        java.lang.String viewModelMTextDangerLogCountStringGetValue = null;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> viewModelMWifiStatusStringRes = null;
        jp.norvemex.security.util.StringResource viewModelMWifiStatusStringResGetValue = null;
        java.lang.String viewModelMWifiStatusStringResGetString = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMImageWifiResId = null;
        java.lang.Integer viewModelMImageWifiResIdGetValue = null;
        int viewModelMImageWifiResIdSafeUnbox = 0;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> viewModelMWifiStatusDeviceStringRes = null;
        jp.norvemex.security.util.StringResource viewModelMWifiStatusDeviceStringResGetValue = null;
        java.lang.String viewModelMWifiStatusDeviceStringResGetString = null;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.ColorResource> viewModelMWifiStatusDeviceColorRes = null;
        jp.norvemex.security.util.ColorResource viewModelMWifiStatusDeviceColorResGetValue = null;
        int colorViewModelMWifiStatusDeviceColorResIntGetColorGet0ViewModelMWifiStatusDeviceColorRes = 0;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.ColorResource> viewModelMWifiStatusColorRes = null;
        jp.norvemex.security.util.ColorResource viewModelMWifiStatusColorResGetValue = null;
        int colorViewModelMWifiStatusColorResIntGetColorGet0ViewModelMWifiStatusColorRes = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMWifiStatusVisibility = null;
        java.lang.Integer viewModelMWifiStatusVisibilityGetValue = null;
        int viewModelMWifiStatusVisibilitySafeUnbox = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMIPAddress = null;
        java.lang.String viewModelMIPAddressGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMTextDangerLogCountVisibility = null;
        java.lang.Integer viewModelMTextDangerLogCountVisibilityGetValue = null;
        int viewModelMTextDangerLogCountVisibilitySafeUnbox = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMImageStatusResId = null;
        java.lang.Integer viewModelMImageStatusResIdGetValue = null;
        int viewModelMImageStatusResIdSafeUnbox = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMSSID = null;
        java.lang.String viewModelMSSIDGetValue = null;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.ColorResource> viewModelMStatusColorResId = null;
        jp.norvemex.security.util.ColorResource viewModelMStatusColorResIdGetValue = null;
        int colorViewModelMStatusColorResIdIntGetColorGet0ViewModelMStatusColorResId = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMImageMoreResId = null;
        java.lang.Integer viewModelMImageMoreResIdGetValue = null;
        int viewModelMImageMoreResIdSafeUnbox = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMBSSID = null;
        java.lang.String viewModelMBSSIDGetValue = null;
        androidx.lifecycle.MutableLiveData<jp.norvemex.security.util.StringResource> viewModelMStatusStringResId = null;
        jp.norvemex.security.util.StringResource viewModelMStatusStringResIdGetValue = null;
        java.lang.String viewModelMStatusStringResIdGetString = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelMExpandGroupVisibility = null;
        java.lang.Integer viewModelMExpandGroupVisibilityGetValue = null;
        int viewModelMExpandGroupVisibilitySafeUnbox = 0;
        // The model is read once, so the whole pass uses a single model even if setViewModel runs
        // meanwhile.
        jp.norvemex.security.wifi.WifiCheckMainViewModel viewModel = mViewModel;

        // 0x3ffff covers all eighteen bits. If none is set, nothing is read. The view writes below
        // are skipped too, because each of their masks is a subset of this one.
        if ((dirtyFlags & 0x3ffffL) != 0) {


            // Each section's mask is its own bit plus 0x30000. A section therefore runs for its
            // own change, for a new view model (bit 16), or for invalidateAll (bit 17). For
            // example, after a change to mSSID alone, dirtyFlags is 0x400, so only the 0x30400
            // section runs.
            if ((dirtyFlags & 0x30001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mTextDangerLogCountString
                        viewModelMTextDangerLogCountString = viewModel.getMTextDangerLogCountString();
                    }
                    // Points slot 0 at whatever LiveData is current: a different object replaces
                    // the old observer, and null removes it. Registration happens even when the
                    // value itself is null, so later changes are still caught.
                    updateLiveDataRegistration(0, viewModelMTextDangerLogCountString);


                    if (viewModelMTextDangerLogCountString != null) {
                        // read viewModel.mTextDangerLogCountString.getValue()
                        viewModelMTextDangerLogCountStringGetValue = viewModelMTextDangerLogCountString.getValue();
                    }
            }
            if ((dirtyFlags & 0x30002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mWifiStatusStringRes
                        viewModelMWifiStatusStringRes = viewModel.getMWifiStatusStringRes();
                    }
                    // The registration slot number must match the bit tested above (1 << 1 here).
                    // Otherwise a change would dirty a different section than the one that reads
                    // it.
                    updateLiveDataRegistration(1, viewModelMWifiStatusStringRes);


                    if (viewModelMWifiStatusStringRes != null) {
                        // read viewModel.mWifiStatusStringRes.getValue()
                        viewModelMWifiStatusStringResGetValue = viewModelMWifiStatusStringRes.getValue();
                    }


                    // A StringResource becomes text only through the root view's Context. A null
                    // value leaves the string null, and that null is what setText later receives.
                    if (viewModelMWifiStatusStringResGetValue != null) {
                        // read viewModel.mWifiStatusStringRes.getValue().getString(getRoot().getContext())
                        viewModelMWifiStatusStringResGetString = viewModelMWifiStatusStringResGetValue.getString(getRoot().getContext());
                    }
            }
            if ((dirtyFlags & 0x30004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mImageWifiResId
                        viewModelMImageWifiResId = viewModel.getMImageWifiResId();
                    }
                    updateLiveDataRegistration(2, viewModelMImageWifiResId);


                    if (viewModelMImageWifiResId != null) {
                        // read viewModel.mImageWifiResId.getValue()
                        viewModelMImageWifiResIdGetValue = viewModelMImageWifiResId.getValue();
                    }
                    // safeUnbox turns a null Integer into 0, so a missing resource id reaches the
                    // image helper as 0 instead of throwing NullPointerException.
                    viewModelMImageWifiResIdSafeUnbox = ViewDataBinding.safeUnbox(viewModelMImageWifiResIdGetValue);
            }
            if ((dirtyFlags & 0x30008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mWifiStatusDeviceStringRes
                        viewModelMWifiStatusDeviceStringRes = viewModel.getMWifiStatusDeviceStringRes();
                    }
                    updateLiveDataRegistration(3, viewModelMWifiStatusDeviceStringRes);


                    if (viewModelMWifiStatusDeviceStringRes != null) {
                        // read viewModel.mWifiStatusDeviceStringRes.getValue()
                        viewModelMWifiStatusDeviceStringResGetValue = viewModelMWifiStatusDeviceStringRes.getValue();
                    }


                    // Same resolution as for the Wi-Fi status string, but this result goes to
                    // textDeviceStatus.
                    if (viewModelMWifiStatusDeviceStringResGetValue != null) {
                        // read viewModel.mWifiStatusDeviceStringRes.getValue().getString(getRoot().getContext())
                        viewModelMWifiStatusDeviceStringResGetString = viewModelMWifiStatusDeviceStringResGetValue.getString(getRoot().getContext());
                    }
            }
            if ((dirtyFlags & 0x30010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mWifiStatusDeviceColorRes
                        viewModelMWifiStatusDeviceColorRes = viewModel.getMWifiStatusDeviceColorRes();
                    }
                    updateLiveDataRegistration(4, viewModelMWifiStatusDeviceColorRes);


                    if (viewModelMWifiStatusDeviceColorRes != null) {
                        // read viewModel.mWifiStatusDeviceColorRes.getValue()
                        viewModelMWifiStatusDeviceColorResGetValue = viewModelMWifiStatusDeviceColorRes.getValue();
                    }


                    // A null ColorResource leaves the colour at 0. As an ARGB value, 0 is fully
                    // transparent, so setTextColor would hide the text rather than fail.
                    if (viewModelMWifiStatusDeviceColorResGetValue != null) {
                        // read viewModel.mWifiStatusDeviceColorRes.getValue().getColor(getRoot().getContext())
                        colorViewModelMWifiStatusDeviceColorResIntGetColorGet0ViewModelMWifiStatusDeviceColorRes = viewModelMWifiStatusDeviceColorResGetValue.getColor(getRoot().getContext());
                    }
            }
            if ((dirtyFlags & 0x30020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mWifiStatusColorRes
                        viewModelMWifiStatusColorRes = viewModel.getMWifiStatusColorRes();
                    }
                    updateLiveDataRegistration(5, viewModelMWifiStatusColorRes);


                    if (viewModelMWifiStatusColorRes != null) {
                        // read viewModel.mWifiStatusColorRes.getValue()
                        viewModelMWifiStatusColorResGetValue = viewModelMWifiStatusColorRes.getValue();
                    }


                    // This colour is resolved with the root Context, just like the strings. It is
                    // applied to textWifiStatus.
                    if (viewModelMWifiStatusColorResGetValue != null) {
                        // read viewModel.mWifiStatusColorRes.getValue().getColor(getRoot().getContext())
                        colorViewModelMWifiStatusColorResIntGetColorGet0ViewModelMWifiStatusColorRes = viewModelMWifiStatusColorResGetValue.getColor(getRoot().getContext());
                    }
            }
            if ((dirtyFlags & 0x30040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mWifiStatusVisibility
                        viewModelMWifiStatusVisibility = viewModel.getMWifiStatusVisibility();
                    }
                    updateLiveDataRegistration(6, viewModelMWifiStatusVisibility);


                    if (viewModelMWifiStatusVisibility != null) {
                        // read viewModel.mWifiStatusVisibility.getValue()
                        viewModelMWifiStatusVisibilityGetValue = viewModelMWifiStatusVisibility.getValue();
                    }
                    // A null visibility unboxes to 0, which equals View.VISIBLE. The status text
                    // therefore shows when no value has been set.
                    viewModelMWifiStatusVisibilitySafeUnbox = ViewDataBinding.safeUnbox(viewModelMWifiStatusVisibilityGetValue);
            }
            if ((dirtyFlags & 0x30080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mIPAddress
                        viewModelMIPAddress = viewModel.getMIPAddress();
                    }
                    // Slot 7 holds the IP address string. It needs no resource lookup and goes to
                    // setText as is, null included.
                    updateLiveDataRegistration(7, viewModelMIPAddress);


                    if (viewModelMIPAddress != null) {
                        // read viewModel.mIPAddress.getValue()
                        viewModelMIPAddressGetValue = viewModelMIPAddress.getValue();
                    }
            }
            if ((dirtyFlags & 0x30100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mTextDangerLogCountVisibility
                        viewModelMTextDangerLogCountVisibility = viewModel.getMTextDangerLogCountVisibility();
                    }
                    updateLiveDataRegistration(8, viewModelMTextDangerLogCountVisibility);


                    if (viewModelMTextDangerLogCountVisibility != null) {
                        // read viewModel.mTextDangerLogCountVisibility.getValue()
                        viewModelMTextDangerLogCountVisibilityGetValue = viewModelMTextDangerLogCountVisibility.getValue();
                    }
                    // Unboxes to 0 (visible) when unset, exactly like the Wi-Fi status visibility.
                    viewModelMTextDangerLogCountVisibilitySafeUnbox = ViewDataBinding.safeUnbox(viewModelMTextDangerLogCountVisibilityGetValue);
            }
            if ((dirtyFlags & 0x30200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mImageStatusResId
                        viewModelMImageStatusResId = viewModel.getMImageStatusResId();
                    }
                    updateLiveDataRegistration(9, viewModelMImageStatusResId);


                    if (viewModelMImageStatusResId != null) {
                        // read viewModel.mImageStatusResId.getValue()
                        viewModelMImageStatusResIdGetValue = viewModelMImageStatusResId.getValue();
                    }
                    // The unboxed id goes to the same static helper that imageWifi and imgMore
                    // use.
                    viewModelMImageStatusResIdSafeUnbox = ViewDataBinding.safeUnbox(viewModelMImageStatusResIdGetValue);
            }
            if ((dirtyFlags & 0x30400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mSSID
                        viewModelMSSID = viewModel.getMSSID();
                    }
                    // Slot 10 is shared by both SSID TextViews. One registration is enough,
                    // because the single value feeds both setText calls below.
                    updateLiveDataRegistration(10, viewModelMSSID);


                    if (viewModelMSSID != null) {
                        // read viewModel.mSSID.getValue()
                        viewModelMSSIDGetValue = viewModelMSSID.getValue();
                    }
            }
            if ((dirtyFlags & 0x30800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mStatusColorResId
                        viewModelMStatusColorResId = viewModel.getMStatusColorResId();
                    }
                    updateLiveDataRegistration(11, viewModelMStatusColorResId);


                    if (viewModelMStatusColorResId != null) {
                        // read viewModel.mStatusColorResId.getValue()
                        viewModelMStatusColorResIdGetValue = viewModelMStatusColorResId.getValue();
                    }


                    // Resolved with the root Context. It stays 0 when the view model or its value
                    // is null.
                    if (viewModelMStatusColorResIdGetValue != null) {
                        // read viewModel.mStatusColorResId.getValue().getColor(getRoot().getContext())
                        colorViewModelMStatusColorResIdIntGetColorGet0ViewModelMStatusColorResId = viewModelMStatusColorResIdGetValue.getColor(getRoot().getContext());
                    }
            }
            if ((dirtyFlags & 0x31000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mImageMoreResId
                        viewModelMImageMoreResId = viewModel.getMImageMoreResId();
                    }
                    updateLiveDataRegistration(12, viewModelMImageMoreResId);


                    if (viewModelMImageMoreResId != null) {
                        // read viewModel.mImageMoreResId.getValue()
                        viewModelMImageMoreResIdGetValue = viewModelMImageMoreResId.getValue();
                    }
                    // Stays 0 when no model or value exists, matching the other image ids.
                    viewModelMImageMoreResIdSafeUnbox = ViewDataBinding.safeUnbox(viewModelMImageMoreResIdGetValue);
            }
            if ((dirtyFlags & 0x32000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mBSSID
                        viewModelMBSSID = viewModel.getMBSSID();
                    }
                    // Slot 13 holds the BSSID string, which is passed to the view unchanged.
                    updateLiveDataRegistration(13, viewModelMBSSID);


                    if (viewModelMBSSID != null) {
                        // read viewModel.mBSSID.getValue()
                        viewModelMBSSIDGetValue = viewModelMBSSID.getValue();
                    }
            }
            if ((dirtyFlags & 0x34000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mStatusStringResId
                        viewModelMStatusStringResId = viewModel.getMStatusStringResId();
                    }
                    updateLiveDataRegistration(14, viewModelMStatusStringResId);


                    if (viewModelMStatusStringResId != null) {
                        // read viewModel.mStatusStringResId.getValue()
                        viewModelMStatusStringResIdGetValue = viewModelMStatusStringResId.getValue();
                    }


                    // Both the string resolved here and the colour from slot 11 describe
                    // textNetworkValue, but each is refreshed only by its own bit.
                    if (viewModelMStatusStringResIdGetValue != null) {
                        // read viewModel.mStatusStringResId.getValue().getString(getRoot().getContext())
                        viewModelMStatusStringResIdGetString = viewModelMStatusStringResIdGetValue.getString(getRoot().getContext());
                    }
            }
            if ((dirtyFlags & 0x38000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mExpandGroupVisibility
                        viewModelMExpandGroupVisibility = viewModel.getMExpandGroupVisibility();
                    }
                    updateLiveDataRegistration(15, viewModelMExpandGroupVisibility);


                    if (viewModelMExpandGroupVisibility != null) {
                        // read viewModel.mExpandGroupVisibility.getValue()
                        viewModelMExpandGroupVisibilityGetValue = viewModelMExpandGroupVisibility.getValue();
                    }
                    // The unboxed value is applied to the Group as a whole, not to each member
                    // view.
                    viewModelMExpandGroupVisibilitySafeUnbox = ViewDataBinding.safeUnbox(viewModelMExpandGroupVisibilityGetValue);
            }
        }
        // Views are written only after every read. Each write repeats its section's mask, so a
        // view is touched only when its source was re-read in this pass and the local holds a
        // fresh value. For example, dirtyFlags 0x20 recolours textWifiStatus and leaves every
        // other view as it was.
        if ((dirtyFlags & 0x38000L) != 0) {

            this.expandGroup.setVisibility(viewModelMExpandGroupVisibilitySafeUnbox);
        }
        if ((dirtyFlags & 0x30200L) != 0) {

            // Image resources go through a static helper on WifiCheckMainFragment. It receives the
            // unboxed id, which is 0 when unset.
            jp.norvemex.security.wifi.WifiCheckMainFragment.setImageViewResource(this.imageStatus, viewModelMImageStatusResIdSafeUnbox);
        }
        if ((dirtyFlags & 0x30004L) != 0) {

            jp.norvemex.security.wifi.WifiCheckMainFragment.setImageViewResource(this.imageWifi, viewModelMImageWifiResIdSafeUnbox);
        }
        if ((dirtyFlags & 0x31000L) != 0) {

            jp.norvemex.security.wifi.WifiCheckMainFragment.setImageViewResource(this.imgMore, viewModelMImageMoreResIdSafeUnbox);
        }
        if ((dirtyFlags & 0x32000L) != 0) {

            // TextViewBindingAdapter.setText skips the assignment when the new text equals the
            // current text, so re-applying an unchanged value does no extra work.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textBssidValue, viewModelMBSSIDGetValue);
        }
        if ((dirtyFlags & 0x30008L) != 0) {

            // Text and colour of textDeviceStatus use bits 0x8 and 0x10. A full pass sets both,
            // while a single change sets only one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDeviceStatus, viewModelMWifiStatusDeviceStringResGetString);
        }
        if ((dirtyFlags & 0x30010L) != 0) {

            this.textDeviceStatus.setTextColor(colorViewModelMWifiStatusDeviceColorResIntGetColorGet0ViewModelMWifiStatusDeviceColorRes);
        }
        if ((dirtyFlags & 0x30001L) != 0) {

            // The danger count text is written even while its visibility value may hide it. The
            // two bits are independent.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textHistoryDangerCount, viewModelMTextDangerLogCountStringGetValue);
        }
        if ((dirtyFlags & 0x30100L) != 0) {

            this.textHistoryDangerCount.setVisibility(viewModelMTextDangerLogCountVisibilitySafeUnbox);
        }
        if ((dirtyFlags & 0x30080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textIpadressValue, viewModelMIPAddressGetValue);
        }
        if ((dirtyFlags & 0x34000L) != 0) {

            // The network status text resolved from its StringResource. It is null when the view
            // model or its value is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textNetworkValue, viewModelMStatusStringResIdGetString);
        }
        if ((dirtyFlags & 0x30800L) != 0) {

            this.textNetworkValue.setTextColor(colorViewModelMStatusColorResIdIntGetColorGet0ViewModelMStatusColorResId);
        }
        if ((dirtyFlags & 0x30400L) != 0) {

            // Both TextViews receive the same SSID value from one read, so they cannot show
            // different SSIDs after a pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSSID, viewModelMSSIDGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSsidValue, viewModelMSSIDGetValue);
        }
        if ((dirtyFlags & 0x30002L) != 0) {

            // textWifiStatus takes text, colour and visibility from three separate bits. For
            // example, dirtyFlags 0x60 updates colour and visibility but leaves the text
            // unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textWifiStatus, viewModelMWifiStatusStringResGetString);
        }
        if ((dirtyFlags & 0x30020L) != 0) {

            this.textWifiStatus.setTextColor(colorViewModelMWifiStatusColorResIntGetColorGet0ViewModelMWifiStatusColorRes);
        }
        // This is the last write of the pass. Bits set while this pass was running are left in
        // mDirtyFlags for the next pass.
        if ((dirtyFlags & 0x30040L) != 0) {

            this.textWifiStatus.setVisibility(viewModelMWifiStatusVisibilitySafeUnbox);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mTextDangerLogCountString
        flag 1 (0x2L): viewModel.mWifiStatusStringRes
        flag 2 (0x4L): viewModel.mImageWifiResId
        flag 3 (0x8L): viewModel.mWifiStatusDeviceStringRes
        flag 4 (0x10L): viewModel.mWifiStatusDeviceColorRes
        flag 5 (0x20L): viewModel.mWifiStatusColorRes
        flag 6 (0x40L): viewModel.mWifiStatusVisibility
        flag 7 (0x80L): viewModel.mIPAddress
        flag 8 (0x100L): viewModel.mTextDangerLogCountVisibility
        flag 9 (0x200L): viewModel.mImageStatusResId
        flag 10 (0x400L): viewModel.mSSID
        flag 11 (0x800L): viewModel.mStatusColorResId
        flag 12 (0x1000L): viewModel.mImageMoreResId
        flag 13 (0x2000L): viewModel.mBSSID
        flag 14 (0x4000L): viewModel.mStatusStringResId
        flag 15 (0x8000L): viewModel.mExpandGroupVisibility
        flag 16 (0x10000L): viewModel
        flag 17 (0x20000L): null
    flag mapping end*/
}
