/*
 * Gives callers typed, final references to the views of the layout_spam_message_alert layout.
 * Either inflate overload inflates that layout and forwards its root to bind, and bind can also
 * wrap a tree inflated elsewhere. bind looks up nine children by id in declaration order, aborting
 * with a NullPointerException that names the first missing one. It casts the root to
 * ConstraintLayout to fill both rootView and layoutRoot, so a returned binding never has a null
 * field.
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

public final class LayoutSpamMessageAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageType;

  @NonNull
  public final ConstraintLayout layoutDescription;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final TextView textAlertTItle;

  @NonNull
  public final TextView textBody;

  @NonNull
  public final TextView textBodyTitle;

  @NonNull
  public final TextView textCaution;

  @NonNull
  public final TextView textSourceNumber;

  @NonNull
  public final TextView textSourceTitle;

  /**
   * Reached only from bind after all lookups pass; it stores references and does no checking of
   * its own.
   */
  private LayoutSpamMessageAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageClose, @NonNull ImageView imageType,
      @NonNull ConstraintLayout layoutDescription, @NonNull ConstraintLayout layoutRoot,
      @NonNull TextView textAlertTItle, @NonNull TextView textBody, @NonNull TextView textBodyTitle,
      @NonNull TextView textCaution, @NonNull TextView textSourceNumber,
      @NonNull TextView textSourceTitle) {
    this.rootView = rootView;
    this.imageClose = imageClose;
    this.imageType = imageType;
    this.layoutDescription = layoutDescription;
    this.layoutRoot = layoutRoot;
    this.textAlertTItle = textAlertTItle;
    this.textBody = textBody;
    this.textBodyTitle = textBodyTitle;
    this.textCaution = textCaution;
    this.textSourceNumber = textSourceNumber;
    this.textSourceTitle = textSourceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpamMessageAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching; the caller places the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpamMessageAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the parent's layout params apply to the
    // root, and leaves the attach decision to the check below.
    View root = inflater.inflate(R.layout.layout_spam_message_alert, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpamMessageAlertBinding bind(@NonNull View rootView) {
    int id;
    // Before every findChildViewById call, id is set to the id being searched, so a break carries
    // the failing id out of the block; with imageClose and imageType found but layoutDescription
    // absent, id is R.id.layoutDescription when the exception is built.
    missingId: {
      id = R.id.imageClose;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.imageType;
      ImageView imageType = ViewBindings.findChildViewById(rootView, id);
      if (imageType == null) {
        break missingId;
      }

      id = R.id.layoutDescription;
      ConstraintLayout layoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (layoutDescription == null) {
        break missingId;
      }

      // The root is cast, not searched for, and id keeps its last value; a root that is not a
      // ConstraintLayout throws ClassCastException instead.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.textAlertTItle;
      TextView textAlertTItle = ViewBindings.findChildViewById(rootView, id);
      if (textAlertTItle == null) {
        break missingId;
      }

      id = R.id.textBody;
      TextView textBody = ViewBindings.findChildViewById(rootView, id);
      if (textBody == null) {
        break missingId;
      }

      id = R.id.textBodyTitle;
      TextView textBodyTitle = ViewBindings.findChildViewById(rootView, id);
      if (textBodyTitle == null) {
        break missingId;
      }

      id = R.id.textCaution;
      TextView textCaution = ViewBindings.findChildViewById(rootView, id);
      if (textCaution == null) {
        break missingId;
      }

      id = R.id.textSourceNumber;
      TextView textSourceNumber = ViewBindings.findChildViewById(rootView, id);
      if (textSourceNumber == null) {
        break missingId;
      }

      id = R.id.textSourceTitle;
      TextView textSourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSourceTitle == null) {
        break missingId;
      }

      // The root appears twice in this call, as rootView and as layoutRoot, so getRoot and
      // layoutRoot return the same object.
      return new LayoutSpamMessageAlertBinding((ConstraintLayout) rootView, imageClose, imageType,
          layoutDescription, layoutRoot, textAlertTItle, textBody, textBodyTitle, textCaution,
          textSourceNumber, textSourceTitle);
    }
    // getResourceName maps the id to its package:type/name text; this line only runs after a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
