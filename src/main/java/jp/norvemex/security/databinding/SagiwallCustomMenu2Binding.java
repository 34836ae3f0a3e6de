/*
 * Binds the views of a menu layout whose root is a LinearLayout: a title and three text views for
 * cancel, complete and edit. Both inflate overloads inflate the layout and pass its root to bind.
 * bind looks up each child by id and builds the binding only when all four are found; otherwise it
 * throws and names the first id it could not find. The fields never change after construction, and
 * getRoot returns the same view that bind received.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.norvemex.security.R;

@SuppressWarnings("CanBeFinal")
public final class SagiwallCustomMenu2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textCustomMenuCancel;

    @NonNull
    public final TextView textCustomMenuComplete;

    @NonNull
    public final TextView textCustomMenuEdit;

    @NonNull
    public final TextView textTitle;

    private SagiwallCustomMenu2Binding(@NonNull LinearLayout rootView, @NonNull TextView textCustomMenuCancel,
                                       @NonNull TextView textCustomMenuComplete, @NonNull TextView textCustomMenuEdit,
                                       @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.textCustomMenuCancel = textCustomMenuCancel;
        this.textCustomMenuComplete = textCustomMenuComplete;
        this.textCustomMenuEdit = textCustomMenuEdit;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and stays detached.
     */
    @NonNull
    public static SagiwallCustomMenu2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SagiwallCustomMenu2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can build layout params
        // from it, and attaching is done by hand below. If attachToParent is true, parent must not
        // be null, or addView throws.
        View root = inflater.inflate(R.layout.sagiwall_custom_menu_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SagiwallCustomMenu2Binding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id on the first missing
        // view, checked in the order cancel, complete, edit, title.
        missingId: {
            id = R.id.textCustomMenuCancel;
            TextView textCustomMenuCancel = ViewBindings.findChildViewById(rootView, id);
            if (textCustomMenuCancel == null) {
                break missingId;
            }

            id = R.id.textCustomMenuComplete;
            TextView textCustomMenuComplete = ViewBindings.findChildViewById(rootView, id);
            if (textCustomMenuComplete == null) {
                break missingId;
            }

            id = R.id.textCustomMenuEdit;
            TextView textCustomMenuEdit = ViewBindings.findChildViewById(rootView, id);
            if (textCustomMenuEdit == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails here with a ClassCastException, and only
            // after all four lookups have succeeded.
            return new SagiwallCustomMenu2Binding((LinearLayout) rootView, textCustomMenuCancel,
                    textCustomMenuComplete, textCustomMenuEdit, textTitle);
        }
        // Turns the numeric id into its resource name for the message; with textCustomMenuEdit
        // missing, the message ends with that view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
