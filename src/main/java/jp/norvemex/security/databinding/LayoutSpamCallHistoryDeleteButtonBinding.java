/*
 * Holds direct references to the views of the layout_spam_call_history_delete_button layout. The
 * two inflate overloads inflate that layout and pass its root to bind, and bind can also be called
 * on a tree inflated elsewhere. bind searches for eight required children in a fixed order and
 * throws a NullPointerException naming the first one it cannot find, so an instance only exists
 * once every field has a view. The root ConstraintLayout is stored twice, as rootView for getRoot
 * and as the public mainLayout.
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

import com.google.android.material.card.MaterialCardView;

import jp.norvemex.security.R;

public final class LayoutSpamCallHistoryDeleteButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout DeleteList;

  @NonNull
  public final ConstraintLayout EntryList;

  @NonNull
  public final MaterialCardView buttonCancel;

  @NonNull
  public final MaterialCardView buttonDeleteList;

  @NonNull
  public final ConstraintLayout imageLayout;

  @NonNull
  public final ImageView imgArrowHistory;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView textDetail;

  @NonNull
  public final TextView textDetail2;

  private LayoutSpamCallHistoryDeleteButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout DeleteList, @NonNull ConstraintLayout EntryList,
      @NonNull MaterialCardView buttonCancel, @NonNull MaterialCardView buttonDeleteList,
      @NonNull ConstraintLayout imageLayout, @NonNull ImageView imgArrowHistory,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView textDetail,
      @NonNull TextView textDetail2) {
    this.rootView = rootView;
    this.DeleteList = DeleteList;
    this.EntryList = EntryList;
    this.buttonCancel = buttonCancel;
    this.buttonDeleteList = buttonDeleteList;
    this.imageLayout = imageLayout;
    this.imgArrowHistory = imgArrowHistory;
    this.mainLayout = mainLayout;
    this.textDetail = textDetail;
    this.textDetail2 = textDetail2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Same object as mainLayout, since bind passes the root view for both parameters.
    return rootView;
  }

  @NonNull
  public static LayoutSpamCallHistoryDeleteButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSpamCallHistoryDeleteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can build layout params for the root, but attaching is always
    // deferred to the addView below, so the view joins the parent only when attachToParent asks
    // for it.
    View root = inflater.inflate(R.layout.layout_spam_call_history_delete_button, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSpamCallHistoryDeleteButtonBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned just before each lookup, so a break out of this labelled block leaves it
    // holding the id of the view that was not found; if DeleteList is present but EntryList is
    // not, the block exits with id equal to R.id.EntryList and later views are never searched.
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

      id = R.id.buttonDeleteList;
      MaterialCardView buttonDeleteList = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteList == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      ConstraintLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.imgArrowHistory;
      ImageView imgArrowHistory = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowHistory == null) {
        break missingId;
      }

      // The root is the main layout itself, so it is cast instead of searched for and id is left
      // unchanged; a root of another type throws ClassCastException here rather than the
      // missing-view exception.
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

      return new LayoutSpamCallHistoryDeleteButtonBinding((ConstraintLayout) rootView, DeleteList,
          EntryList, buttonCancel, buttonDeleteList, imageLayout, imgArrowHistory, mainLayout,
          textDetail, textDetail2);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
