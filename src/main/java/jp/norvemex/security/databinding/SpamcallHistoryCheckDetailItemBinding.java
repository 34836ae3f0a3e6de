/*
 * Declares the data-binding type for a detail row in the call-history check list. It holds a check
 * box, an icon, a root ConstraintLayout and text views for title, date and time, and declares no
 * bindable variables. The static inflate and bind methods all end in ViewDataBinding's
 * inflateInternal or bind for this one layout. The overloads without a component fill in
 * DataBindingUtil's default component, and the deprecated ones take a component explicitly.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;

public abstract class SpamcallHistoryCheckDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox check;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTitle;

  /**
   * Only stores the view references after the superclass has recorded the component, the root and
   * the number of observable slots.
   */
  protected SpamcallHistoryCheckDetailItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox check, ImageView imageIcon, ConstraintLayout rootLayout,
      TextView textDate, TextView textTime, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.imageIcon = imageIcon;
    this.rootLayout = rootLayout;
    this.textDate = textDate;
    this.textTime = textTime;
    this.textTitle = textTitle;
  }

  @NonNull
  public static SpamcallHistoryCheckDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the parent and the attach flag are passed through
    // unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpamcallHistoryCheckDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout against root with the given attach flag and returns the
    // binding for it.
    return ViewDataBinding.<SpamcallHistoryCheckDetailItemBinding>inflateInternal(inflater, R.layout.spamcall_history_check_detail_item, root, attachToRoot, component);
  }

  @NonNull
  public static SpamcallHistoryCheckDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row, because the component overload passes a null parent with attach set
    // to false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpamcallHistoryCheckDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SpamcallHistoryCheckDetailItemBinding>inflateInternal(inflater, R.layout.spamcall_history_check_detail_item, null, false, component);
  }

  @NonNull
  public static SpamcallHistoryCheckDetailItemBinding bind(@NonNull View view) {
    // Uses the default component so that callers need only the inflated view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpamcallHistoryCheckDetailItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast works only when the view came from this layout; otherwise the lookup does not
    // produce this binding type.
    return (SpamcallHistoryCheckDetailItemBinding)bind(component, view, R.layout.spamcall_history_check_detail_item);
  }
}
