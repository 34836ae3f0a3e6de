/*
 * Binds the contact-address permission screen's layout so code can reach its button, four dot
 * labels, title and message texts, image view and nested ConstraintLayout through final fields.
 * inflate builds the view tree from R.layout.fragment_permission_contact_address and passes its
 * root to bind. bind looks up each required child by ID in a fixed order and only then calls the
 * private constructor. A binding therefore never holds a null field, and a layout lacking any
 * listed ID makes bind throw a NullPointerException naming that ID.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.norvemex.security.R;

public final class FragmentPermissionContactAddressBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it was given to NestedScrollView, so the layout's
   * root must be that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final TextView dotFour;

  @NonNull
  public final TextView dotOne;

  @NonNull
  public final TextView dotThree;

  @NonNull
  public final TextView dotTwo;

  @NonNull
  public final ConstraintLayout navMenuHome;

  @NonNull
  public final TextView textContentMessage;

  @NonNull
  public final TextView textContentMessage2;

  @NonNull
  public final TextView textContentTitle;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textDescription1;

  @NonNull
  public final ImageFilterView textImage;

  @NonNull
  public final TextView textNotAllowDescription;

  @NonNull
  public final TextView textNotAllowVirusCheckDescription;

  @NonNull
  public final TextView textPurposeMessage;

  @NonNull
  public final TextView textPurposeMessage2;

  @NonNull
  public final TextView textPurposeTitle;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textVirusCheckDescription;

  @NonNull
  public final TextView textVirusCheckTitle;

  /**
   * Private, so bind is the only path in, and each argument has already passed its null check.
   */
  private FragmentPermissionContactAddressBinding(@NonNull NestedScrollView rootView,
      @NonNull Button buttonNext, @NonNull TextView dotFour, @NonNull TextView dotOne,
      @NonNull TextView dotThree, @NonNull TextView dotTwo, @NonNull ConstraintLayout navMenuHome,
      @NonNull TextView textContentMessage, @NonNull TextView textContentMessage2,
      @NonNull TextView textContentTitle, @NonNull TextView textDescription,
      @NonNull TextView textDescription1, @NonNull ImageFilterView textImage,
      @NonNull TextView textNotAllowDescription, @NonNull TextView textNotAllowVirusCheckDescription,
      @NonNull TextView textPurposeMessage, @NonNull TextView textPurposeMessage2,
      @NonNull TextView textPurposeTitle, @NonNull TextView textTitle,
      @NonNull TextView textVirusCheckDescription, @NonNull TextView textVirusCheckTitle) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.dotFour = dotFour;
    this.dotOne = dotOne;
    this.dotThree = dotThree;
    this.dotTwo = dotTwo;
    this.navMenuHome = navMenuHome;
    this.textContentMessage = textContentMessage;
    this.textContentMessage2 = textContentMessage2;
    this.textContentTitle = textContentTitle;
    this.textDescription = textDescription;
    this.textDescription1 = textDescription1;
    this.textImage = textImage;
    this.textNotAllowDescription = textNotAllowDescription;
    this.textNotAllowVirusCheckDescription = textNotAllowVirusCheckDescription;
    this.textPurposeMessage = textPurposeMessage;
    this.textPurposeMessage2 = textPurposeMessage2;
    this.textPurposeTitle = textPurposeTitle;
    this.textTitle = textTitle;
    this.textVirusCheckDescription = textVirusCheckDescription;
    this.textVirusCheckTitle = textVirusCheckTitle;
  }

  /**
   * Returns the same view that was passed to bind, typed as NestedScrollView.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermissionContactAddressBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so LayoutInflater returns the layout's own root rather than
   * parent, which is what bind expects. parent still supplies the layout params.
   */
  @NonNull
  public static FragmentPermissionContactAddressBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_permission_contact_address, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    // inflate(inflater) passes null with false, so that path never reaches this line.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so an ID missing from the layout throws only once the root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Throws NullPointerException rather than returning null, so callers get either a complete
   * binding or an exception.
   */
  @NonNull
  public static FragmentPermissionContactAddressBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below. Reaching the constructor
    // requires all twenty lookups to succeed.
    missingId: {
      // Lookup order decides which ID is reported. If dotFour and textTitle are both absent, the
      // break happens at dotFour and the message names only that one.
      id = R.id.buttonNext;
      // findChildViewById takes its return type from the variable. A view with this ID but a
      // different class therefore fails with ClassCastException, not with the missing-view error.
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.dotFour;
      TextView dotFour = ViewBindings.findChildViewById(rootView, id);
      if (dotFour == null) {
        break missingId;
      }

      id = R.id.dotOne;
      TextView dotOne = ViewBindings.findChildViewById(rootView, id);
      if (dotOne == null) {
        break missingId;
      }

      id = R.id.dotThree;
      TextView dotThree = ViewBindings.findChildViewById(rootView, id);
      if (dotThree == null) {
        break missingId;
      }

      id = R.id.dotTwo;
      TextView dotTwo = ViewBindings.findChildViewById(rootView, id);
      if (dotTwo == null) {
        break missingId;
      }

      // The resource ID uses underscores (nav_menu_home) while the field is camel-cased; the
      // lookup goes by the resource ID.
      id = R.id.nav_menu_home;
      ConstraintLayout navMenuHome = ViewBindings.findChildViewById(rootView, id);
      if (navMenuHome == null) {
        break missingId;
      }

      id = R.id.textContentMessage;
      TextView textContentMessage = ViewBindings.findChildViewById(rootView, id);
      if (textContentMessage == null) {
        break missingId;
      }

      id = R.id.textContentMessage2;
      TextView textContentMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (textContentMessage2 == null) {
        break missingId;
      }

      id = R.id.textContentTitle;
      TextView textContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (textContentTitle == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textDescription1;
      TextView textDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (textDescription1 == null) {
        break missingId;
      }

      id = R.id.textImage;
      ImageFilterView textImage = ViewBindings.findChildViewById(rootView, id);
      if (textImage == null) {
        break missingId;
      }

      id = R.id.textNotAllowDescription;
      TextView textNotAllowDescription = ViewBindings.findChildViewById(rootView, id);
      if (textNotAllowDescription == null) {
        break missingId;
      }

      id = R.id.textNotAllowVirusCheckDescription;
      TextView textNotAllowVirusCheckDescription = ViewBindings.findChildViewById(rootView, id);
      if (textNotAllowVirusCheckDescription == null) {
        break missingId;
      }

      id = R.id.textPurposeMessage;
      TextView textPurposeMessage = ViewBindings.findChildViewById(rootView, id);
      if (textPurposeMessage == null) {
        break missingId;
      }

      id = R.id.textPurposeMessage2;
      TextView textPurposeMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (textPurposeMessage2 == null) {
        break missingId;
      }

      id = R.id.textPurposeTitle;
      TextView textPurposeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPurposeTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textVirusCheckDescription;
      TextView textVirusCheckDescription = ViewBindings.findChildViewById(rootView, id);
      if (textVirusCheckDescription == null) {
        break missingId;
      }

      id = R.id.textVirusCheckTitle;
      TextView textVirusCheckTitle = ViewBindings.findChildViewById(rootView, id);
      if (textVirusCheckTitle == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root of the wrong type surfaces as
      // ClassCastException here and not earlier.
      return new FragmentPermissionContactAddressBinding((NestedScrollView) rootView, buttonNext,
          dotFour, dotOne, dotThree, dotTwo, navMenuHome, textContentMessage, textContentMessage2,
          textContentTitle, textDescription, textDescription1, textImage, textNotAllowDescription,
          textNotAllowVirusCheckDescription, textPurposeMessage, textPurposeMessage2,
          textPurposeTitle, textTitle, textVirusCheckDescription, textVirusCheckTitle);
    }
    // getResourceName gives a name of the form package:id/textTitle, so a missing textTitle yields
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
