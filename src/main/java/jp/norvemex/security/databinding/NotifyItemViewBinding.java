/*
 * Binds the notify_item_view layout, which adds an imageUnread view to a divider, arrow image,
 * date and title. Either inflate overload inflates that layout and calls bind. bind looks up five
 * children in a fixed order and stops at the first missing one with a NullPointerException naming
 * it. It casts the root ConstraintLayout for both rootView and rootLayout.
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

public final class NotifyItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageUnread;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textTitle;

  private NotifyItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView imageArrow, @NonNull ImageView imageUnread,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView textDate,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.imageArrow = imageArrow;
    this.imageUnread = imageUnread;
    this.rootLayout = rootLayout;
    this.textDate = textDate;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotifyItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given for layout params only; attaching waits for the explicit addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.notify_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the view currently searched, so the exception can name it; if divider and
      // imageArrow exist but imageUnread does not, id ends as R.id.imageUnread.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imageArrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.imageUnread;
      ImageView imageUnread = ViewBindings.findChildViewById(rootView, id);
      if (imageUnread == null) {
        break missingId;
      }

      // Cast from the root rather than searched for, leaving id untouched; a root of another type
      // throws ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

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

      // rootView and rootLayout receive the same root object.
      return new NotifyItemViewBinding((ConstraintLayout) rootView, divider, imageArrow,
          imageUnread, rootLayout, textDate, textTitle);
    }
    // Reached only by breaking out of the labelled block; getResourceName supplies the readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
