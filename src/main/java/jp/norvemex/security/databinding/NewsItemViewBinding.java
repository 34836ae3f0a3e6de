/*
 * Gives typed access to the news_item_view layout: a divider, an arrow image, date and title text,
 * and the root layout. Inflating goes through inflate, which always ends in bind. bind demands
 * each of the four children and throws a NullPointerException naming the first absent one, so a
 * returned binding has no null field.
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

public final class NewsItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textTitle;

  private NewsItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView imageArrow, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView textDate, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.imageArrow = imageArrow;
    this.rootLayout = rootLayout;
    this.textDate = textDate;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.news_item_view, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      // divider is declared as a plain View, so any view type with this id satisfies the lookup;
      // id is set first so a break reports it.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imageArrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      // rootLayout is the root itself, obtained by cast; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is passed as both rootView and rootLayout.
      return new NewsItemViewBinding((ConstraintLayout) rootView, divider, imageArrow, rootLayout,
          textDate, textTitle);
    }
    // Runs only after a break, with id still holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
