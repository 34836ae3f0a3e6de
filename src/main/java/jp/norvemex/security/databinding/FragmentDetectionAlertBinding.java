/*
 * Binds the alert screen's inflated layout, rooted in a ScrollView, to typed references for its
 * cards, containers, images, texts, a divider and a spacer. inflate builds the tree from the
 * layout resource and passes it to bind. bind resolves each child by id in a fixed order, then
 * calls the private constructor with every reference. If any id is absent, bind stops at that id
 * and throws a NullPointerException naming it, so a binding either holds every view or is never
 * created. All references are final and set once.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import jp.norvemex.security.R;

public final class FragmentDetectionAlertBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot; bind passes the same object here and to the public
   * scrollView field.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every public field below, this is filled from a lookup in bind that has already rejected
   * null, so the annotation holds for any binding that gets constructed.
   */
  @NonNull
  public final MaterialCardView cardClose;

  @NonNull
  public final MaterialCardView cardFalsePositives;

  @NonNull
  public final MaterialCardView cardWhiteList;

  @NonNull
  public final ConstraintLayout constraintFalsePositives;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintOpenPage;

  @NonNull
  public final ConstraintLayout constraintTopBar;

  @NonNull
  public final ConstraintLayout constraintWarnMessage;

  @NonNull
  public final ConstraintLayout constraintWhiteList;

  /**
   * Typed as plain View, so a view of any class carrying this id is accepted without a cast
   * failure.
   */
  @NonNull
  public final View dividerDisclaimer;

  @NonNull
  public final ImageView imageFalsePositives;

  @NonNull
  public final ImageView imageOpenPage;

  @NonNull
  public final ImageView imageTopBar;

  @NonNull
  public final ImageView imageTriangle;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageWhiteList;

  @NonNull
  public final ConstraintLayout layoutClose;

  @NonNull
  public final LinearLayout layoutFalsePositives;

  @NonNull
  public final LinearLayout layoutWhiteList;

  @NonNull
  public final ConstraintLayout openPageGroup;

  /**
   * Not a child: bind casts the root itself into this field, so it is identical to rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textDisclaimerAttention;

  @NonNull
  public final TextView textDisclaimerAttentionMaru;

  @NonNull
  public final TextView textFalsePositives;

  @NonNull
  public final TextView textOpenPage;

  @NonNull
  public final TextView textTopBar;

  /**
   * Numbered text fields are bound exactly like the named ones; each is required, so removing any
   * of them from the layout makes bind throw.
   */
  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textViewCategory;

  @NonNull
  public final TextView textWhiteList;

  @NonNull
  public final TextView textWhiteList2;

  /**
   * Found by id anywhere beneath the root, not only as a direct child of it.
   */
  @NonNull
  public final LinearLayout topBarGroup;

  /**
   * A Space with this id must exist in the layout even though it draws nothing, or bind throws.
   */
  @NonNull
  public final Space verticalCenterLine;

  /**
   * The constructor is private, so instances come only from bind, which checks that each argument
   * is non-null before calling. Several arguments share a type, so swapping two would still
   * compile but would wire the wrong views.
   */
  private FragmentDetectionAlertBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCardView cardClose, @NonNull MaterialCardView cardFalsePositives,
      @NonNull MaterialCardView cardWhiteList,
      @NonNull ConstraintLayout constraintFalsePositives,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintOpenPage,
      @NonNull ConstraintLayout constraintTopBar,
      @NonNull ConstraintLayout constraintWarnMessage,
      @NonNull ConstraintLayout constraintWhiteList, @NonNull View dividerDisclaimer,
      @NonNull ImageView imageFalsePositives, @NonNull ImageView imageOpenPage,
      @NonNull ImageView imageTopBar, @NonNull ImageView imageTriangle,
      @NonNull ImageView imageView8, @NonNull ImageView imageWhiteList,
      @NonNull ConstraintLayout layoutClose, @NonNull LinearLayout layoutFalsePositives,
      @NonNull LinearLayout layoutWhiteList, @NonNull ConstraintLayout openPageGroup,
      @NonNull ScrollView scrollView, @NonNull TextView textDisclaimerAttention,
      @NonNull TextView textDisclaimerAttentionMaru, @NonNull TextView textFalsePositives,
      @NonNull TextView textOpenPage, @NonNull TextView textTopBar, @NonNull TextView textView11,
      @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView14,
      @NonNull TextView textView16, @NonNull TextView textView20,
      @NonNull TextView textViewCategory, @NonNull TextView textWhiteList,
      @NonNull TextView textWhiteList2, @NonNull LinearLayout topBarGroup,
      @NonNull Space verticalCenterLine) {
    // These are plain assignments with no checks; the non-null guarantee rests entirely on bind
    // having rejected absent views.
    this.rootView = rootView;
    this.cardClose = cardClose;
    this.cardFalsePositives = cardFalsePositives;
    this.cardWhiteList = cardWhiteList;
    this.constraintFalsePositives = constraintFalsePositives;
    this.constraintLayout = constraintLayout;
    this.constraintOpenPage = constraintOpenPage;
    this.constraintTopBar = constraintTopBar;
    this.constraintWarnMessage = constraintWarnMessage;
    this.constraintWhiteList = constraintWhiteList;
    this.dividerDisclaimer = dividerDisclaimer;
    this.imageFalsePositives = imageFalsePositives;
    this.imageOpenPage = imageOpenPage;
    this.imageTopBar = imageTopBar;
    this.imageTriangle = imageTriangle;
    this.imageView8 = imageView8;
    this.imageWhiteList = imageWhiteList;
    this.layoutClose = layoutClose;
    this.layoutFalsePositives = layoutFalsePositives;
    this.layoutWhiteList = layoutWhiteList;
    this.openPageGroup = openPageGroup;
    this.scrollView = scrollView;
    this.textDisclaimerAttention = textDisclaimerAttention;
    this.textDisclaimerAttentionMaru = textDisclaimerAttentionMaru;
    this.textFalsePositives = textFalsePositives;
    this.textOpenPage = textOpenPage;
    this.textTopBar = textTopBar;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView16 = textView16;
    this.textView20 = textView20;
    this.textViewCategory = textViewCategory;
    this.textWhiteList = textWhiteList;
    this.textWhiteList2 = textWhiteList2;
    this.topBarGroup = topBarGroup;
    this.verticalCenterLine = verticalCenterLine;
  }

  /**
   * Satisfies ViewBinding with the narrower ScrollView return type, which Java allows as a
   * covariant override.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetectionAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetectionAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is consulted only for layout params here; false stops the inflater from attaching, so
    // the optional attach below is the one place where the root joins parent.
    View root = inflater.inflate(R.layout.fragment_detection_alert, parent, false);
    // When attachToParent is true, root is added as the parent's last child before binding.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing id throws with root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentDetectionAlertBinding bind(@NonNull View rootView) {
    // The first missing child breaks out of the block and its id is reported.
    int id;
    // The labeled block works as a forward jump: each failed lookup breaks to the code after it,
    // and only a complete pass reaches the return inside.
    missingId: {
      // Lookups run in this fixed order, and when several ids are absent only the first in the
      // sequence is reported. For example, with both cardClose and textTopBar missing, the message
      // names cardClose.
      id = R.id.cardClose;
      // findChildViewById is generic, so the cast to MaterialCardView happens at this assignment;
      // a view of another type under this id throws ClassCastException instead of breaking out.
      MaterialCardView cardClose = ViewBindings.findChildViewById(rootView, id);
      if (cardClose == null) {
        break missingId;
      }

      id = R.id.cardFalsePositives;
      MaterialCardView cardFalsePositives = ViewBindings.findChildViewById(rootView, id);
      if (cardFalsePositives == null) {
        break missingId;
      }

      id = R.id.cardWhiteList;
      MaterialCardView cardWhiteList = ViewBindings.findChildViewById(rootView, id);
      if (cardWhiteList == null) {
        break missingId;
      }

      id = R.id.constraintFalsePositives;
      // ConstraintLayout lookups follow the same rule: a view with this id but another class fails
      // with ClassCastException, not the missing-view message.
      ConstraintLayout constraintFalsePositives = ViewBindings.findChildViewById(rootView, id);
      if (constraintFalsePositives == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintOpenPage;
      ConstraintLayout constraintOpenPage = ViewBindings.findChildViewById(rootView, id);
      if (constraintOpenPage == null) {
        break missingId;
      }

      id = R.id.constraintTopBar;
      ConstraintLayout constraintTopBar = ViewBindings.findChildViewById(rootView, id);
      if (constraintTopBar == null) {
        break missingId;
      }

      id = R.id.constraintWarnMessage;
      ConstraintLayout constraintWarnMessage = ViewBindings.findChildViewById(rootView, id);
      if (constraintWarnMessage == null) {
        break missingId;
      }

      id = R.id.constraintWhiteList;
      ConstraintLayout constraintWhiteList = ViewBindings.findChildViewById(rootView, id);
      if (constraintWhiteList == null) {
        break missingId;
      }

      id = R.id.dividerDisclaimer;
      View dividerDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (dividerDisclaimer == null) {
        break missingId;
      }

      id = R.id.imageFalsePositives;
      ImageView imageFalsePositives = ViewBindings.findChildViewById(rootView, id);
      if (imageFalsePositives == null) {
        break missingId;
      }

      id = R.id.imageOpenPage;
      ImageView imageOpenPage = ViewBindings.findChildViewById(rootView, id);
      if (imageOpenPage == null) {
        break missingId;
      }

      id = R.id.imageTopBar;
      ImageView imageTopBar = ViewBindings.findChildViewById(rootView, id);
      if (imageTopBar == null) {
        break missingId;
      }

      id = R.id.imageTriangle;
      ImageView imageTriangle = ViewBindings.findChildViewById(rootView, id);
      if (imageTriangle == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.imageWhiteList;
      ImageView imageWhiteList = ViewBindings.findChildViewById(rootView, id);
      if (imageWhiteList == null) {
        break missingId;
      }

      id = R.id.layoutClose;
      ConstraintLayout layoutClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutClose == null) {
        break missingId;
      }

      id = R.id.layoutFalsePositives;
      // LinearLayout targets here and for topBarGroup must be a LinearLayout or a subclass; a
      // ConstraintLayout with the same id would fail the implicit cast.
      LinearLayout layoutFalsePositives = ViewBindings.findChildViewById(rootView, id);
      if (layoutFalsePositives == null) {
        break missingId;
      }

      id = R.id.layoutWhiteList;
      LinearLayout layoutWhiteList = ViewBindings.findChildViewById(rootView, id);
      if (layoutWhiteList == null) {
        break missingId;
      }

      id = R.id.openPageGroup;
      ConstraintLayout openPageGroup = ViewBindings.findChildViewById(rootView, id);
      if (openPageGroup == null) {
        break missingId;
      }

      // The root is taken, not searched for, so scrollView needs no id check; a root of another
      // class throws ClassCastException here, after all earlier lookups have succeeded.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.textDisclaimerAttention;
      // Searches run beneath the root, and a ScrollView holds one direct child, so each match lies
      // inside that child.
      TextView textDisclaimerAttention = ViewBindings.findChildViewById(rootView, id);
      if (textDisclaimerAttention == null) {
        break missingId;
      }

      id = R.id.textDisclaimerAttentionMaru;
      TextView textDisclaimerAttentionMaru = ViewBindings.findChildViewById(rootView, id);
      if (textDisclaimerAttentionMaru == null) {
        break missingId;
      }

      id = R.id.textFalsePositives;
      TextView textFalsePositives = ViewBindings.findChildViewById(rootView, id);
      if (textFalsePositives == null) {
        break missingId;
      }

      id = R.id.textOpenPage;
      TextView textOpenPage = ViewBindings.findChildViewById(rootView, id);
      if (textOpenPage == null) {
        break missingId;
      }

      id = R.id.textTopBar;
      TextView textTopBar = ViewBindings.findChildViewById(rootView, id);
      if (textTopBar == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textViewCategory;
      TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategory == null) {
        break missingId;
      }

      id = R.id.textWhiteList;
      TextView textWhiteList = ViewBindings.findChildViewById(rootView, id);
      if (textWhiteList == null) {
        break missingId;
      }

      id = R.id.textWhiteList2;
      TextView textWhiteList2 = ViewBindings.findChildViewById(rootView, id);
      if (textWhiteList2 == null) {
        break missingId;
      }

      id = R.id.topBarGroup;
      LinearLayout topBarGroup = ViewBindings.findChildViewById(rootView, id);
      if (topBarGroup == null) {
        break missingId;
      }

      id = R.id.verticalCenterLine;
      // Space is matched the same way; getting past this check means every required id has
      // resolved.
      Space verticalCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalCenterLine == null) {
        break missingId;
      }

      // The root is cast again rather than reusing scrollView, and both refer to the same object.
      // The arguments follow the constructor order.
      return new FragmentDetectionAlertBinding((ScrollView) rootView, cardClose,
          cardFalsePositives, cardWhiteList, constraintFalsePositives, constraintLayout,
          constraintOpenPage, constraintTopBar, constraintWarnMessage, constraintWhiteList,
          dividerDisclaimer, imageFalsePositives, imageOpenPage, imageTopBar, imageTriangle,
          imageView8, imageWhiteList, layoutClose, layoutFalsePositives, layoutWhiteList,
          openPageGroup, scrollView, textDisclaimerAttention, textDisclaimerAttentionMaru,
          textFalsePositives, textOpenPage, textTopBar, textView11, textView12, textView13,
          textView14, textView16, textView20, textViewCategory, textWhiteList, textWhiteList2,
          topBarGroup, verticalCenterLine);
    }
    // id still holds the id tried last, which is the one that failed; getResourceName turns it
    // into package:type/name form, such as a name ending in id/imageView8 if that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the type thrown for any missing view, so callers cannot tell this
    // failure apart from other null failures by type alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
