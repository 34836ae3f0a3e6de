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
 * History row (call or message).
 */
public abstract class SpamcallHistoryItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox check;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textTitle;

  protected SpamcallHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox check, ImageView imageArrow, ImageView imageIcon, ConstraintLayout rootLayout, TextView textDate, TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.imageArrow = imageArrow;
    this.imageIcon = imageIcon;
    this.rootLayout = rootLayout;
    this.textDate = textDate;
    this.textTitle = textTitle;
  }

  @NonNull
  public static SpamcallHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpamcallHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SpamcallHistoryItemBinding>inflateInternal(inflater, R.layout.spamcall_history_item, root, attachToRoot, component);
  }

  @NonNull
  public static SpamcallHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpamcallHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SpamcallHistoryItemBinding>inflateInternal(inflater, R.layout.spamcall_history_item, null, false, component);
  }

  public static SpamcallHistoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpamcallHistoryItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SpamcallHistoryItemBinding)bind(component, view, R.layout.spamcall_history_item);
  }
}
