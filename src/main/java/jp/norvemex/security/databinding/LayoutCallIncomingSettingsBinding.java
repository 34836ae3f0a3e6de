/*
 * Binds the layout_call_incoming_settings layout, which nests an included layout_call_incoming
 * view beside top and bottom rows of text and arrows. bind looks up each required child in field
 * order and wraps the included view in its own LayoutCallIncomingBinding. It builds this binding
 * only when every lookup succeeds. A failure surfaces as a NullPointerException naming the missing
 * id, raised either here or inside the nested bind.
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

public final class LayoutCallIncomingSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView bottomArrow;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * The root view under another name; it holds the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  /**
   * A nested binding rather than a view. Its getRoot is the included view with id mainLayout, and
   * its fields reach the views inside the include.
   */
  @NonNull
  public final LayoutCallIncomingBinding mainLayout;

  @NonNull
  public final TextView textBottom;

  @NonNull
  public final TextView textTop;

  @NonNull
  public final ConstraintLayout topLayout;

  private LayoutCallIncomingSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull ImageView bottomArrow,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout layoutRoot,
      @NonNull LayoutCallIncomingBinding mainLayout, @NonNull TextView textBottom,
      @NonNull TextView textTop, @NonNull ConstraintLayout topLayout) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.bottomArrow = bottomArrow;
    this.bottomLayout = bottomLayout;
    this.layoutRoot = layoutRoot;
    this.mainLayout = mainLayout;
    this.textBottom = textBottom;
    this.textTop = textTop;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallIncomingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallIncomingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. It is attached below, so it must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_call_incoming_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallIncomingSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // The resource id is bottom_arrow, with an underscore, while the field is bottomArrow. Error
      // messages show the resource form.
      id = R.id.bottom_arrow;
      ImageView bottomArrow = ViewBindings.findChildViewById(rootView, id);
      if (bottomArrow == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.mainLayout;
      // Found as a plain View because only the nested binding needs its type; that binding casts
      // it to ConstraintLayout.
      View mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }
      // If the included layout lacks one of its own children, the nested bind throws before this
      // method reaches textBottom. The message then names the inner id, not one of this layout's
      // ids.
      LayoutCallIncomingBinding binding_mainLayout = LayoutCallIncomingBinding.bind(mainLayout);

      id = R.id.textBottom;
      TextView textBottom = ViewBindings.findChildViewById(rootView, id);
      if (textBottom == null) {
        break missingId;
      }

      id = R.id.textTop;
      TextView textTop = ViewBindings.findChildViewById(rootView, id);
      if (textTop == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Stores the nested binding, not the raw view, so callers reach the included views through
      // fields such as mainLayout.textName.
      return new LayoutCallIncomingSettingsBinding((ConstraintLayout) rootView, arrow, bottomArrow,
          bottomLayout, layoutRoot, binding_mainLayout, textBottom, textTop, topLayout);
    }
    // Example: if the include is present but topLayout is missing, every earlier step passes, id
    // is R.id.topLayout, and the message ends in id/topLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
