/*
 * Binds the views of the file-access permission layout to typed fields, so callers can reach them
 * without looking each one up again. Callers either inflate the layout, which inflates and then
 * hands the root to bind, or pass an already inflated root straight to bind. bind finds each child
 * by ID in a fixed order and stops at the first one that is absent. In that case it throws with
 * that ID's resource name, so a built instance always holds every view.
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

public final class FragmentPermissionSettingsFileAccessBinding implements ViewBinding {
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

  private FragmentPermissionSettingsFileAccessBinding(@NonNull ScrollView rootView,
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
  public static FragmentPermissionSettingsFileAccessBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container; use the three-argument form
    // when it will be placed in one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPermissionSettingsFileAccessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params, and attaching is always false
    // here; addView below does the attach, so bind sees the same root either way. A null parent
    // with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_permission_settings_file_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionSettingsFileAccessBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id still set to the ID just tried. For
    // example, if textImage is absent, textMessage and textTitle are never checked and the message
    // names textImage.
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

      return new FragmentPermissionSettingsFileAccessBinding((ScrollView) rootView, buttonNext,
          navMenuHome, textDescription, textImage, textMessage, textTitle);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
