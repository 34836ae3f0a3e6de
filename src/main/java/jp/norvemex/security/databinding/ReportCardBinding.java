/*
 * Holds typed references to the views of the report_card layout, whose root is a CardView rather
 * than a ConstraintLayout. inflate inflates that layout and forwards it to bind. bind casts the
 * root into container, then requires a divider and six TextViews, throwing a NullPointerException
 * that names the first one missing. Because both rootView and container receive the root, getRoot
 * and container return the same CardView.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.norvemex.security.R;

public final class ReportCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView container;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView textCountNumber;

  @NonNull
  public final TextView textNumberOfCheck;

  @NonNull
  public final TextView textNumberOfDetect;

  @NonNull
  public final TextView textScanCount;

  @NonNull
  public final TextView textScanCountNumber;

  @NonNull
  public final TextView textThreatCount;

  private ReportCardBinding(@NonNull CardView rootView, @NonNull CardView container,
      @NonNull View divider, @NonNull TextView textCountNumber,
      @NonNull TextView textNumberOfCheck, @NonNull TextView textNumberOfDetect,
      @NonNull TextView textScanCount, @NonNull TextView textScanCountNumber,
      @NonNull TextView textThreatCount) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.textCountNumber = textCountNumber;
    this.textNumberOfCheck = textNumberOfCheck;
    this.textNumberOfDetect = textNumberOfDetect;
    this.textScanCount = textScanCount;
    this.textScanCountNumber = textScanCountNumber;
    this.textThreatCount = textThreatCount;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Typed as CardView, matching the root the layout must have for bind's casts to succeed.
    return rootView;
  }

  @NonNull
  public static ReportCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off and done below instead, so the root is added only when attachToParent
    // is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.report_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the container, taken by cast before any lookup; a root that is not a CardView
      // throws ClassCastException, not the missing-view exception.
      CardView container = (CardView) rootView;

      // id changes before every search, so a break leaves it naming the absent view; if only
      // textNumberOfDetect is missing, divider and the first two TextViews pass and id ends as
      // R.id.textNumberOfDetect.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.textCountNumber;
      TextView textCountNumber = ViewBindings.findChildViewById(rootView, id);
      if (textCountNumber == null) {
        break missingId;
      }

      id = R.id.textNumberOfCheck;
      TextView textNumberOfCheck = ViewBindings.findChildViewById(rootView, id);
      if (textNumberOfCheck == null) {
        break missingId;
      }

      id = R.id.textNumberOfDetect;
      TextView textNumberOfDetect = ViewBindings.findChildViewById(rootView, id);
      if (textNumberOfDetect == null) {
        break missingId;
      }

      id = R.id.textScanCount;
      TextView textScanCount = ViewBindings.findChildViewById(rootView, id);
      if (textScanCount == null) {
        break missingId;
      }

      id = R.id.textScanCountNumber;
      TextView textScanCountNumber = ViewBindings.findChildViewById(rootView, id);
      if (textScanCountNumber == null) {
        break missingId;
      }

      id = R.id.textThreatCount;
      TextView textThreatCount = ViewBindings.findChildViewById(rootView, id);
      if (textThreatCount == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as container.
      return new ReportCardBinding((CardView) rootView, container, divider, textCountNumber,
          textNumberOfCheck, textNumberOfDetect, textScanCount, textScanCountNumber,
          textThreatCount);
    }
    // Runs only after a break; the numeric id becomes its package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
