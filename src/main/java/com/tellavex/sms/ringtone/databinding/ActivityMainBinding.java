/*
 * Holds typed references to the main activity's views: the app bar, toolbar, drawer, header icons
 * and title, the more-app list, and the bindings of the two included layouts. A subclass casts
 * each view out of the array that the data binding library maps from the inflated layout. It
 * passes them in a fixed order to the constructor here, which keeps a subset as public final
 * fields. Callers then reach views through these fields instead of findViewById, and supply a
 * MainViewModel through setViewModel.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.tellavex.sms.ringtone.ui.activity.main.MainViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final DrawerLayout drawerMenu;

  @NonNull
  public final ImageView iconAppHome;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final ImageView iconMenu;

  @NonNull
  public final AdBannerBinding layoutAds;

  @NonNull
  public final LayoutItemMenuBinding layoutItemMenu;

  @NonNull
  public final RelativeLayout layoutViewToolbar;

  @NonNull
  public final LinearLayout moreAppContainer;

  @NonNull
  public final RecyclerView rvMoreApp;

  @NonNull
  public final TextView titleTop;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The subclass must pass views in exactly this parameter order. Several share a type (three
   * ImageViews, four TextViews), so swapping two arguments still compiles but wires the wrong view
   * into a field.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, TextView contactEmail, DrawerLayout drawerMenu, ImageView iconAppHome,
      ImageView iconBack, ImageView iconMenu, AdBannerBinding layoutAds,
      LayoutItemMenuBinding layoutItemMenu, RelativeLayout layoutViewToolbar,
      LinearLayout moreAppContainer, FragmentContainerView navHostFragment,
      NavigationView navigationView, RecyclerView rvMoreApp, TextView titleContactEmail,
      TextView titleMoreApp, TextView titleTop, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.drawerMenu = drawerMenu;
    this.iconAppHome = iconAppHome;
    this.iconBack = iconBack;
    this.iconMenu = iconMenu;
    this.layoutAds = layoutAds;
    this.layoutItemMenu = layoutItemMenu;
    this.layoutViewToolbar = layoutViewToolbar;
    this.moreAppContainer = moreAppContainer;
    this.rvMoreApp = rvMoreApp;
    this.titleTop = titleTop;
    this.toolbar = toolbar;
  }

  /**
   * The implementation's setVariable routes variable id 6 here, casting the value to
   * MainViewModel.
   */
  public abstract void setViewModel(@Nullable MainViewModel viewModel);
}
