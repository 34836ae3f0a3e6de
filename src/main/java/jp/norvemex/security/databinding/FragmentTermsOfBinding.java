/*
 * Wraps the fragment_terms_of layout, whose root is a FrameLayout, in a plain view binding with no
 * data variables and no child view fields. inflate creates the layout and hands it to bind, which
 * checks the view and stores it as the root that getRoot returns.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.norvemex.security.R;

public final class FragmentTermsOfBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentTermsOfBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsOfBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsOfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so attaching happens only through the explicit
    // addView below. The parent still provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_terms_of, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsOfBinding bind(@NonNull View rootView) {
    // Rejects null with a NullPointerException naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new FragmentTermsOfBinding((FrameLayout) rootView);
  }
}
