/*
 * Declares the more-apps row's image and name views and its viewModel variable, and leaves the
 * binding work to a subclass. inflate loads moreapp_row_list_ringtone through inflateInternal with
 * the default binding component, which returns that subclass. Its setViewModel stores the model in
 * mViewModel, which getViewModel returns and the click handler reads.
 */
package com.tellavex.sms.ringtone.databinding;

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

import com.tellavex.sms.ringtone.R;
import com.tellavex.sms.ringtone.ui.activity.main.adapter.MoreAppItemViewModel;

/**
 * One more-apps row (layout moreapp_row_list_ringtone): the app's icon and name from the viewModel
 * variable; a tap on the row opens the app's link (viewModel.openUrl()).
 */
public abstract class MoreappRowListRingtoneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgMoreApp;

  @NonNull
  public final TextView txtMoreAppName;

  /**
   * Null is allowed; the subclass then shows no name or image and ignores taps.
   */
  @Bindable
  protected MoreAppItemViewModel mViewModel;

  protected MoreappRowListRingtoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgMoreApp, TextView txtMoreAppName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgMoreApp = imgMoreApp;
    this.txtMoreAppName = txtMoreAppName;
  }

  public abstract void setViewModel(@Nullable MoreAppItemViewModel viewModel);

  @Nullable
  public MoreAppItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MoreappRowListRingtoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Pass attachToRoot as false when the caller adds the row to its parent itself, as with
    // LayoutInflater.
    return ViewDataBinding.<MoreappRowListRingtoneBinding>inflateInternal(inflater,
        R.layout.moreapp_row_list_ringtone, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
