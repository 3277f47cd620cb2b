/*
 * Declares the ringtone row's eight views and its two variables, ringtone and handler, and leaves
 * the binding logic to a subclass. inflate builds the ringtone_row layout through inflateInternal,
 * which returns that subclass. The subclass's setters store mRingtone and mHandler, which the
 * getters return. Only the name text is driven by a variable; the equalizer, progress bars and
 * status icons are exposed as fields for other code to change directly.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tellavex.sms.ringtone.R;
import com.tellavex.sms.ringtone.data.model.other.Ringtone;
import com.tellavex.sms.ringtone.ui.custom.EqualizerView;
import com.tellavex.sms.ringtone.ui.fragment.home.listring.RingtoneClickHandler;

/**
 * One ringtone row of the list (layout ringtone_row). The name comes from the ringtone variable;
 * the play button calls handler.onPlayClick, the row and iconOpenDetail call handler.onDetailClick.
 * The playing state (equalizer, progress, icons) is driven by the adapter's view holder.
 */
public abstract class RingtoneRowBinding extends ViewDataBinding {
  @NonNull
  public final EqualizerView equalizerRow;

  @NonNull
  public final ImageView iconFavoriteStatus;

  @NonNull
  public final ImageView iconOpenDetail;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ProgressBar progressBarTimeRingDetail;

  @NonNull
  public final ProgressBar progressLoadingRingtone;

  @NonNull
  public final TextView ringtoneName;

  @NonNull
  public final LinearLayout viewRightItemRing;

  /**
   * The subclass uses only its name, as both the row text and that text view's transition name;
   * null clears both.
   */
  @Bindable
  protected Ringtone mRingtone;

  /**
   * Read by the subclass at click time, not when bound; null makes all three click targets do
   * nothing.
   */
  @Bindable
  protected RingtoneClickHandler mHandler;

  /**
   * Views are passed in this parameter order, which differs from their slot numbers in the
   * subclass. For example, playButton is slot 1 but the fourth view argument here.
   */
  protected RingtoneRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EqualizerView equalizerRow, ImageView iconFavoriteStatus, ImageView iconOpenDetail,
      ImageView playButton, ProgressBar progressBarTimeRingDetail,
      ProgressBar progressLoadingRingtone, TextView ringtoneName, LinearLayout viewRightItemRing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.equalizerRow = equalizerRow;
    this.iconFavoriteStatus = iconFavoriteStatus;
    this.iconOpenDetail = iconOpenDetail;
    this.playButton = playButton;
    this.progressBarTimeRingDetail = progressBarTimeRingDetail;
    this.progressLoadingRingtone = progressLoadingRingtone;
    this.ringtoneName = ringtoneName;
    this.viewRightItemRing = viewRightItemRing;
  }

  public abstract void setRingtone(@Nullable Ringtone ringtone);

  @Nullable
  public Ringtone getRingtone() {
    return mRingtone;
  }

  public abstract void setHandler(@Nullable RingtoneClickHandler handler);

  @Nullable
  public RingtoneClickHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static RingtoneRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Returns the concrete subclass; attachToRoot keeps LayoutInflater's meaning.
    return ViewDataBinding.<RingtoneRowBinding>inflateInternal(inflater, R.layout.ringtone_row,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
