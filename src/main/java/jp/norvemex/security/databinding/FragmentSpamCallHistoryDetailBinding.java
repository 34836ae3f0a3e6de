package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryDetailViewModel;

/**
 * Binding for the call history detail screen of one number.
 */
public abstract class FragmentSpamCallHistoryDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final RecyclerView recyclerCallHistory;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textNumber;

  @Bindable
  protected SpamCallHistoryDetailViewModel mViewModel;

  protected FragmentSpamCallHistoryDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageStatus, RecyclerView recyclerCallHistory, TextView textName, TextView textNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageStatus = imageStatus;
    this.recyclerCallHistory = recyclerCallHistory;
    this.textName = textName;
    this.textNumber = textNumber;
  }

  public abstract void setViewModel(@Nullable SpamCallHistoryDetailViewModel viewModel);

  @Nullable
  public SpamCallHistoryDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpamCallHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpamCallHistoryDetailBinding>inflateInternal(inflater, R.layout.fragment_spam_call_history_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpamCallHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpamCallHistoryDetailBinding>inflateInternal(inflater, R.layout.fragment_spam_call_history_detail, null, false, component);
  }

  public static FragmentSpamCallHistoryDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamCallHistoryDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSpamCallHistoryDetailBinding)bind(component, view, R.layout.fragment_spam_call_history_detail);
  }
}
