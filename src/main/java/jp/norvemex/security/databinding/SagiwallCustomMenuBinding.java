/*
 * Holds typed references to the views of a menu layout whose root is a ConstraintLayout: a title
 * and text views for cancel, complete and edit. Inflating always goes through bind, which searches
 * for the four children in a fixed order. Only when every one is found does bind call the private
 * constructor; otherwise it throws a NullPointerException that carries the resource name of the
 * missing view. Callers get the root through getRoot and reach the four text views directly as
 * final fields.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.norvemex.security.R;

@SuppressWarnings("CanBeFinal")
public final class SagiwallCustomMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textCustomMenuCancel;

    @NonNull
    public final TextView textCustomMenuComplete;

    @NonNull
    public final TextView textCustomMenuEdit;

    @NonNull
    public final TextView textTitle;

    private SagiwallCustomMenuBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textCustomMenuCancel,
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
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload that passes a null parent and no attachment, so the caller must add
     * getRoot to a hierarchy itself.
     */
    @NonNull
    public static SagiwallCustomMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SagiwallCustomMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // attachToRoot stays false here so that attaching happens only through the explicit
        // addView call. A null parent together with attachToParent set to true ends in a
        // NullPointerException.
        View root = inflater.inflate(R.layout.sagiwall_custom_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SagiwallCustomMenuBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block acts as a single exit for every failed lookup. The last id assigned
        // before the break is the one reported below.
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

            // The cast is checked only on success; a root of any other type throws a
            // ClassCastException rather than the missing-view error.
            return new SagiwallCustomMenuBinding((ConstraintLayout) rootView, textCustomMenuCancel,
                    textCustomMenuComplete, textCustomMenuEdit, textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
