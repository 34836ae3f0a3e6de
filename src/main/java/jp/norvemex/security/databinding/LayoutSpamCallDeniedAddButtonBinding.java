/*
 * Binds the layout_spam_call_denied_add_button layout. Its ConstraintLayout root holds the
 * DeleteList and EntryList containers, two MaterialCardView buttons, an image container and two
 * detail texts. inflate builds the tree and passes it to bind, which requires seven child views by
 * id, in field order, and also exposes the root as mainLayout. If any child is missing, binding
 * stops with a NullPointerException naming the first absent id, so this class never hands out a
 * binding with an unset field.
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

import com.google.android.material.card.MaterialCardView;

import jp.norvemex.security.R;

public final class LayoutSpamCallDeniedAddButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field and the resource id both start with a capital letter as written. Renaming the id in
   * the layout changes the R.id constant that bind refers to.
   */
  @NonNull
  public final ConstraintLayout DeleteList;

  @NonNull
  public final ConstraintLayout EntryList;

  /**
   * Typed as MaterialCardView, so the view with this id must be a MaterialCardView or a subclass
   * of it. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialCardView buttonCancel;

  @NonNull
  public final MaterialCardView buttonEntryList;

  @NonNull
  public final ConstraintLayout imageLayout;

  /**
   * Same object as rootView, filled by a cast in bind rather than by a child lookup.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView textDetail;

  @NonNull
  public final TextView textDetail2;

  private LayoutSpamCallDeniedAddButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout DeleteList, @NonNull ConstraintLayout EntryList,
      @NonNull MaterialCardView buttonCancel, @NonNull MaterialCardView buttonEntryList,
      @NonNull ConstraintLayout imageLayout, @NonNull ConstraintLayout mainLayout,
      @NonNull TextView textDetail, @NonNull TextView textDetail2) {
    this.rootView = rootView;
    this.DeleteList = DeleteList;
    this.EntryList = EntryList;
    this.buttonCancel = buttonCancel;
    this.buttonEntryList = buttonEntryList;
    this.imageLayout = imageLayout;
    this.mainLayout = mainLayout;
    this.textDetail = textDetail;
    this.textDetail2 = textDetail2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSpamCallDeniedAddButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpamCallDeniedAddButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_spam_call_denied_add_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpamCallDeniedAddButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Seven lookups run before the return, and only the first failure is reported. For example, a
    // layout missing both textDetail and textDetail2 reports textDetail.
    missingId: {
      id = R.id.DeleteList;
      ConstraintLayout DeleteList = ViewBindings.findChildViewById(rootView, id);
      if (DeleteList == null) {
        break missingId;
      }

      id = R.id.EntryList;
      ConstraintLayout EntryList = ViewBindings.findChildViewById(rootView, id);
      if (EntryList == null) {
        break missingId;
      }

      id = R.id.buttonCancel;
      MaterialCardView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonEntryList;
      MaterialCardView buttonEntryList = ViewBindings.findChildViewById(rootView, id);
      if (buttonEntryList == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      ConstraintLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      // This cast has no break, so it cannot leave id stale; the textDetail lookup sets id before
      // its own check.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.textDetail;
      TextView textDetail = ViewBindings.findChildViewById(rootView, id);
      if (textDetail == null) {
        break missingId;
      }

      id = R.id.textDetail2;
      TextView textDetail2 = ViewBindings.findChildViewById(rootView, id);
      if (textDetail2 == null) {
        break missingId;
      }

      // The constructor receives rootView plus eight views, and mainLayout is the same object as
      // rootView.
      return new LayoutSpamCallDeniedAddButtonBinding((ConstraintLayout) rootView, DeleteList,
          EntryList, buttonCancel, buttonEntryList, imageLayout, mainLayout, textDetail,
          textDetail2);
    }
    // The name comes from the root's resources. If buttonEntryList is the one missing, the message
    // is the fixed prefix followed by a name ending in id/buttonEntryList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
