/*
 * Binds the fragment_wifi_scan_log_detail layout: inflate builds the view tree and hands it to
 * bind. bind finds three required TextViews under the ConstraintLayout root and stores them in
 * final fields. A missing view stops binding with a NullPointerException that names the absent id,
 * so a partly filled binding is never returned.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.norvemex.security.R;

public final class FragmentWifiScanLogDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textRiskFoundTime;

  @NonNull
  public final TextView textWifiLogDescription;

  @NonNull
  public final TextView textWifiLogDetailMessage;

  /**
   * Private, so bind is the only way to create an instance, and each field it receives has already
   * been checked for null.
   */
  private FragmentWifiScanLogDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textRiskFoundTime, @NonNull TextView textWifiLogDescription,
      @NonNull TextView textWifiLogDetailMessage) {
    this.rootView = rootView;
    this.textRiskFoundTime = textRiskFoundTime;
    this.textWifiLogDescription = textWifiLogDescription;
    this.textWifiLogDetailMessage = textWifiLogDetailMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiScanLogDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiScanLogDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are built for it, but attaching is
    // deferred to addView below. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_wifi_scan_log_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiScanLogDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Leaving this labeled block by break skips the return and falls through to the throw. Lookups
    // run in field order, so the first missing view is the one reported.
    missingId: {
      id = R.id.textRiskFoundTime;
      TextView textRiskFoundTime = ViewBindings.findChildViewById(rootView, id);
      if (textRiskFoundTime == null) {
        break missingId;
      }

      id = R.id.textWifiLogDescription;
      TextView textWifiLogDescription = ViewBindings.findChildViewById(rootView, id);
      if (textWifiLogDescription == null) {
        break missingId;
      }

      id = R.id.textWifiLogDetailMessage;
      TextView textWifiLogDetailMessage = ViewBindings.findChildViewById(rootView, id);
      if (textWifiLogDetailMessage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type fails
      // here with ClassCastException rather than with the missing-view error.
      return new FragmentWifiScanLogDetailBinding((ConstraintLayout) rootView, textRiskFoundTime,
          textWifiLogDescription, textWifiLogDetailMessage);
    }
    // getResourceName gives the full package:type/entry name. For example, if
    // textWifiLogDescription was not found, the name ends in id/textWifiLogDescription.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
