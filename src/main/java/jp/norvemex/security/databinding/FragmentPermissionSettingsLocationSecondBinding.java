/*
 * Binds the views of the second location permission layout to typed fields. inflate inflates
 * R.layout.fragment_permission_settings_location_second, attaches it to the parent only when
 * asked, and then calls bind. bind looks up the six children by ID in a fixed order, and the first
 * null result ends the search with a NullPointerException that names the missing ID. So every
 * public field of a returned binding is non-null.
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

public final class FragmentPermissionSettingsLocationSecondBinding implements ViewBinding {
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

  private FragmentPermissionSettingsLocationSecondBinding(@NonNull ScrollView rootView,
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
  public static FragmentPermissionSettingsLocationSecondBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the root without a parent and without layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPermissionSettingsLocationSecondBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params while attachToRoot stays false; the explicit addView
    // below then attaches it. A null parent together with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_permission_settings_location_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionSettingsLocationSecondBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run in field order, and id is updated before each one, so a break carries the
    // failing ID out of the block. For example, a missing buttonNext is reported without checking
    // the other five.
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

      return new FragmentPermissionSettingsLocationSecondBinding((ScrollView) rootView, buttonNext,
          navMenuHome, textDescription, textImage, textMessage, textTitle);
    }
    // Runs only after a break; it converts id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
