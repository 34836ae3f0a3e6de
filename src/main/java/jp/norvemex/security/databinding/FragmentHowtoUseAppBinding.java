/*
 * Wraps the fragment_howto_use_app layout, whose root is a FrameLayout and which exposes no child
 * views. bind only checks the root and casts it. inflate builds the tree from the resource,
 * attaches it to parent when asked, and passes its root to bind.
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

public final class FragmentHowtoUseAppBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentHowtoUseAppBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHowtoUseAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHowtoUseAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_howto_use_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHowtoUseAppBinding bind(@NonNull View rootView) {
    // Checks for null explicitly despite the annotation, so a null root fails here with the
    // message "rootView" rather than producing a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the given view is not a FrameLayout.
    return new FragmentHowtoUseAppBinding((FrameLayout) rootView);
  }
}
