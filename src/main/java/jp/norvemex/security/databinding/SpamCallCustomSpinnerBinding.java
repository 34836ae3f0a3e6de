/*
 * Binds a spinner item layout whose root is itself a single TextView. bind does not search any
 * children: it casts the root, and both getRoot and text1 return that same TextView. Both inflate
 * overloads go through bind.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.norvemex.security.R;

@SuppressWarnings("CanBeFinal")
public final class SpamCallCustomSpinnerBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private SpamCallCustomSpinnerBinding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SpamCallCustomSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpamCallCustomSpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // If attachToParent is true with a null parent, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.spam_call_custom_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpamCallCustomSpinnerBinding bind(@NonNull View rootView) {
        // The explicit check turns a null root into a NullPointerException with a message, before
        // the cast can run.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView fails here with a ClassCastException.
        TextView text1 = (TextView) rootView;
        return new SpamCallCustomSpinnerBinding((TextView) rootView, text1);
    }
}
