/*
 * Wraps an inflated drawer item layout in typed view references. inflate turns the layout resource
 * into a view tree and hands it to bind. bind looks up each required child by id and builds the
 * immutable binding, or throws an exception naming the first id it could not find. The root itself
 * is stored twice, as rootView and as rootLayout.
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

public final class DrawerLayoutItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textTitle;

  private DrawerLayoutItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageArrow, @NonNull ImageView imageIcon,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.imageIcon = imageIcon;
    this.rootLayout = rootLayout;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerLayoutItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root has no layout params from a container and is
    // not attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerLayoutItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps the
    // root detached; attaching, when asked, happens only through the addView below.
    View root = inflater.inflate(R.layout.drawer_layout_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerLayoutItemViewBinding bind(@NonNull View rootView) {
    // The first missing child breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.imageArrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // No lookup happens here: the root is cast, so rootLayout and rootView are the same object,
      // and a root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new DrawerLayoutItemViewBinding((ConstraintLayout) rootView, imageArrow, imageIcon,
          rootLayout, textTitle);
    }
    // id still holds the id tried last, so getResourceName gives the missing view's name in
    // package:type/name form, for example one ending in id/textTitle when textTitle is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
