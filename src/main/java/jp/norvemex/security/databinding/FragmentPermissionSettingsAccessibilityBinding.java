/*
 * Binds the accessibility-settings permission screen's layout, whose root is a NestedScrollView,
 * to final fields. These cover its button, five dot labels, content, purpose and title texts,
 * image view and nested ConstraintLayout. inflate builds
 * R.layout.fragment_permission_settings_accessibility and hands the root to bind. bind performs
 * eighteen ID lookups in a fixed order and builds the binding only when all succeed; otherwise it
 * throws a NullPointerException that names the first absent ID.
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

public final class FragmentPermissionSettingsAccessibilityBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to NestedScrollView; getRoot returns it without further
   * checks.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final TextView dotFive;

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
  public final TextView textContentMessage3;

  @NonNull
  public final TextView textContentTitle;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final ImageFilterView textImage;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textPurposeMessage;

  @NonNull
  public final TextView textPurposeMessage2;

  @NonNull
  public final TextView textPurposeTitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Private and reached only from bind, so every child argument is non-null by the time it is
   * stored. Argument order must match the call in bind: most parameters share the TextView type,
   * and a swap would still compile.
   */
  private FragmentPermissionSettingsAccessibilityBinding(@NonNull NestedScrollView rootView,
      @NonNull Button buttonNext, @NonNull TextView dotFive, @NonNull TextView dotFour,
      @NonNull TextView dotOne, @NonNull TextView dotThree, @NonNull TextView dotTwo,
      @NonNull ConstraintLayout navMenuHome, @NonNull TextView textContentMessage,
      @NonNull TextView textContentMessage2, @NonNull TextView textContentMessage3,
      @NonNull TextView textContentTitle, @NonNull TextView textDescription,
      @NonNull ImageFilterView textImage, @NonNull TextView textMessage,
      @NonNull TextView textPurposeMessage, @NonNull TextView textPurposeMessage2,
      @NonNull TextView textPurposeTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.dotFive = dotFive;
    this.dotFour = dotFour;
    this.dotOne = dotOne;
    this.dotThree = dotThree;
    this.dotTwo = dotTwo;
    this.navMenuHome = navMenuHome;
    this.textContentMessage = textContentMessage;
    this.textContentMessage2 = textContentMessage2;
    this.textContentMessage3 = textContentMessage3;
    this.textContentTitle = textContentTitle;
    this.textDescription = textDescription;
    this.textImage = textImage;
    this.textMessage = textMessage;
    this.textPurposeMessage = textPurposeMessage;
    this.textPurposeMessage2 = textPurposeMessage2;
    this.textPurposeTitle = textPurposeTitle;
    this.textTitle = textTitle;
  }

  /**
   * Exposes the root typed as NestedScrollView, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermissionSettingsAccessibilityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so the returned view is the layout root. A true attachToParent then calls
   * addView on parent, which must be non-null.
   */
  @NonNull
  public static FragmentPermissionSettingsAccessibilityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_permission_settings_accessibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing ID throws here, possibly after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionSettingsAccessibilityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // Each lookup that returns null breaks out of this block, skipping the constructor and landing
    // on the throw.
    missingId: {
      id = R.id.buttonNext;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      // dotFive is checked before dotFour through dotOne, so with dotFive and dotOne both absent
      // the reported ID is dotFive.
      id = R.id.dotFive;
      TextView dotFive = ViewBindings.findChildViewById(rootView, id);
      if (dotFive == null) {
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

      // The resource name nav_menu_home differs in style from the field navMenuHome; the lookup
      // uses the resource ID.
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

      id = R.id.textContentMessage3;
      TextView textContentMessage3 = ViewBindings.findChildViewById(rootView, id);
      if (textContentMessage3 == null) {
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

      // The type comes from the variable. A view with this ID that is not an ImageFilterView gives
      // ClassCastException instead of the missing-view message.
      id = R.id.textImage;
      ImageFilterView textImage = ViewBindings.findChildViewById(rootView, id);
      if (textImage == null) {
        break missingId;
      }

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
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

      // All eighteen child views have been found. Casting rootView happens last, so a root of the
      // wrong type throws ClassCastException only after every lookup passes.
      return new FragmentPermissionSettingsAccessibilityBinding((NestedScrollView) rootView,
          buttonNext, dotFive, dotFour, dotOne, dotThree, dotTwo, navMenuHome, textContentMessage,
          textContentMessage2, textContentMessage3, textContentTitle, textDescription, textImage,
          textMessage, textPurposeMessage, textPurposeMessage2, textPurposeTitle, textTitle);
    }
    // For a missing textMessage, the exception reads "Missing required view with ID: " followed by
    // a name of the form package:id/textMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
