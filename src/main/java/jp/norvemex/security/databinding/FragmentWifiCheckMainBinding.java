/*
 * Holds the data-binding handle for the fragment_wifi_check_main layout: one final field per view
 * with an id, plus the bindable WifiCheckMainViewModel. Instances come only from the static
 * inflate and bind factories, which pass the layout id to ViewDataBinding. Because this class is
 * abstract, the object they return is an instance of a concrete subclass, and that subclass passes
 * the found views into the protected constructor. Callers attach a model through setViewModel and
 * read it back through getViewModel. The non-deprecated factories differ from the deprecated ones
 * only in fixing the component to DataBindingUtil's default.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import jp.norvemex.security.R;
import jp.norvemex.security.wifi.WifiCheckMainViewModel;

public abstract class FragmentWifiCheckMainBinding extends ViewDataBinding {
  public final MaterialCardView cardHistory;

  public final ConstraintLayout cardLayout;

  public final MaterialCardView cardStatus;

  public final View divider;

  public final View divider2;

  public final View dividerEnabled;

  public final Group expandGroup;

  public final ImageFilterView imageStatus;

  public final ImageView imageWifi;

  public final ImageView imgHistoryArrow;

  public final ImageView imgMore;

  public final ConstraintLayout layoutHistory;

  public final ConstraintLayout navMenuHome;

  public final SwitchCompat switchEnabled;

  public final TextView textBssidName;

  public final TextView textBssidValue;

  public final TextView textDeviceStatus;

  public final TextView textHistory;

  public final TextView textHistoryDangerCount;

  public final TextView textHistoryDescription;

  public final TextView textIpadress;

  public final TextView textIpadressValue;

  public final TextView textNetworkValue;

  public final TextView textSSID;

  public final TextView textSsidName;

  public final TextView textSsidValue;

  public final TextView textTitle;

  public final TextView textWifiMenu;

  public final TextView textWifiScanEnabled;

  public final TextView textWifiStatus;

  @Bindable
  protected WifiCheckMainViewModel mViewModel;

  /**
   * Forwards the binding component, root view and local field count to ViewDataBinding first, as
   * Java requires. It then stores each view argument in its field without any check, so whatever
   * the caller passes is exactly what the public fields expose.
   */
  protected FragmentWifiCheckMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardHistory, ConstraintLayout cardLayout, MaterialCardView cardStatus,
      View divider, View divider2, View dividerEnabled, Group expandGroup,
      ImageFilterView imageStatus, ImageView imageWifi, ImageView imgHistoryArrow,
      ImageView imgMore, ConstraintLayout layoutHistory, ConstraintLayout navMenuHome,
      SwitchCompat switchEnabled, TextView textBssidName, TextView textBssidValue,
      TextView textDeviceStatus, TextView textHistory, TextView textHistoryDangerCount,
      TextView textHistoryDescription, TextView textIpadress, TextView textIpadressValue,
      TextView textNetworkValue, TextView textSSID, TextView textSsidName, TextView textSsidValue,
      TextView textTitle, TextView textWifiMenu, TextView textWifiScanEnabled,
      TextView textWifiStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardHistory = cardHistory;
    this.cardLayout = cardLayout;
    this.cardStatus = cardStatus;
    this.divider = divider;
    this.divider2 = divider2;
    this.dividerEnabled = dividerEnabled;
    this.expandGroup = expandGroup;
    this.imageStatus = imageStatus;
    this.imageWifi = imageWifi;
    this.imgHistoryArrow = imgHistoryArrow;
    this.imgMore = imgMore;
    this.layoutHistory = layoutHistory;
    this.navMenuHome = navMenuHome;
    this.switchEnabled = switchEnabled;
    this.textBssidName = textBssidName;
    this.textBssidValue = textBssidValue;
    this.textDeviceStatus = textDeviceStatus;
    this.textHistory = textHistory;
    this.textHistoryDangerCount = textHistoryDangerCount;
    this.textHistoryDescription = textHistoryDescription;
    this.textIpadress = textIpadress;
    this.textIpadressValue = textIpadressValue;
    this.textNetworkValue = textNetworkValue;
    this.textSSID = textSSID;
    this.textSsidName = textSsidName;
    this.textSsidValue = textSsidValue;
    this.textTitle = textTitle;
    this.textWifiMenu = textWifiMenu;
    this.textWifiScanEnabled = textWifiScanEnabled;
    this.textWifiStatus = textWifiStatus;
  }

  /**
   * Abstract, so the concrete binding decides how the model is stored and which views refresh. The
   * annotation allows null.
   */
  public abstract void setViewModel(@Nullable WifiCheckMainViewModel viewModel);

  /**
   * Returns mViewModel as it stands, which is null before any model has been assigned.
   */
  @Nullable
  public WifiCheckMainViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Supplies the default component and passes root and attachToRoot through unchanged to the
   * four-argument overload.
   */
  @NonNull
  public static FragmentWifiCheckMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWifiCheckMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_wifi_check_main under root, attaching it only when
    // attachToRoot is true, and returns the binding. The explicit type argument sets the return
    // type, so no cast is needed.
    return ViewDataBinding.<FragmentWifiCheckMainBinding>inflateInternal(inflater, R.layout.fragment_wifi_check_main, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is not attached anywhere and the caller must add
   * it to a view tree.
   */
  @NonNull
  public static FragmentWifiCheckMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWifiCheckMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, LayoutInflater ignores the root element's layout parameters, so a parent
    // set later has to supply its own.
    return ViewDataBinding.<FragmentWifiCheckMainBinding>inflateInternal(inflater, R.layout.fragment_wifi_check_main, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one.
   */
  public static FragmentWifiCheckMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWifiCheckMainBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind builds the binding for view against the given layout id, but its
    // declared type is ViewDataBinding, hence the cast. The cast assumes view was inflated from
    // fragment_wifi_check_main.
    return (FragmentWifiCheckMainBinding)bind(component, view, R.layout.fragment_wifi_check_main);
  }
}
