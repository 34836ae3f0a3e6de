/*
 * Binds one row of a log list: a ConstraintLayout root with text views for date, title and URL.
 * Both inflate overloads pass the inflated root to bind. bind finds the three text views by id in
 * that order, then builds an immutable binding or throws with the name of the first view it could
 * not find. The root is exposed twice, as getRoot and as rootLayout, and both point to the same
 * object.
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
public final class SagiwallLogItemViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not a separate child: bind fills it with the root view itself.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView textDate;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView textURL;

    private SagiwallLogItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout,
                                       @NonNull TextView textDate, @NonNull TextView textTitle,
                                       @NonNull TextView textURL) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.textDate = textDate;
        this.textTitle = textTitle;
        this.textURL = textURL;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SagiwallLogItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SagiwallLogItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // A parent passed here only shapes the layout params; the row is attached only when
        // attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.sagiwall_log_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SagiwallLogItemViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout throws a
            // ClassCastException even if the text views are missing.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // id is updated before each search so that the failure path can name the view that was
            // not found.
            id = R.id.textDate;
            TextView textDate = ViewBindings.findChildViewById(rootView, id);
            if (textDate == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.textURL;
            TextView textURL = ViewBindings.findChildViewById(rootView, id);
            if (textURL == null) {
                break missingId;
            }

            return new SagiwallLogItemViewBinding((ConstraintLayout) rootView, rootLayout, textDate, textTitle,
                    textURL);
        }
        // Reached only by a break; id then holds the id of textDate, textTitle or textURL,
        // whichever failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
