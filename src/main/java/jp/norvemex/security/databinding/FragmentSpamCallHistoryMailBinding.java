package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import jp.norvemex.security.R;
import jp.norvemex.security.spammessage.viewmodel.SpamMessageHistoryViewModel;

/**
 * Binding for the spam message history list.
 */
public abstract class FragmentSpamCallHistoryMailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerMails;

  @NonNull
  public final TextView textEmptyTitle;

  @Bindable
  protected SpamMessageHistoryViewModel mMessageViewModel;

  protected FragmentSpamCallHistoryMailBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerMails, TextView textEmptyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerMails = recyclerMails;
    this.textEmptyTitle = textEmptyTitle;
  }

  public abstract void setMessageViewModel(@Nullable SpamMessageHistoryViewModel messageViewModel);

  @Nullable
  public SpamMessageHistoryViewModel getMessageViewModel() {
    return mMessageViewModel;
  }

  @NonNull
  public static FragmentSpamCallHistoryMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallHistoryMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpamCallHistoryMailBinding>inflateInternal(inflater, R.layout.fragment_spam_call_history_mail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpamCallHistoryMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpamCallHistoryMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpamCallHistoryMailBinding>inflateInternal(inflater, R.layout.fragment_spam_call_history_mail, null, false, component);
  }

  public static FragmentSpamCallHistoryMailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpamCallHistoryMailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSpamCallHistoryMailBinding)bind(component, view, R.layout.fragment_spam_call_history_mail);
  }
}
