package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import jp.norvemex.security.R;
import jp.norvemex.security.spamcall.viewmodel.SpamCallHistoryViewModel;

/**
 * Binding for the incoming tab of the call history.
 */
public abstract class FragmentSpamCallHistoryIncomingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RecyclerView recyclerIncoming;

  @NonNull
  public final TextView textEmptyTitle;

  @Bindable
  protected SpamCallHistoryViewModel mViewModel;

  protected FragmentSpamCallHistoryIncomingBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout emptyLayout, RecyclerView recyclerIncoming, TextView textEmptyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.recyclerIncoming = recyclerIncoming;
    this.textEmptyTitle = textEmptyTitle;
  }

  public abstract void setViewModel(@Nullable SpamCallHistoryViewModel viewModel);

  @Nullable
  public SpamCallHistoryViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpamCallHistoryIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallHistoryIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpamCallHistoryIncomingBinding>inflateInternal(inflater, R.layout.fragment_spam_call_history_incoming, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpamCallHistoryIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallHistoryIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpamCallHistoryIncomingBinding>inflateInternal(inflater, R.layout.fragment_spam_call_history_incoming, null, false, component);
  }

  public static FragmentSpamCallHistoryIncomingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamCallHistoryIncomingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSpamCallHistoryIncomingBinding)bind(component, view, R.layout.fragment_spam_call_history_incoming);
  }
}
