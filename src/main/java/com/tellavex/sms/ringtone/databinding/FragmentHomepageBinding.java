/*
 * Declares the homepage layout's root container and funny-ringtone RecyclerView, plus two bindable
 * variables: a HomePageViewModel and a FunnyRingAdapter used as the listener. The subclass sets
 * both variables and binds them onto the list.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavex.sms.ringtone.ui.fragment.home.homepage.FunnyRingAdapter;
import com.tellavex.sms.ringtone.ui.fragment.home.homepage.HomePageViewModel;

public abstract class FragmentHomepageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView rvFunny;

  @Bindable
  protected HomePageViewModel homeViewModel;

  @Bindable
  protected FunnyRingAdapter homeListener;

  /**
   * Receives the root container, the list and a text view, in the order of slots 0, 1 and 2 of the
   * subclass's mapped array.
   */
  protected FragmentHomepageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, RecyclerView rvFunny, TextView textInfoAppName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.rvFunny = rvFunny;
  }

  public abstract void setViewModel(@Nullable HomePageViewModel viewModel);

  public abstract void setListener(@Nullable FunnyRingAdapter homeListener);
}
