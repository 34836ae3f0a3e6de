/*
 * Declares the binding for the whitelist-add layout: it holds final references to eight of its
 * views plus a bindable view model, and offers static factories that either inflate the layout or
 * bind an existing view. Each inflate and bind overload ends in the library's inflateInternal or
 * bind with the layout resource, and the overloads without a component argument pass the default
 * component. A concrete subclass supplies setViewModel.
 */
package jp.norvemex.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.norvemex.security.R;
import jp.norvemex.security.sagiwall.menu.SagiwallWhitelistViewModel;

public abstract class FragmentSagiwallWhiteListAddBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonEntryWhiteList;

  @NonNull
  public final EditText editTextWhiteListTitle;

  @NonNull
  public final EditText editTextWhiteListUrl;

  @NonNull
  public final ImageButton imageButtonTitleDelete;

  @NonNull
  public final ImageButton imageButtonUrlDelete;

  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final TextView textWhiteListTitle;

  @NonNull
  public final TextView textWhiteListUrl;

  /**
   * Stays null until a subclass's setViewModel stores a value. getViewModel returns it as is.
   */
  @Bindable
  protected SagiwallWhitelistViewModel mViewModel;

  /**
   * Receives views the subclass has already located and keeps each one in a final field.
   * _localFieldCount tells the base class how many observable slots to allocate.
   */
  protected FragmentSagiwallWhiteListAddBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button buttonEntryWhiteList, EditText editTextWhiteListTitle,
      EditText editTextWhiteListUrl, ImageButton imageButtonTitleDelete,
      ImageButton imageButtonUrlDelete, ScrollView rootScrollView, TextView textWhiteListTitle,
      TextView textWhiteListUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonEntryWhiteList = buttonEntryWhiteList;
    this.editTextWhiteListTitle = editTextWhiteListTitle;
    this.editTextWhiteListUrl = editTextWhiteListUrl;
    this.imageButtonTitleDelete = imageButtonTitleDelete;
    this.imageButtonUrlDelete = imageButtonUrlDelete;
    this.rootScrollView = rootScrollView;
    this.textWhiteListTitle = textWhiteListTitle;
    this.textWhiteListUrl = textWhiteListUrl;
  }

  public abstract void setViewModel(@Nullable SagiwallWhitelistViewModel viewModel);

  @Nullable
  public SagiwallWhitelistViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSagiwallWhiteListAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the result is the same as calling the
    // component-taking overload with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSagiwallWhiteListAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSagiwallWhiteListAddBinding>inflateInternal(inflater, R.layout.fragment_sagiwall_white_list_add, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSagiwallWhiteListAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSagiwallWhiteListAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy itself.
    return ViewDataBinding.<FragmentSagiwallWhiteListAddBinding>inflateInternal(inflater, R.layout.fragment_sagiwall_white_list_add, null, false, component);
  }

  public static FragmentSagiwallWhiteListAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSagiwallWhiteListAddBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already-inflated view of this layout through the base class and casts the result to
    // this binding type.
    return (FragmentSagiwallWhiteListAddBinding)bind(component, view, R.layout.fragment_sagiwall_white_list_add);
  }
}
