/*
 * Binds the layout_call_incoming layout, either on its own or on an included copy inside the
 * settings layout, whose bind calls this one. bind checks five child views in order: image,
 * imageClose, imageLayout, textName and textPhoneName. The root itself is cast into mainLayout.
 * Any missing child ends binding with a NullPointerException that names it.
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

public final class LayoutCallIncomingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ConstraintLayout imageLayout;

  /**
   * Alias of rootView, not a child. When this binding wraps an included view, this field is that
   * included view.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textPhoneName;

  private LayoutCallIncomingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull ImageView imageClose, @NonNull ConstraintLayout imageLayout,
      @NonNull ConstraintLayout mainLayout, @NonNull TextView textName,
      @NonNull TextView textPhoneName) {
    this.rootView = rootView;
    this.image = image;
    this.imageClose = imageClose;
    this.imageLayout = imageLayout;
    this.mainLayout = mainLayout;
    this.textName = textName;
    this.textPhoneName = textPhoneName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters and is attached below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_call_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallIncomingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      // findChildViewById is generic, and the declared type picks ConstraintLayout. If the view
      // with this id has another type, the assignment throws ClassCastException rather than the
      // missing-view error.
      ConstraintLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      // This cast cannot break out of the block. id keeps naming imageLayout until the textName
      // step overwrites it before its own check.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textPhoneName;
      TextView textPhoneName = ViewBindings.findChildViewById(rootView, id);
      if (textPhoneName == null) {
        break missingId;
      }

      // rootView and mainLayout are the same view, so the constructor receives it twice.
      return new LayoutCallIncomingBinding((ConstraintLayout) rootView, image, imageClose,
          imageLayout, mainLayout, textName, textPhoneName);
    }
    // When this bind is called from LayoutCallIncomingSettingsBinding.bind, the exception also
    // propagates out of that method. It names the inner id, such as textPhoneName, rather than an
    // id of the outer layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
