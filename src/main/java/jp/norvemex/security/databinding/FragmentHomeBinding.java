/*
 * Wraps the view tree of the fragment_home layout and exposes its root and 44 child views as
 * typed, non-null fields. The inflate overloads build the tree from the layout resource and pass
 * its root to bind. bind is also the entry point when the tree already exists. It looks up every
 * child by id in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException that names that id. A binding object is therefore only built when all views
 * are present. The fields are assigned once in the private constructor and never change, so a
 * binding stays tied to the one tree it was built from.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.norvemex.security.R;

/**
 * Implements ViewBinding so callers can reach the tree uniformly through getRoot. Because the
 * constructor is private, instances come only from bind, either directly or through inflate.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The top of the inflated tree, reached through getRoot while every other view is a public
   * field. It is not looked up by id; it is the view that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field from here on holds the child view whose id matches its name in the layout.
   * bind only builds the object once it has found every one of them, so none is null.
   */
  @NonNull
  public final ConstraintLayout checkLayout;

  /**
   * Declared as plain View, so callers need a cast to use methods of whatever widget subclass the
   * layout places under this id.
   */
  @NonNull
  public final View divider;

  /**
   * Guideline is a ConstraintLayout positioning helper rather than a visible widget, but it is
   * looked up and held the same way as the others.
   */
  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineImg;

  @NonNull
  public final ImageFilterView imageArrow;

  @NonNull
  public final ImageView imageNewsNetworkError;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageFilterView imageVirusScan;

  @NonNull
  public final ImageView imgArrow2;

  @NonNull
  public final ImageView imgNews;

  @NonNull
  public final ConstraintLayout layoutAlert;

  @NonNull
  public final ConstraintLayout layoutNews;

  @NonNull
  public final ConstraintLayout layoutNewsGroup;

  @NonNull
  public final ConstraintLayout layoutNewsList;

  @NonNull
  public final ConstraintLayout layoutNoSettings;

  @NonNull
  public final ConstraintLayout layoutOtherService;

  @NonNull
  public final ConstraintLayout layoutTraialAlert;

  /**
   * The binding only stores this RecyclerView reference and sets no adapter on it, so an adapter
   * must be attached outside this class before any items show.
   */
  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final ConstraintLayout navMenuHome;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textAlertDescription;

  @NonNull
  public final TextView textAlertTitle;

  @NonNull
  public final TextView textConfirmCheck;

  @NonNull
  public final TextView textCountThreat;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textFindThreatTitle;

  @NonNull
  public final TextView textListTitle;

  @NonNull
  public final TextView textNewsDetail;

  @NonNull
  public final TextView textNewsList;

  @NonNull
  public final TextView textNewsTitle;

  @NonNull
  public final TextView textNoPermission;

  @NonNull
  public final TextView textNoSettingsDescription;

  @NonNull
  public final TextView textNoSettingsTitle;

  @NonNull
  public final TextView textOtherServiceTitle;

  @NonNull
  public final TextView textScanNumCount;

  @NonNull
  public final TextView textScanNumDis;

  @NonNull
  public final TextView textScanNumTitle;

  @NonNull
  public final TextView textTrialFinishDate;

  @NonNull
  public final TextView textTrialRemainDate;

  @NonNull
  public final ConstraintLayout threatLayout;

  @NonNull
  public final ConstraintLayout threatLayoutNoPermission;

  @NonNull
  public final ConstraintLayout threatLayoutPermission;

  @NonNull
  public final ConstraintLayout toplayout;

  @NonNull
  public final RecyclerView viewOtherList;

  /**
   * Takes the already-found views in the same order bind looked them up and only stores them. It
   * performs no checks of its own, so it relies on bind having rejected any missing view first.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout checkLayout, @NonNull View divider,
      @NonNull Guideline guidelineCenter, @NonNull Guideline guidelineImg,
      @NonNull ImageFilterView imageArrow, @NonNull ImageView imageNewsNetworkError,
      @NonNull ImageView imageView4, @NonNull ImageFilterView imageVirusScan,
      @NonNull ImageView imgArrow2, @NonNull ImageView imgNews, @NonNull ConstraintLayout layoutAlert,
      @NonNull ConstraintLayout layoutNews, @NonNull ConstraintLayout layoutNewsGroup,
      @NonNull ConstraintLayout layoutNewsList, @NonNull ConstraintLayout layoutNoSettings,
      @NonNull ConstraintLayout layoutOtherService, @NonNull ConstraintLayout layoutTraialAlert,
      @NonNull RecyclerView menuList, @NonNull ConstraintLayout navMenuHome, @NonNull TextView text,
      @NonNull TextView textAlertDescription, @NonNull TextView textAlertTitle,
      @NonNull TextView textConfirmCheck, @NonNull TextView textCountThreat,
      @NonNull TextView textDate, @NonNull TextView textFindThreatTitle,
      @NonNull TextView textListTitle, @NonNull TextView textNewsDetail,
      @NonNull TextView textNewsList, @NonNull TextView textNewsTitle,
      @NonNull TextView textNoPermission, @NonNull TextView textNoSettingsDescription,
      @NonNull TextView textNoSettingsTitle, @NonNull TextView textOtherServiceTitle,
      @NonNull TextView textScanNumCount, @NonNull TextView textScanNumDis,
      @NonNull TextView textScanNumTitle, @NonNull TextView textTrialFinishDate,
      @NonNull TextView textTrialRemainDate, @NonNull ConstraintLayout threatLayout,
      @NonNull ConstraintLayout threatLayoutNoPermission,
      @NonNull ConstraintLayout threatLayoutPermission, @NonNull ConstraintLayout toplayout,
      @NonNull RecyclerView viewOtherList) {
    this.rootView = rootView;
    this.checkLayout = checkLayout;
    this.divider = divider;
    this.guidelineCenter = guidelineCenter;
    this.guidelineImg = guidelineImg;
    this.imageArrow = imageArrow;
    this.imageNewsNetworkError = imageNewsNetworkError;
    this.imageView4 = imageView4;
    this.imageVirusScan = imageVirusScan;
    this.imgArrow2 = imgArrow2;
    this.imgNews = imgNews;
    this.layoutAlert = layoutAlert;
    this.layoutNews = layoutNews;
    this.layoutNewsGroup = layoutNewsGroup;
    this.layoutNewsList = layoutNewsList;
    this.layoutNoSettings = layoutNoSettings;
    this.layoutOtherService = layoutOtherService;
    this.layoutTraialAlert = layoutTraialAlert;
    this.menuList = menuList;
    this.navMenuHome = navMenuHome;
    this.text = text;
    this.textAlertDescription = textAlertDescription;
    this.textAlertTitle = textAlertTitle;
    this.textConfirmCheck = textConfirmCheck;
    this.textCountThreat = textCountThreat;
    this.textDate = textDate;
    this.textFindThreatTitle = textFindThreatTitle;
    this.textListTitle = textListTitle;
    this.textNewsDetail = textNewsDetail;
    this.textNewsList = textNewsList;
    this.textNewsTitle = textNewsTitle;
    this.textNoPermission = textNoPermission;
    this.textNoSettingsDescription = textNoSettingsDescription;
    this.textNoSettingsTitle = textNoSettingsTitle;
    this.textOtherServiceTitle = textOtherServiceTitle;
    this.textScanNumCount = textScanNumCount;
    this.textScanNumDis = textScanNumDis;
    this.textScanNumTitle = textScanNumTitle;
    this.textTrialFinishDate = textTrialFinishDate;
    this.textTrialRemainDate = textTrialRemainDate;
    this.threatLayout = threatLayout;
    this.threatLayoutNoPermission = threatLayoutNoPermission;
    this.threatLayoutPermission = threatLayoutPermission;
    this.toplayout = toplayout;
    this.viewOtherList = viewOtherList;
  }

  /**
   * Returns the same ConstraintLayout that was given to bind, unchanged for the lifetime of the
   * binding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout parameters and is left detached for
   * the caller to attach.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, so inflate returns the
    // layout's own root rather than the parent. Passing parent still lets the root pick up layout
    // parameters that suit that parent, and the root is then added by hand below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must not be null, or addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout's own root in both cases, so the child lookups run the same way
    // whether or not the root was added to parent.
    return bind(root);
  }

  /**
   * Works on any existing tree whose root is this layout's ConstraintLayout. On success it returns
   * a new binding; on the first missing id it throws NullPointerException with that id's resource
   * name. If rootView is not a ConstraintLayout, the final cast throws ClassCastException, but
   * only after every lookup has succeeded.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so after a break it still names the view that
    // failed; the code after the labelled block reads it to build the error.
    int id;
    // Labelled block used as a jump target. Any break missingId skips the constructor call and
    // lands on the error path below, while a full pass returns from inside the block.
    missingId: {
      // findChildViewById returns null when no view under rootView carries this id. Its generic
      // result is cast on assignment to the declared type, so a view of the wrong widget class
      // fails here with a ClassCastException rather than a null.
      id = R.id.checkLayout;
      ConstraintLayout checkLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkLayout == null) {
        break missingId;
      }

      // Checks run strictly in this order. For example, if both divider and imageArrow were
      // absent, the error would name only divider, because the first break ends the search.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Guidelines are found the same way as visible widgets, so removing one from the layout
      // makes bind fail just as a missing text or image would.
      id = R.id.guideline_center;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.guideline_img;
      Guideline guidelineImg = ViewBindings.findChildViewById(rootView, id);
      if (guidelineImg == null) {
        break missingId;
      }

      // Typed as ImageFilterView from the ConstraintLayout utils package, unlike the plain
      // ImageView lookups around it, so the layout must use that class for this id.
      id = R.id.imageArrow;
      ImageFilterView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.imageNewsNetworkError;
      ImageView imageNewsNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (imageNewsNetworkError == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageVirusScan;
      ImageFilterView imageVirusScan = ViewBindings.findChildViewById(rootView, id);
      if (imageVirusScan == null) {
        break missingId;
      }

      id = R.id.img_arrow2;
      ImageView imgArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow2 == null) {
        break missingId;
      }

      id = R.id.imgNews;
      ImageView imgNews = ViewBindings.findChildViewById(rootView, id);
      if (imgNews == null) {
        break missingId;
      }

      // Several ConstraintLayout containers are looked up from here on. The search always starts
      // from rootView, so the views inside these containers are found without going through the
      // container fields.
      id = R.id.layoutAlert;
      ConstraintLayout layoutAlert = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlert == null) {
        break missingId;
      }

      id = R.id.layoutNews;
      ConstraintLayout layoutNews = ViewBindings.findChildViewById(rootView, id);
      if (layoutNews == null) {
        break missingId;
      }

      id = R.id.layoutNewsGroup;
      ConstraintLayout layoutNewsGroup = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewsGroup == null) {
        break missingId;
      }

      id = R.id.layoutNewsList;
      ConstraintLayout layoutNewsList = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewsList == null) {
        break missingId;
      }

      id = R.id.layoutNoSettings;
      ConstraintLayout layoutNoSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoSettings == null) {
        break missingId;
      }

      id = R.id.layoutOtherService;
      ConstraintLayout layoutOtherService = ViewBindings.findChildViewById(rootView, id);
      if (layoutOtherService == null) {
        break missingId;
      }

      id = R.id.layoutTraialAlert;
      ConstraintLayout layoutTraialAlert = ViewBindings.findChildViewById(rootView, id);
      if (layoutTraialAlert == null) {
        break missingId;
      }

      id = R.id.menuList;
      RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.nav_menu_home;
      ConstraintLayout navMenuHome = ViewBindings.findChildViewById(rootView, id);
      if (navMenuHome == null) {
        break missingId;
      }

      // First of the TextView lookups. Each must be a TextView or one of its subclasses, such as
      // Button, for the assignment to succeed.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textAlertDescription;
      TextView textAlertDescription = ViewBindings.findChildViewById(rootView, id);
      if (textAlertDescription == null) {
        break missingId;
      }

      id = R.id.textAlertTitle;
      TextView textAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAlertTitle == null) {
        break missingId;
      }

      id = R.id.textConfirmCheck;
      TextView textConfirmCheck = ViewBindings.findChildViewById(rootView, id);
      if (textConfirmCheck == null) {
        break missingId;
      }

      id = R.id.textCountThreat;
      TextView textCountThreat = ViewBindings.findChildViewById(rootView, id);
      if (textCountThreat == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textFindThreatTitle;
      TextView textFindThreatTitle = ViewBindings.findChildViewById(rootView, id);
      if (textFindThreatTitle == null) {
        break missingId;
      }

      id = R.id.textListTitle;
      TextView textListTitle = ViewBindings.findChildViewById(rootView, id);
      if (textListTitle == null) {
        break missingId;
      }

      id = R.id.textNewsDetail;
      TextView textNewsDetail = ViewBindings.findChildViewById(rootView, id);
      if (textNewsDetail == null) {
        break missingId;
      }

      id = R.id.textNewsList;
      TextView textNewsList = ViewBindings.findChildViewById(rootView, id);
      if (textNewsList == null) {
        break missingId;
      }

      id = R.id.textNewsTitle;
      TextView textNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNewsTitle == null) {
        break missingId;
      }

      id = R.id.textNoPermission;
      TextView textNoPermission = ViewBindings.findChildViewById(rootView, id);
      if (textNoPermission == null) {
        break missingId;
      }

      id = R.id.textNoSettingsDescription;
      TextView textNoSettingsDescription = ViewBindings.findChildViewById(rootView, id);
      if (textNoSettingsDescription == null) {
        break missingId;
      }

      id = R.id.textNoSettingsTitle;
      TextView textNoSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNoSettingsTitle == null) {
        break missingId;
      }

      id = R.id.textOtherServiceTitle;
      TextView textOtherServiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textOtherServiceTitle == null) {
        break missingId;
      }

      id = R.id.textScanNumCount;
      TextView textScanNumCount = ViewBindings.findChildViewById(rootView, id);
      if (textScanNumCount == null) {
        break missingId;
      }

      id = R.id.textScanNumDis;
      TextView textScanNumDis = ViewBindings.findChildViewById(rootView, id);
      if (textScanNumDis == null) {
        break missingId;
      }

      id = R.id.textScanNumTitle;
      TextView textScanNumTitle = ViewBindings.findChildViewById(rootView, id);
      if (textScanNumTitle == null) {
        break missingId;
      }

      id = R.id.textTrialFinishDate;
      TextView textTrialFinishDate = ViewBindings.findChildViewById(rootView, id);
      if (textTrialFinishDate == null) {
        break missingId;
      }

      id = R.id.textTrialRemainDate;
      TextView textTrialRemainDate = ViewBindings.findChildViewById(rootView, id);
      if (textTrialRemainDate == null) {
        break missingId;
      }

      // Visibility plays no part in the lookup, so a view that is hidden or gone in the layout
      // still binds, as long as its id exists.
      id = R.id.threatLayout;
      ConstraintLayout threatLayout = ViewBindings.findChildViewById(rootView, id);
      if (threatLayout == null) {
        break missingId;
      }

      // Both threatLayoutNoPermission and threatLayoutPermission are required, so the layout must
      // contain both containers for bind to succeed.
      id = R.id.threatLayoutNoPermission;
      ConstraintLayout threatLayoutNoPermission = ViewBindings.findChildViewById(rootView, id);
      if (threatLayoutNoPermission == null) {
        break missingId;
      }

      id = R.id.threatLayoutPermission;
      ConstraintLayout threatLayoutPermission = ViewBindings.findChildViewById(rootView, id);
      if (threatLayoutPermission == null) {
        break missingId;
      }

      id = R.id.toplayout;
      ConstraintLayout toplayout = ViewBindings.findChildViewById(rootView, id);
      if (toplayout == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means all 44 ids were found.
      id = R.id.viewOtherList;
      RecyclerView viewOtherList = ViewBindings.findChildViewById(rootView, id);
      if (viewOtherList == null) {
        break missingId;
      }

      // Casts rootView on the assumption that the layout's root is a ConstraintLayout; a different
      // root type throws ClassCastException here instead of the missing-view error.
      return new FragmentHomeBinding((ConstraintLayout) rootView, checkLayout, divider,
          guidelineCenter, guidelineImg, imageArrow, imageNewsNetworkError, imageView4,
          imageVirusScan, imgArrow2, imgNews, layoutAlert, layoutNews, layoutNewsGroup,
          layoutNewsList, layoutNoSettings, layoutOtherService, layoutTraialAlert, menuList,
          navMenuHome, text, textAlertDescription, textAlertTitle, textConfirmCheck, textCountThreat,
          textDate, textFindThreatTitle, textListTitle, textNewsDetail, textNewsList, textNewsTitle,
          textNoPermission, textNoSettingsDescription, textNoSettingsTitle, textOtherServiceTitle,
          textScanNumCount, textScanNumDis, textScanNumTitle, textTrialFinishDate,
          textTrialRemainDate, threatLayout, threatLayoutNoPermission, threatLayoutPermission,
          toplayout, viewOtherList);
    }
    // Turns the numeric id into its resource name, for example "jp.norvemex.security:id/divider",
    // so the error names the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, when id still holds the first missing view's id. The message
    // therefore reports that view, and the ids after it were never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
