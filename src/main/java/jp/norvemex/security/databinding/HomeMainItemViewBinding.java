/*
 * Binds the home_main_item_view layout, whose ConstraintLayout root is exposed twice: through
 * getRoot and through the public rootLayout field. inflate creates the tree and defers to bind.
 * bind requires four child views by id and throws a NullPointerException naming the first one that
 * is missing.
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

public final class HomeMainItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAlert;

  @NonNull
  public final ImageView imageArrow;

  /**
   * Same object as rootView. It is not looked up by id, so it can never cause a missing-view
   * failure.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textTitle;

  private HomeMainItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAlert, @NonNull ImageView imageArrow,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView textMessage,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.imageAlert = imageAlert;
    this.imageArrow = imageArrow;
    this.rootLayout = rootLayout;
    this.textMessage = textMessage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMainItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMainItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below, and that step needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_main_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMainItemViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imageAlert;
      ImageView imageAlert = ViewBindings.findChildViewById(rootView, id);
      if (imageAlert == null) {
        break missingId;
      }

      id = R.id.imageArrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      // This cast step has no break, so id still names imageArrow here. The next lookup overwrites
      // id before it can fail, so the reported name stays accurate.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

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

      // rootView is cast twice, once for getRoot and once as rootLayout, so both fields hold the
      // same view.
      return new HomeMainItemViewBinding((ConstraintLayout) rootView, imageAlert, imageArrow,
          rootLayout, textMessage, textTitle);
    }
    // Example: if the layout has every view except textTitle, id is R.id.textTitle here and the
    // message ends in id/textTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
