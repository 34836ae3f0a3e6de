/*
 * Wraps the inflated transaction layout, a FrameLayout root with no child references, so binding
 * only checks for null and casts the root. inflate feeds the freshly inflated tree straight into
 * bind.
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

public final class FragmentCommecialTransactionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentCommecialTransactionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommecialTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommecialTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_commecial_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommecialTransactionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only type check: a root that is not a FrameLayout throws ClassCastException
    // rather than the NullPointerException above.
    return new FragmentCommecialTransactionBinding((FrameLayout) rootView);
  }
}
