/*
 * Binds the advance-explanation settings screen's layout. inflate builds
 * R.layout.fragment_permission_settings_advance_explanation detached, optionally adds it to a
 * parent, and passes the root to bind. bind looks up the button, nested ConstraintLayout,
 * description and message texts and image view in that order. It constructs the binding only when
 * all five exist; otherwise it throws a NullPointerException naming the first missing ID.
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

public final class FragmentPermissionSettingsAdvanceExplanationBinding implements ViewBinding {
  /**
   * The root must be a ScrollView. bind casts to that type only after the five child lookups
   * succeed.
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
  public final TextView textMessage;

  private FragmentPermissionSettingsAdvanceExplanationBinding(@NonNull ScrollView rootView,
      @NonNull Button buttonNext, @NonNull ConstraintLayout navMenuHome,
      @NonNull TextView textDescription, @NonNull ImageFilterView textImage,
      @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.navMenuHome = navMenuHome;
    this.textDescription = textDescription;
    this.textImage = textImage;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPermissionSettingsAdvanceExplanationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since a true flag calls parent.addView.
   */
  @NonNull
  public static FragmentPermissionSettingsAdvanceExplanationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_permission_settings_advance_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionSettingsAdvanceExplanationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID.
    int id;
    // If textDescription and textMessage are both absent, the break happens at textDescription, so
    // only that name appears in the exception.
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

      // A view with this ID that is not a TextView fails with ClassCastException rather than the
      // missing-view message.
      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      return new FragmentPermissionSettingsAdvanceExplanationBinding((ScrollView) rootView,
          buttonNext, navMenuHome, textDescription, textImage, textMessage);
    }
    // getResourceName converts the int ID left by the failed lookup into a package:id/entry string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
