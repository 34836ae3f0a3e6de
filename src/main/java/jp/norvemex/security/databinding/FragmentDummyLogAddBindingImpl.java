/*
 * Gives typed access to the views of a screen made of several cards, each holding text labels,
 * spinners, date fields, count inputs and add buttons. The static table gives each view id a slot
 * in the array that mapBindings fills while walking the root view. The private constructor then
 * casts those slots into the superclass fields, and slot 0 is kept as the root scroll view. No
 * variables or observed fields are applied, so the dirty-flag methods only record that a rebind
 * was requested, and executeBindings just clears that record.
 */
package jp.norvemex.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public class FragmentDummyLogAddBindingImpl extends FragmentDummyLogAddBinding  {

    /**
     * Null because no included layouts are mapped; it is handed to mapBindings together with the
     * id table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put pairs a view id with a slot index in the bindings array, and the indices run
        // from 1 to 63. For example, btnWifiAdd gets slot 13, so bindings[13] is later cast to a
        // Button and passed on as a superclass field.
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is cast below to a ConstraintLayout, so the view with this id is expected to be
        // one.
        sViewsWithIds.put(R.id.nav_menu_home, 1);
        sViewsWithIds.put(R.id.cardHistory, 2);
        sViewsWithIds.put(R.id.layoutHistory, 3);
        sViewsWithIds.put(R.id.textWifi, 4);
        sViewsWithIds.put(R.id.textWifiRisk, 5);
        sViewsWithIds.put(R.id.spinnerWifiType, 6);
        sViewsWithIds.put(R.id.textWifiDate, 7);
        sViewsWithIds.put(R.id.date_label, 8);
        sViewsWithIds.put(R.id.date, 9);
        sViewsWithIds.put(R.id.date_picker_actions, 10);
        sViewsWithIds.put(R.id.textWifiCount, 11);
        sViewsWithIds.put(R.id.editWifiCount, 12);
        sViewsWithIds.put(R.id.btnWifiAdd, 13);
        sViewsWithIds.put(R.id.cardVirusCheck, 14);
        sViewsWithIds.put(R.id.layoutVirusCheck, 15);
        sViewsWithIds.put(R.id.textVirusCheck, 16);
        sViewsWithIds.put(R.id.textVirusRisk, 17);
        sViewsWithIds.put(R.id.spinnerVirusType, 18);
        sViewsWithIds.put(R.id.textVirusDate, 19);
        sViewsWithIds.put(R.id.date_label2, 20);
        sViewsWithIds.put(R.id.date_virus, 21);
        sViewsWithIds.put(R.id.virus_picker_actions, 22);
        sViewsWithIds.put(R.id.textVirusCount, 23);
        sViewsWithIds.put(R.id.editVirusCount, 24);
        sViewsWithIds.put(R.id.btnVirusAdd, 25);
        sViewsWithIds.put(R.id.cardSagiwall, 26);
        sViewsWithIds.put(R.id.layoutSagiwall, 27);
        sViewsWithIds.put(R.id.textSagiwall, 28);
        sViewsWithIds.put(R.id.textSagiwallDate, 29);
        sViewsWithIds.put(R.id.date_label_sagiwall, 30);
        sViewsWithIds.put(R.id.date_sagiwall, 31);
        sViewsWithIds.put(R.id.sagiwall_picker_actions, 32);
        sViewsWithIds.put(R.id.textSagiwallCount, 33);
        sViewsWithIds.put(R.id.editSagiwallCount, 34);
        sViewsWithIds.put(R.id.btnSagiwallAdd, 35);
        sViewsWithIds.put(R.id.cardSpamMessage, 36);
        sViewsWithIds.put(R.id.layoutSpamMessage, 37);
        sViewsWithIds.put(R.id.textSpamMessage, 38);
        sViewsWithIds.put(R.id.textSpamMessageRisk, 39);
        sViewsWithIds.put(R.id.spinnerSpamMessageType, 40);
        sViewsWithIds.put(R.id.textSpamMessageDate, 41);
        sViewsWithIds.put(R.id.date_label_spam_message, 42);
        sViewsWithIds.put(R.id.date_spamMessage, 43);
        sViewsWithIds.put(R.id.spamMessage_picker_actions, 44);
        sViewsWithIds.put(R.id.textSpamMessageCount, 45);
        sViewsWithIds.put(R.id.editSpamMessageCount, 46);
        sViewsWithIds.put(R.id.btnSpamMessageAdd, 47);
        sViewsWithIds.put(R.id.cardJsonGet, 48);
        sViewsWithIds.put(R.id.layoutJsonGet, 49);
        sViewsWithIds.put(R.id.textJsonGet, 50);
        sViewsWithIds.put(R.id.textJsonUrl, 51);
        sViewsWithIds.put(R.id.spinnerJsonUrl, 52);
        sViewsWithIds.put(R.id.btnJsonGet, 53);
        sViewsWithIds.put(R.id.cardSpamCall, 54);
        sViewsWithIds.put(R.id.layoutSpamCall, 55);
        sViewsWithIds.put(R.id.textSpamCall, 56);
        sViewsWithIds.put(R.id.textSpamCallAdd, 57);
        sViewsWithIds.put(R.id.btnSpamCallAdd, 58);
        sViewsWithIds.put(R.id.textSpamCallDelete, 59);
        sViewsWithIds.put(R.id.btnSpamCallDelete, 60);
        sViewsWithIds.put(R.id.cardLicenseLog, 61);
        sViewsWithIds.put(R.id.layoutLicenseLog, 62);
        // 63 is the highest slot, which is why the array size passed to mapBindings below is 64.
        sViewsWithIds.put(R.id.textLogs, 63);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView scrollView;

    public FragmentDummyLogAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 64 must cover every index used in the id table plus slot 0 for the root; a new table
        // entry at index 64 or above would also need this count raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 64, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the array filled by mapBindings, whose slot numbers come from the static id table.
     */
    private FragmentDummyLogAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not slot order. The
        // first Button is bindings[53], btnJsonGet, and the last is bindings[22]. The 0 is the
        // local field count, meaning no observable fields are tracked, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[53]
            , (android.widget.Button) bindings[35]
            , (android.widget.Button) bindings[58]
            , (android.widget.Button) bindings[60]
            , (android.widget.Button) bindings[47]
            , (android.widget.Button) bindings[25]
            , (android.widget.Button) bindings[13]
            , (com.google.android.material.card.MaterialCardView) bindings[2]
            , (com.google.android.material.card.MaterialCardView) bindings[48]
            , (com.google.android.material.card.MaterialCardView) bindings[61]
            , (com.google.android.material.card.MaterialCardView) bindings[26]
            , (com.google.android.material.card.MaterialCardView) bindings[54]
            , (com.google.android.material.card.MaterialCardView) bindings[36]
            , (com.google.android.material.card.MaterialCardView) bindings[14]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[30]
            , (com.google.android.material.textfield.TextInputLayout) bindings[42]
            , (android.widget.ImageButton) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[31]
            , (com.google.android.material.textfield.TextInputEditText) bindings[43]
            , (com.google.android.material.textfield.TextInputEditText) bindings[21]
            , (android.widget.EditText) bindings[34]
            , (android.widget.EditText) bindings[46]
            , (android.widget.EditText) bindings[24]
            , (android.widget.EditText) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[49]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[62]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[55]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageButton) bindings[32]
            , (android.widget.ImageButton) bindings[44]
            , (android.widget.Spinner) bindings[52]
            , (android.widget.Spinner) bindings[40]
            , (android.widget.Spinner) bindings[18]
            , (android.widget.Spinner) bindings[6]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageButton) bindings[22]
            );
        // Slot 0 is not in the id table; it holds the root, cast here to the scroll view.
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the tag on the root view before setRootTag associates this binding with the root.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is only read or written while holding this object's lock, so a rebind
        // request from one thread is seen by another.
        synchronized(this) {
                // A single bit is enough because there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work from the time invalidateAll sets the flag until executeBindings
        // resets it to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any id and value, since this layout declares no
        // variables to receive them.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flag is the only work, and it makes hasPendingBindings return false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
