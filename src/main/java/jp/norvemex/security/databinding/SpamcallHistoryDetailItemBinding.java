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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import jp.norvemex.security.R;

/**
 * Row of the call history detail list.
 */
public abstract class SpamcallHistoryDetailItemBinding extends ViewDataBinding {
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

  protected SpamcallHistoryDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox check, ImageView imageIcon, ConstraintLayout rootLayout, TextView textDate, TextView textTime, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.imageIcon = imageIcon;
    this.rootLayout = rootLayout;
    this.textDate = textDate;
    this.textTime = textTime;
    this.textTitle = textTitle;
  }

  @NonNull
  public static SpamcallHistoryDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpamcallHistoryDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SpamcallHistoryDetailItemBinding>inflateInternal(inflater, R.layout.spamcall_history_detail_item, root, attachToRoot, component);
  }

  @NonNull
  public static SpamcallHistoryDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpamcallHistoryDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SpamcallHistoryDetailItemBinding>inflateInternal(inflater, R.layout.spamcall_history_detail_item, null, false, component);
  }

  public static SpamcallHistoryDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpamcallHistoryDetailItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SpamcallHistoryDetailItemBinding)bind(component, view, R.layout.spamcall_history_detail_item);
  }
}
