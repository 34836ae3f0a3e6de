/*
 * Holds typed references to the views of the report layout, plus the ReportViewModel they bind, on
 * top of the AndroidX data binding runtime. The class is abstract and leaves setViewModel open, so
 * the instance the inflate and bind factories return comes from ViewDataBinding, not from this
 * class's constructor. Each factory without a component argument fetches
 * DataBindingUtil.getDefaultComponent() and forwards to its deprecated twin. As a result, all
 * inflation goes through inflateInternal, and all binding goes through ViewDataBinding.bind, with
 * R.layout.fragment_report. The view fields are set once in the constructor; only mViewModel
 * changes afterwards.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;

import jp.norvemex.security.R;
import jp.norvemex.security.home.report.ReportViewModel;

public abstract class FragmentReportBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 cardPager;

  @NonNull
  public final MaterialCardView cardSagiwall;

  @NonNull
  public final MaterialCardView cardSpamCall;

  @NonNull
  public final MaterialCardView cardSpamMessage;

  @NonNull
  public final MaterialCardView cardVirusCheck;

  @NonNull
  public final MaterialCardView cardWifiCheck;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView imgArrowSagiwall;

  @NonNull
  public final ImageView imgArrowSpamCall;

  @NonNull
  public final ImageView imgArrowSpamMessage;

  @NonNull
  public final ImageView imgArrowWifiCheck;

  @NonNull
  public final ConstraintLayout layoutLeftTitle;

  @NonNull
  public final ConstraintLayout layoutMonthTitle;

  @NonNull
  public final ConstraintLayout layoutRightTitle;

  @NonNull
  public final ConstraintLayout layoutSagiwall;

  @NonNull
  public final ConstraintLayout layoutSpamCall;

  @NonNull
  public final ConstraintLayout layoutSpamMessage;

  @NonNull
  public final ConstraintLayout layoutVirusCheck;

  @NonNull
  public final ConstraintLayout layoutWifiCheck;

  @NonNull
  public final ImageView leftArrow;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ConstraintLayout navMenuHome;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView textCaution;

  @NonNull
  public final TextView textCountCheckSagiwall;

  @NonNull
  public final TextView textCountCheckSpamCall;

  @NonNull
  public final TextView textCountCheckSpamMessage;

  @NonNull
  public final TextView textCountCheckVirus;

  @NonNull
  public final TextView textCountCheckWifiCheck;

  @NonNull
  public final TextView textCountDetectSagiwall;

  @NonNull
  public final TextView textCountDetectSpamCall;

  @NonNull
  public final TextView textCountDetectSpamMessage;

  @NonNull
  public final TextView textCountDetectVirus;

  @NonNull
  public final TextView textCountDetectWifiCheck;

  @NonNull
  public final TextView textForwadMonth;

  @NonNull
  public final TextView textMonth;

  @NonNull
  public final TextView textNextMonth;

  @NonNull
  public final TextView textNumberOfCheckSagiwall;

  @NonNull
  public final TextView textNumberOfCheckSpamCall;

  @NonNull
  public final TextView textNumberOfCheckSpamMessage;

  @NonNull
  public final TextView textNumberOfCheckVirus;

  @NonNull
  public final TextView textNumberOfCheckWifiCheck;

  @NonNull
  public final TextView textNumberOfDetectSagiwall;

  @NonNull
  public final TextView textNumberOfDetectSpamCall;

  @NonNull
  public final TextView textNumberOfDetectSpamMessage;

  @NonNull
  public final TextView textNumberOfDetectVirus;

  @NonNull
  public final TextView textNumberOfDetectWifiCheck;

  @NonNull
  public final TextView textSagiwall;

  @NonNull
  public final TextView textSpamCall;

  @NonNull
  public final TextView textSpamMessage;

  @NonNull
  public final TextView textVirusCheck;

  @NonNull
  public final TextView textWifiCheck;

  @Bindable
  protected ReportViewModel mViewModel;

  protected FragmentReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 cardPager, MaterialCardView cardSagiwall, MaterialCardView cardSpamCall,
      MaterialCardView cardSpamMessage, MaterialCardView cardVirusCheck,
      MaterialCardView cardWifiCheck, ImageView imgArrow, ImageView imgArrowSagiwall,
      ImageView imgArrowSpamCall, ImageView imgArrowSpamMessage, ImageView imgArrowWifiCheck,
      ConstraintLayout layoutLeftTitle, ConstraintLayout layoutMonthTitle,
      ConstraintLayout layoutRightTitle, ConstraintLayout layoutSagiwall,
      ConstraintLayout layoutSpamCall, ConstraintLayout layoutSpamMessage,
      ConstraintLayout layoutVirusCheck, ConstraintLayout layoutWifiCheck, ImageView leftArrow,
      ConstraintLayout mainLayout, ConstraintLayout navMenuHome, ImageView rightArrow,
      TextView textCaution, TextView textCountCheckSagiwall, TextView textCountCheckSpamCall,
      TextView textCountCheckSpamMessage, TextView textCountCheckVirus,
      TextView textCountCheckWifiCheck, TextView textCountDetectSagiwall,
      TextView textCountDetectSpamCall, TextView textCountDetectSpamMessage,
      TextView textCountDetectVirus, TextView textCountDetectWifiCheck, TextView textForwadMonth,
      TextView textMonth, TextView textNextMonth, TextView textNumberOfCheckSagiwall,
      TextView textNumberOfCheckSpamCall, TextView textNumberOfCheckSpamMessage,
      TextView textNumberOfCheckVirus, TextView textNumberOfCheckWifiCheck,
      TextView textNumberOfDetectSagiwall, TextView textNumberOfDetectSpamCall,
      TextView textNumberOfDetectSpamMessage, TextView textNumberOfDetectVirus,
      TextView textNumberOfDetectWifiCheck, TextView textSagiwall, TextView textSpamCall,
      TextView textSpamMessage, TextView textVirusCheck, TextView textWifiCheck) {
    // The binding component, root and local field count go to ViewDataBinding before any view
    // field is assigned. The protected constructor means only a subclass supplies them.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardPager = cardPager;
    this.cardSagiwall = cardSagiwall;
    this.cardSpamCall = cardSpamCall;
    this.cardSpamMessage = cardSpamMessage;
    this.cardVirusCheck = cardVirusCheck;
    this.cardWifiCheck = cardWifiCheck;
    this.imgArrow = imgArrow;
    this.imgArrowSagiwall = imgArrowSagiwall;
    this.imgArrowSpamCall = imgArrowSpamCall;
    this.imgArrowSpamMessage = imgArrowSpamMessage;
    this.imgArrowWifiCheck = imgArrowWifiCheck;
    this.layoutLeftTitle = layoutLeftTitle;
    this.layoutMonthTitle = layoutMonthTitle;
    this.layoutRightTitle = layoutRightTitle;
    this.layoutSagiwall = layoutSagiwall;
    this.layoutSpamCall = layoutSpamCall;
    this.layoutSpamMessage = layoutSpamMessage;
    this.layoutVirusCheck = layoutVirusCheck;
    this.layoutWifiCheck = layoutWifiCheck;
    this.leftArrow = leftArrow;
    this.mainLayout = mainLayout;
    this.navMenuHome = navMenuHome;
    this.rightArrow = rightArrow;
    this.textCaution = textCaution;
    this.textCountCheckSagiwall = textCountCheckSagiwall;
    this.textCountCheckSpamCall = textCountCheckSpamCall;
    this.textCountCheckSpamMessage = textCountCheckSpamMessage;
    this.textCountCheckVirus = textCountCheckVirus;
    this.textCountCheckWifiCheck = textCountCheckWifiCheck;
    this.textCountDetectSagiwall = textCountDetectSagiwall;
    this.textCountDetectSpamCall = textCountDetectSpamCall;
    this.textCountDetectSpamMessage = textCountDetectSpamMessage;
    this.textCountDetectVirus = textCountDetectVirus;
    this.textCountDetectWifiCheck = textCountDetectWifiCheck;
    this.textForwadMonth = textForwadMonth;
    this.textMonth = textMonth;
    this.textNextMonth = textNextMonth;
    this.textNumberOfCheckSagiwall = textNumberOfCheckSagiwall;
    this.textNumberOfCheckSpamCall = textNumberOfCheckSpamCall;
    this.textNumberOfCheckSpamMessage = textNumberOfCheckSpamMessage;
    this.textNumberOfCheckVirus = textNumberOfCheckVirus;
    this.textNumberOfCheckWifiCheck = textNumberOfCheckWifiCheck;
    this.textNumberOfDetectSagiwall = textNumberOfDetectSagiwall;
    this.textNumberOfDetectSpamCall = textNumberOfDetectSpamCall;
    this.textNumberOfDetectSpamMessage = textNumberOfDetectSpamMessage;
    this.textNumberOfDetectVirus = textNumberOfDetectVirus;
    this.textNumberOfDetectWifiCheck = textNumberOfDetectWifiCheck;
    this.textSagiwall = textSagiwall;
    this.textSpamCall = textSpamCall;
    this.textSpamMessage = textSpamMessage;
    this.textVirusCheck = textVirusCheck;
    this.textWifiCheck = textWifiCheck;
  }

  /**
   * Left abstract; getViewModel only reads mViewModel, so it shows whatever the implementation
   * stores there.
   */
  public abstract void setViewModel(@Nullable ReportViewModel viewModel);

  @Nullable
  public ReportViewModel getViewModel() {
    // Returns null when no model has been set, so callers must handle that case.
    return mViewModel;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one; attachToRoot passes through
    // unchanged, so true adds the inflated root to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_report and returns its binding; the type argument
    // only fixes the return type as FragmentReportBinding.
    return ViewDataBinding.<FragmentReportBinding>inflateInternal(inflater, R.layout.fragment_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, through the deprecated two-argument overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with root null and attachToRoot false, so the root gets no
    // layout params from a container.
    return ViewDataBinding.<FragmentReportBinding>inflateInternal(inflater, R.layout.fragment_report, null, false, component);
  }

  @NonNull
  public static FragmentReportBinding bind(@NonNull View view) {
    // For a view already inflated from R.layout.fragment_report; the default component is filled
    // in here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout ID tells the runtime which binding to build for view; the cast holds only when
    // view came from R.layout.fragment_report.
    return (FragmentReportBinding)bind(component, view, R.layout.fragment_report);
  }
}
