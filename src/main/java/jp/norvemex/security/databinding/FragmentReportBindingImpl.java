/*
 * Binds the report screen layout to typed view references. The constructor fills a 53-slot array
 * from the view tree, casts each slot to its view type and passes them to the superclass, then
 * marks everything dirty. A ReportViewModel can be set through setVariable or setViewModel, but
 * executeBindings only clears the dirty flags, so no view is filled from the model. mDirtyFlags is
 * the shared state, read and written under the instance lock by invalidateAll, hasPendingBindings
 * and executeBindings.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public class FragmentReportBindingImpl extends FragmentReportBinding  {

    /**
     * There are no included layouts, so mapBindings gets null here and walks only this layout's
     * own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so the ids
     * take slots 1 to 52, and the size 53 passed to mapBindings must stay one above the highest
     * slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The casts in the private constructor read these same slot numbers. Changing a slot here
        // without changing the matching bindings index there hands the wrong view to the
        // superclass or fails the cast.
        sViewsWithIds.put(R.id.mainLayout, 1);
        sViewsWithIds.put(R.id.layoutLeftTitle, 2);
        sViewsWithIds.put(R.id.leftArrow, 3);
        sViewsWithIds.put(R.id.textForwadMonth, 4);
        sViewsWithIds.put(R.id.layoutMonthTitle, 5);
        sViewsWithIds.put(R.id.textMonth, 6);
        sViewsWithIds.put(R.id.layoutRightTitle, 7);
        sViewsWithIds.put(R.id.rightArrow, 8);
        sViewsWithIds.put(R.id.textNextMonth, 9);
        sViewsWithIds.put(R.id.cardPager, 10);
        sViewsWithIds.put(R.id.nav_menu_home, 11);
        sViewsWithIds.put(R.id.textCaution, 12);
        sViewsWithIds.put(R.id.cardVirusCheck, 13);
        sViewsWithIds.put(R.id.layoutVirusCheck, 14);
        sViewsWithIds.put(R.id.textVirusCheck, 15);
        sViewsWithIds.put(R.id.textNumberOfDetectVirus, 16);
        sViewsWithIds.put(R.id.textCountDetectVirus, 17);
        sViewsWithIds.put(R.id.textNumberOfCheckVirus, 18);
        sViewsWithIds.put(R.id.textCountCheckVirus, 19);
        sViewsWithIds.put(R.id.img_arrow, 20);
        sViewsWithIds.put(R.id.cardSagiwall, 21);
        sViewsWithIds.put(R.id.layoutSagiwall, 22);
        sViewsWithIds.put(R.id.textSagiwall, 23);
        sViewsWithIds.put(R.id.textNumberOfDetectSagiwall, 24);
        sViewsWithIds.put(R.id.textCountDetectSagiwall, 25);
        sViewsWithIds.put(R.id.textNumberOfCheckSagiwall, 26);
        sViewsWithIds.put(R.id.textCountCheckSagiwall, 27);
        sViewsWithIds.put(R.id.img_arrow_sagiwall, 28);
        sViewsWithIds.put(R.id.cardWifiCheck, 29);
        sViewsWithIds.put(R.id.layoutWifiCheck, 30);
        sViewsWithIds.put(R.id.textWifiCheck, 31);
        sViewsWithIds.put(R.id.textNumberOfDetectWifiCheck, 32);
        sViewsWithIds.put(R.id.textCountDetectWifiCheck, 33);
        sViewsWithIds.put(R.id.textNumberOfCheckWifiCheck, 34);
        sViewsWithIds.put(R.id.textCountCheckWifiCheck, 35);
        sViewsWithIds.put(R.id.img_arrow_wifiCheck, 36);
        sViewsWithIds.put(R.id.cardSpamCall, 37);
        sViewsWithIds.put(R.id.layoutSpamCall, 38);
        sViewsWithIds.put(R.id.textSpamCall, 39);
        sViewsWithIds.put(R.id.textNumberOfDetectSpamCall, 40);
        sViewsWithIds.put(R.id.textCountDetectSpamCall, 41);
        sViewsWithIds.put(R.id.textNumberOfCheckSpamCall, 42);
        sViewsWithIds.put(R.id.textCountCheckSpamCall, 43);
        sViewsWithIds.put(R.id.img_arrow_spamCall, 44);
        sViewsWithIds.put(R.id.cardSpamMessage, 45);
        sViewsWithIds.put(R.id.layoutSpamMessage, 46);
        sViewsWithIds.put(R.id.textSpamMessage, 47);
        sViewsWithIds.put(R.id.textNumberOfDetectSpamMessage, 48);
        sViewsWithIds.put(R.id.textCountDetectSpamMessage, 49);
        sViewsWithIds.put(R.id.textNumberOfCheckSpamMessage, 50);
        sViewsWithIds.put(R.id.textCountCheckSpamMessage, 51);
        sViewsWithIds.put(R.id.img_arrow_spamMessage, 52);
    }
    /**
     * Holds the root only so its tag can be cleared; it is not passed to the superclass.
     */
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    /**
     * mapBindings fills the array from the inflated tree before the private constructor runs.
     */
    public FragmentReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 53, sIncludes, sViewsWithIds));
    }
    private FragmentReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields are registered. Each argument is a positional cast from its
        // slot: a slot that holds a view of another type throws ClassCastException here, and a
        // view that is absent from the layout arrives as null.
        super(bindingComponent, root, 0
            , (androidx.viewpager2.widget.ViewPager2) bindings[10]
            , (com.google.android.material.card.MaterialCardView) bindings[21]
            , (com.google.android.material.card.MaterialCardView) bindings[37]
            , (com.google.android.material.card.MaterialCardView) bindings[45]
            , (com.google.android.material.card.MaterialCardView) bindings[13]
            , (com.google.android.material.card.MaterialCardView) bindings[29]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[31]
            );
        // Slot 0 is the root, since no id entry claims it.
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that it can later be looked up from that view.
        setRootTag(root);
        // The field initializer has already set every bit; this narrows the flags to 0x2 and
        // requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from racing with executeBindings, which clears the flags.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Until executeBindings runs, the flags stay nonzero, so hasPendingBindings reports true.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending: 0x2 after invalidateAll, 0 after
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted, and it is cast to ReportViewModel, so an object of
        // another type throws ClassCastException. Any other id stores nothing and returns false.
        if (4 == variableId) {
            setViewModel((jp.norvemex.security.home.report.ReportViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.norvemex.security.home.report.ReportViewModel ViewModel) {
        // Only stores the model; no flag is set and no rebind is requested, which matches
        // executeBindings reading nothing from it.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable fields registered, there is no change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound from the model; this only resets the flags so that
            // hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
