/*
 * Binds the views of the first location permission layout to typed fields for its screen. inflate
 * inflates R.layout.fragment_permission_settings_location_first, optionally adds the result to a
 * parent, and passes the root to bind. bind resolves the six children in order and fails fast on
 * the first one missing, reporting it by resource name. A returned instance therefore has every
 * field set.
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

public final class FragmentPermissionSettingsLocationFirstBinding implements ViewBinding {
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
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  private FragmentPermissionSettingsLocationFirstBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonNext, @NonNull ConstraintLayout navMenuHome,
      @NonNull TextView textDescription, @NonNull ImageFilterView textImage,
      @NonNull TextView textMessage, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.navMenuHome = navMenuHome;
    this.textDescription = textDescription;
    this.textImage = textImage;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermissionSettingsLocationFirstBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a container, so no parent supplies layout params to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPermissionSettingsLocationFirstBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the attach, when asked for, happens by addView below;
    // passing parent still gives the root its layout params. attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_permission_settings_location_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionSettingsLocationFirstBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // A break from here leaves id holding the last ID tried. For example, a missing nav_menu_home
    // skips the four remaining lookups and is the one reported.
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

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new FragmentPermissionSettingsLocationFirstBinding((ScrollView) rootView, buttonNext,
          navMenuHome, textDescription, textImage, textMessage, textTitle);
    }
    // Only a break reaches this point; the resource name makes the exception message readable
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
