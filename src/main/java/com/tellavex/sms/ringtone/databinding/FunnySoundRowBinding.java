/*
 * Declares the row's views and its single variable, funny, and leaves the binding logic to a
 * subclass. inflate goes through the data binding library's inflateInternal with the
 * funny_sound_row layout id, which yields the concrete subclass built for that layout. That
 * subclass's setFunny stores the value in mFunny, which getFunny returns.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tellavex.sms.ringtone.R;
import com.tellavex.sms.ringtone.data.model.api.FunnyRingInfo;

/**
 * One category row of the home list (layout funny_sound_row). The whole row, layoutItemFunny, is
 * the click target; the name and picture come from the funny variable.
 */
public abstract class FunnySoundRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgFunny;

  @NonNull
  public final FrameLayout layoutItemFunny;

  @NonNull
  public final TextView txtNameFunny;

  /**
   * Written only through setFunny in the subclass. Null is allowed and produces an empty name and
   * a null image url on the next rebind.
   */
  @Bindable
  protected FunnyRingInfo mFunny;

  /**
   * The views arrive already resolved by the subclass. _localFieldCount is the number of
   * observable fields the subclass tracks.
   */
  protected FunnySoundRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgFunny, FrameLayout layoutItemFunny, TextView txtNameFunny) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgFunny = imgFunny;
    this.layoutItemFunny = layoutItemFunny;
    this.txtNameFunny = txtNameFunny;
  }

  public abstract void setFunny(@Nullable FunnyRingInfo funny);

  @Nullable
  public FunnyRingInfo getFunny() {
    return mFunny;
  }

  @NonNull
  public static FunnySoundRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot has LayoutInflater's meaning: with false the row comes back unattached, and
    // root is used only for layout params.
    return ViewDataBinding.<FunnySoundRowBinding>inflateInternal(inflater, R.layout.funny_sound_row,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
