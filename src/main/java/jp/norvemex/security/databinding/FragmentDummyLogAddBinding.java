/*
 * Declares the typed view holder for the fragment_dummy_log_add layout. Each view that code needs
 * is exposed as a public final field, which the constructor fills once from arguments a subclass
 * passes in. The static inflate methods inflate that layout through
 * ViewDataBinding.inflateInternal and return the typed binding, and bind wraps a view already
 * inflated from it. The overloads without a component argument forward to the deprecated overloads
 * with DataBindingUtil.getDefaultComponent(), so both paths end in the same library call.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.norvemex.security.R;

/**
 * Abstract: the instance returned by inflate or bind is a subclass that supplies the binding logic
 * ViewDataBinding leaves abstract.
 */
public abstract class FragmentDummyLogAddBinding extends ViewDataBinding {
  @NonNull
  public final Button btnJsonGet;

  @NonNull
  public final Button btnSagiwallAdd;

  @NonNull
  public final Button btnSpamCallAdd;

  @NonNull
  public final Button btnSpamCallDelete;

  @NonNull
  public final Button btnSpamMessageAdd;

  @NonNull
  public final Button btnVirusAdd;

  @NonNull
  public final Button btnWifiAdd;

  /**
   * Card containers; the binding only keeps a reference to each and sets nothing on them.
   */
  @NonNull
  public final MaterialCardView cardHistory;

  @NonNull
  public final MaterialCardView cardJsonGet;

  @NonNull
  public final MaterialCardView cardLicenseLog;

  @NonNull
  public final MaterialCardView cardSagiwall;

  @NonNull
  public final MaterialCardView cardSpamCall;

  @NonNull
  public final MaterialCardView cardSpamMessage;

  @NonNull
  public final MaterialCardView cardVirusCheck;

  /**
   * date, dateSagiwall, dateSpamMessage and dateVirus are TextInputEditText inputs; which
   * TextInputLayout wraps each of them is decided by the layout, not here.
   */
  @NonNull
  public final TextInputEditText date;

  @NonNull
  public final TextInputLayout dateLabel;

  @NonNull
  public final TextInputLayout dateLabel2;

  @NonNull
  public final TextInputLayout dateLabelSagiwall;

  @NonNull
  public final TextInputLayout dateLabelSpamMessage;

  /**
   * None of the ImageButton fields gets a listener in this class; any click handling must be wired
   * by the code that holds the binding.
   */
  @NonNull
  public final ImageButton datePickerActions;

  @NonNull
  public final TextInputEditText dateSagiwall;

  @NonNull
  public final TextInputEditText dateSpamMessage;

  @NonNull
  public final TextInputEditText dateVirus;

  /**
   * These count inputs hand back editable text, so any numeric use needs parsing and empty-input
   * handling by the caller; nothing here validates them.
   */
  @NonNull
  public final EditText editSagiwallCount;

  @NonNull
  public final EditText editSpamMessageCount;

  @NonNull
  public final EditText editVirusCount;

  @NonNull
  public final EditText editWifiCount;

  /**
   * ConstraintLayout containers, navMenuHome among them; like the cards, they are kept only as
   * references.
   */
  @NonNull
  public final ConstraintLayout layoutHistory;

  @NonNull
  public final ConstraintLayout layoutJsonGet;

  @NonNull
  public final ConstraintLayout layoutLicenseLog;

  @NonNull
  public final ConstraintLayout layoutSagiwall;

  @NonNull
  public final ConstraintLayout layoutSpamCall;

  @NonNull
  public final ConstraintLayout layoutSpamMessage;

  @NonNull
  public final ConstraintLayout layoutVirusCheck;

  @NonNull
  public final ConstraintLayout navMenuHome;

  @NonNull
  public final ImageButton sagiwallPickerActions;

  @NonNull
  public final ImageButton spamMessagePickerActions;

  /**
   * This class sets no adapter or selection listener on the Spinner fields; their items must come
   * from the code using the binding.
   */
  @NonNull
  public final Spinner spinnerJsonUrl;

  @NonNull
  public final Spinner spinnerSpamMessageType;

  @NonNull
  public final Spinner spinnerVirusType;

  @NonNull
  public final Spinner spinnerWifiType;

  /**
   * None of the TextView fields has a binding expression in this class, so their text is whatever
   * the layout sets or other code writes.
   */
  @NonNull
  public final TextView textJsonGet;

  @NonNull
  public final TextView textJsonUrl;

  @NonNull
  public final TextView textLogs;

  @NonNull
  public final TextView textSagiwall;

  @NonNull
  public final TextView textSagiwallCount;

  @NonNull
  public final TextView textSagiwallDate;

  @NonNull
  public final TextView textSpamCall;

  @NonNull
  public final TextView textSpamCallAdd;

  @NonNull
  public final TextView textSpamCallDelete;

  @NonNull
  public final TextView textSpamMessage;

  @NonNull
  public final TextView textSpamMessageCount;

  @NonNull
  public final TextView textSpamMessageDate;

  @NonNull
  public final TextView textSpamMessageRisk;

  @NonNull
  public final TextView textVirusCheck;

  @NonNull
  public final TextView textVirusCount;

  @NonNull
  public final TextView textVirusDate;

  @NonNull
  public final TextView textVirusRisk;

  @NonNull
  public final TextView textWifi;

  @NonNull
  public final TextView textWifiCount;

  @NonNull
  public final TextView textWifiDate;

  @NonNull
  public final TextView textWifiRisk;

  @NonNull
  public final ImageButton virusPickerActions;

  /**
   * The argument order must match the order in which the subclass passes its views; swapping two
   * same-typed arguments, such as two Buttons, still compiles but silently swaps the fields.
   */
  protected FragmentDummyLogAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnJsonGet, Button btnSagiwallAdd, Button btnSpamCallAdd, Button btnSpamCallDelete,
      Button btnSpamMessageAdd, Button btnVirusAdd, Button btnWifiAdd,
      MaterialCardView cardHistory, MaterialCardView cardJsonGet, MaterialCardView cardLicenseLog,
      MaterialCardView cardSagiwall, MaterialCardView cardSpamCall,
      MaterialCardView cardSpamMessage, MaterialCardView cardVirusCheck,
      TextInputEditText date, TextInputLayout dateLabel, TextInputLayout dateLabel2,
      TextInputLayout dateLabelSagiwall, TextInputLayout dateLabelSpamMessage,
      ImageButton datePickerActions, TextInputEditText dateSagiwall, TextInputEditText dateSpamMessage,
      TextInputEditText dateVirus, EditText editSagiwallCount, EditText editSpamMessageCount,
      EditText editVirusCount, EditText editWifiCount, ConstraintLayout layoutHistory,
      ConstraintLayout layoutJsonGet, ConstraintLayout layoutLicenseLog,
      ConstraintLayout layoutSagiwall, ConstraintLayout layoutSpamCall,
      ConstraintLayout layoutSpamMessage, ConstraintLayout layoutVirusCheck,
      ConstraintLayout navMenuHome, ImageButton sagiwallPickerActions,
      ImageButton spamMessagePickerActions, Spinner spinnerJsonUrl,
      Spinner spinnerSpamMessageType, Spinner spinnerVirusType, Spinner spinnerWifiType,
      TextView textJsonGet, TextView textJsonUrl, TextView textLogs, TextView textSagiwall,
      TextView textSagiwallCount, TextView textSagiwallDate, TextView textSpamCall,
      TextView textSpamCallAdd, TextView textSpamCallDelete, TextView textSpamMessage,
      TextView textSpamMessageCount, TextView textSpamMessageDate, TextView textSpamMessageRisk,
      TextView textVirusCheck, TextView textVirusCount, TextView textVirusDate,
      TextView textVirusRisk, TextView textWifi, TextView textWifiCount, TextView textWifiDate,
      TextView textWifiRisk, ImageButton virusPickerActions) {
    // _localFieldCount sizes the observer slots that the base class tracks for the subclass's
    // observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnJsonGet = btnJsonGet;
    this.btnSagiwallAdd = btnSagiwallAdd;
    this.btnSpamCallAdd = btnSpamCallAdd;
    this.btnSpamCallDelete = btnSpamCallDelete;
    this.btnSpamMessageAdd = btnSpamMessageAdd;
    this.btnVirusAdd = btnVirusAdd;
    this.btnWifiAdd = btnWifiAdd;
    this.cardHistory = cardHistory;
    this.cardJsonGet = cardJsonGet;
    this.cardLicenseLog = cardLicenseLog;
    this.cardSagiwall = cardSagiwall;
    this.cardSpamCall = cardSpamCall;
    this.cardSpamMessage = cardSpamMessage;
    this.cardVirusCheck = cardVirusCheck;
    this.date = date;
    this.dateLabel = dateLabel;
    this.dateLabel2 = dateLabel2;
    this.dateLabelSagiwall = dateLabelSagiwall;
    this.dateLabelSpamMessage = dateLabelSpamMessage;
    this.datePickerActions = datePickerActions;
    this.dateSagiwall = dateSagiwall;
    this.dateSpamMessage = dateSpamMessage;
    this.dateVirus = dateVirus;
    this.editSagiwallCount = editSagiwallCount;
    this.editSpamMessageCount = editSpamMessageCount;
    this.editVirusCount = editVirusCount;
    this.editWifiCount = editWifiCount;
    this.layoutHistory = layoutHistory;
    this.layoutJsonGet = layoutJsonGet;
    this.layoutLicenseLog = layoutLicenseLog;
    this.layoutSagiwall = layoutSagiwall;
    this.layoutSpamCall = layoutSpamCall;
    this.layoutSpamMessage = layoutSpamMessage;
    this.layoutVirusCheck = layoutVirusCheck;
    this.navMenuHome = navMenuHome;
    this.sagiwallPickerActions = sagiwallPickerActions;
    this.spamMessagePickerActions = spamMessagePickerActions;
    this.spinnerJsonUrl = spinnerJsonUrl;
    this.spinnerSpamMessageType = spinnerSpamMessageType;
    this.spinnerVirusType = spinnerVirusType;
    this.spinnerWifiType = spinnerWifiType;
    this.textJsonGet = textJsonGet;
    this.textJsonUrl = textJsonUrl;
    this.textLogs = textLogs;
    this.textSagiwall = textSagiwall;
    this.textSagiwallCount = textSagiwallCount;
    this.textSagiwallDate = textSagiwallDate;
    this.textSpamCall = textSpamCall;
    this.textSpamCallAdd = textSpamCallAdd;
    this.textSpamCallDelete = textSpamCallDelete;
    this.textSpamMessage = textSpamMessage;
    this.textSpamMessageCount = textSpamMessageCount;
    this.textSpamMessageDate = textSpamMessageDate;
    this.textSpamMessageRisk = textSpamMessageRisk;
    this.textVirusCheck = textVirusCheck;
    this.textVirusCount = textVirusCount;
    this.textVirusDate = textVirusDate;
    this.textVirusRisk = textVirusRisk;
    this.textWifi = textWifi;
    this.textWifiCount = textWifiCount;
    this.textWifiDate = textWifiDate;
    this.textWifiRisk = textWifiRisk;
    this.virusPickerActions = virusPickerActions;
  }

  /**
   * When attachToRoot is true the new view is added to root; when it is false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentDummyLogAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   *
   * @deprecated Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static FragmentDummyLogAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_dummy_log_add and returns the binding for the new
    // root view; the component is passed as Object and goes to the binding adapters.
    return ViewDataBinding.<FragmentDummyLogAddBinding>inflateInternal(inflater, R.layout.fragment_dummy_log_add, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the inflated root gets no layout parameters from a container.
   */
  @NonNull
  public static FragmentDummyLogAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   *
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static FragmentDummyLogAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach set to false returns the new view detached.
    return ViewDataBinding.<FragmentDummyLogAddBinding>inflateInternal(inflater, R.layout.fragment_dummy_log_add, null, false, component);
  }

  /**
   * For a view tree already inflated from fragment_dummy_log_add; the default component is used.
   */
  public static FragmentDummyLogAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Object for
   * backwards compatibility
   *
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentDummyLogAddBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to create, and the cast assumes the view
    // really came from this layout.
    return (FragmentDummyLogAddBinding)bind(component, view, R.layout.fragment_dummy_log_add);
  }
}
