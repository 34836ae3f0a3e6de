/*
 * Wraps a log_item_view row so code can reach its two images, two text views and root layout
 * through fields. inflate builds the row and passes it to bind, and bind searches for the four
 * children in order. It throws a NullPointerException with the resource name of the first one
 * absent. The root ConstraintLayout fills both rootView and rootLayout.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.norvemex.security.R;

public final class LogItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAlert;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textLogMessage;

  private LogItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageAlert,
      @NonNull ImageView imageView3, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView textDate, @NonNull TextView textLogMessage) {
    this.rootView = rootView;
    this.imageAlert = imageAlert;
    this.imageView3 = imageView3;
    this.rootLayout = rootLayout;
    this.textDate = textDate;
    this.textLogMessage = textLogMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the root is added by addView only when asked, while the
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.log_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id records which view is being searched before each lookup; a break leaves it naming the
      // missing view, for example R.id.imageView3 when only imageAlert was found.
      id = R.id.imageAlert;
      ImageView imageAlert = ViewBindings.findChildViewById(rootView, id);
      if (imageAlert == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // Taken by cast from the root, not by search, so id is unchanged and a wrong root type
      // throws ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textLogMessage;
      TextView textLogMessage = ViewBindings.findChildViewById(rootView, id);
      if (textLogMessage == null) {
        break missingId;
      }

      return new LogItemViewBinding((ConstraintLayout) rootView, imageAlert, imageView3, rootLayout,
          textDate, textLogMessage);
    }
    // Only a break lands here; the id becomes a readable resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
