/*
 * Binds one row of a list used to delete denied calls: a ConstraintLayout root holding a delete
 * CheckBox and text views for name and date. Inflating goes through bind. bind finds the checkbox
 * first, then casts the root, then finds date and name. It builds the binding only when every view
 * is present and otherwise throws with the resource name of the first missing one. rootView and
 * rootLayout point to the same object.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.norvemex.security.R;

@SuppressWarnings("CanBeFinal")
public final class SpamCallDeniedDeleteItemViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkBoxDelete;

    /**
     * Filled from the root view by cast, not found as a child.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView textDate;

    @NonNull
    public final TextView textName;

    private SpamCallDeniedDeleteItemViewBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull CheckBox checkBoxDelete,
                                                @NonNull ConstraintLayout rootLayout, @NonNull TextView textDate,
                                                @NonNull TextView textName) {
        this.rootView = rootView;
        this.checkBoxDelete = checkBoxDelete;
        this.rootLayout = rootLayout;
        this.textDate = textDate;
        this.textName = textName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpamCallDeniedDeleteItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpamCallDeniedDeleteItemViewBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.spam_call_denied_delete_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpamCallDeniedDeleteItemViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The checkbox is looked up before the root cast, so a missing checkbox is reported
            // even when the root has the wrong type.
            id = R.id.checkBoxDelete;
            CheckBox checkBoxDelete = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxDelete == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws a ClassCastException here, but only
            // after the checkbox has been found.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.textDate;
            TextView textDate = ViewBindings.findChildViewById(rootView, id);
            if (textDate == null) {
                break missingId;
            }

            // textName is checked last, so the message names it only when the checkbox and
            // textDate were both found.
            id = R.id.textName;
            TextView textName = ViewBindings.findChildViewById(rootView, id);
            if (textName == null) {
                break missingId;
            }

            return new SpamCallDeniedDeleteItemViewBinding((ConstraintLayout) rootView, checkBoxDelete, rootLayout,
                    textDate, textName);
        }
        // id still holds the value set by the failing step, which is either the checkbox, textDate
        // or textName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
