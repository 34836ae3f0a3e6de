/*
 * Binds the notification permission screen's layout. inflate builds
 * R.layout.fragment_permission_notification and passes its root to bind. bind finds the button,
 * nested ConstraintLayout, description and title texts and image view by ID before the private
 * constructor stores them. bind reports the first of the five IDs it cannot find in a
 * NullPointerException, so every binding has all five fields set.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.norvemex.security.R;

public final class FragmentPermissionNotificationBinding implements ViewBinding {
  /**
   * The root here is a plain ScrollView, so bind's cast fails if the layout's root is a
   * NestedScrollView or any other type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final ConstraintLayout navMenuHome;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final ImageFilterView textImage;

  @NonNull
  public final TextView textTitle;

  private FragmentPermissionNotificationBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonNext, @NonNull ConstraintLayout navMenuHome,
      @NonNull TextView textDescription, @NonNull ImageFilterView textImage,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.navMenuHome = navMenuHome;
    this.textDescription = textDescription;
    this.textImage = textImage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermissionNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent for addView. The root is inflated detached first
   * so that bind receives the layout root, not parent.
   */
  @NonNull
  public static FragmentPermissionNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_permission_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionNotificationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // Checks run buttonNext, nav_menu_home, textDescription, textImage, textTitle. If only
    // textImage and textTitle are absent, the message names textImage.
    missingId: {
      id = R.id.buttonNext;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.nav_menu_home;
      ConstraintLayout navMenuHome = ViewBindings.findChildViewById(rootView, id);
      if (navMenuHome == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textImage;
      ImageFilterView textImage = ViewBindings.findChildViewById(rootView, id);
      if (textImage == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new FragmentPermissionNotificationBinding((ScrollView) rootView, buttonNext,
          navMenuHome, textDescription, textImage, textTitle);
    }
    // getResourceName turns the int ID of the lookup that broke out into a readable name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
