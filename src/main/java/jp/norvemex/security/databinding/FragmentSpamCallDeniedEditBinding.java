/*
 * Declares the typed view holder for the fragment_spam_call_denied_edit layout. It has fifteen
 * final view fields: two MaterialCardViews, three ConstraintLayouts including the root, two detail
 * texts, two images, the name and phone EditTexts, the reason Spinner and four title texts. It
 * also has a bindable SpamCallDeniedEditViewModel slot. A subclass supplies setViewModel and hands
 * every view to the constructor. Instances come from the inflate overloads, which create the
 * views, or from bind, which wraps a tree inflated earlier from this layout. Overloads lacking a
 * component delegate with DataBindingUtil's default component.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallDeniedEditViewModel;

public abstract class FragmentSpamCallDeniedEditBinding extends ViewDataBinding {
  /**
   * DeleteList and EntryList match the ids R.id.DeleteList and R.id.EntryList, capital letters
   * included.
   */
  @NonNull
  public final ConstraintLayout DeleteList;

  @NonNull
  public final ConstraintLayout EntryList;

  @NonNull
  public final MaterialCardView buttonDeleteList;

  @NonNull
  public final MaterialCardView buttonEntryList;

  @NonNull
  public final ImageView imgArrowHistory;

  @NonNull
  public final ImageView imgArrowHistory2;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textDetail;

  @NonNull
  public final TextView textDetail2;

  @NonNull
  public final EditText textName;

  @NonNull
  public final TextView textNameTitle;

  @NonNull
  public final TextView textNumberTitle;

  @NonNull
  public final EditText textPhoneNumber;

  /**
   * A Spinner, so the reason is read from its selection rather than from text.
   */
  @NonNull
  public final Spinner textReason;

  @NonNull
  public final TextView textReasonTitle;

  /**
   * Null until the subclass's setViewModel assigns it.
   */
  @Bindable
  protected SpamCallDeniedEditViewModel mViewModel;

  /**
   * Parameters follow field order, while the subclass draws each view from its own slot, for
   * example DeleteList from slot 8 and rootLayout from slot 0.
   */
  protected FragmentSpamCallDeniedEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout DeleteList, ConstraintLayout EntryList,
      MaterialCardView buttonDeleteList, MaterialCardView buttonEntryList,
      ImageView imgArrowHistory, ImageView imgArrowHistory2, ConstraintLayout rootLayout,
      TextView textDetail, TextView textDetail2, EditText textName, TextView textNameTitle,
      TextView textNumberTitle, EditText textPhoneNumber, Spinner textReason,
      TextView textReasonTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.DeleteList = DeleteList;
    this.EntryList = EntryList;
    this.buttonDeleteList = buttonDeleteList;
    this.buttonEntryList = buttonEntryList;
    this.imgArrowHistory = imgArrowHistory;
    this.imgArrowHistory2 = imgArrowHistory2;
    this.rootLayout = rootLayout;
    this.textDetail = textDetail;
    this.textDetail2 = textDetail2;
    this.textName = textName;
    this.textNameTitle = textNameTitle;
    this.textNumberTitle = textNumberTitle;
    this.textPhoneNumber = textPhoneNumber;
    this.textReason = textReason;
    this.textReasonTitle = textReasonTitle;
  }

  public abstract void setViewModel(@Nullable SpamCallDeniedEditViewModel viewModel);

  @Nullable
  public SpamCallDeniedEditViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpamCallDeniedEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallDeniedEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot chooses between adding the inflated tree to root and using root only for layout
    // parameters.
    return ViewDataBinding.<FragmentSpamCallDeniedEditBinding>inflateInternal(inflater, R.layout.fragment_spam_call_denied_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpamCallDeniedEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallDeniedEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the caller must attach the binding's root view itself.
    return ViewDataBinding.<FragmentSpamCallDeniedEditBinding>inflateInternal(inflater, R.layout.fragment_spam_call_denied_edit, null, false, component);
  }

  public static FragmentSpamCallDeniedEditBinding bind(@NonNull View view) {
    // Forwards with the default component to the deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamCallDeniedEditBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view inflated from this layout, because the lookup uses its layout
    // id.
    return (FragmentSpamCallDeniedEditBinding)bind(component, view, R.layout.fragment_spam_call_denied_edit);
  }
}
