/*
 * Gives typed access to the news screen's error text and list view, and creates the binding from
 * fragment_news. The inflate overloads differ only in their parent and attach settings, and they
 * default the component from DataBindingUtil. bind attaches to an already-inflated view, and every
 * result is cast from the library's return value to this type.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.norvemex.security.R;

public abstract class FragmentNewsBinding extends ViewDataBinding {
  @NonNull
  public final TextView textNewsNetworkError;

  @NonNull
  public final RecyclerView viewNewsList;

  /**
   * The two views have different types, so the subclass cannot pass them in swapped order without
   * a compile error.
   */
  protected FragmentNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textNewsNetworkError, RecyclerView viewNewsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textNewsNetworkError = textNewsNetworkError;
    this.viewNewsList = viewNewsList;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root to a container.
    return (FragmentNewsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_news, null, false, component);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is null, attachToRoot has nothing to attach to and the view is returned
    // unattached.
    return (FragmentNewsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_news, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewsBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails if the view was not inflated from fragment_news.
    return (FragmentNewsBinding)bind(component, view, R.layout.fragment_news);
  }
}
