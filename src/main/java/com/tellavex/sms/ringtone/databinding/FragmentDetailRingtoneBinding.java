/*
 * Declares typed fields for the ringtone detail screen: playback controls, the favorite, download,
 * delete and setting actions, the four set-as options, the time labels, the equalizer view and
 * several overlay layouts. The subclass fills every field from its mapped view array through the
 * constructor and attaches click listeners to the action views. Those listeners forward to
 * whichever DetailRingtoneViewModel is held in the bindable fragment field at the moment of the
 * click.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.tellavex.sms.ringtone.ui.custom.EqualizerView;
import com.tellavex.sms.ringtone.ui.fragment.detailringtone.DetailRingtoneViewModel;

public abstract class FragmentDetailRingtoneBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adPlaceDetail;

  /**
   * A click here calls onOptionClick(3). Ringtone, contact and notification below map to 0, 1 and 2.
   */
  @NonNull
  public final TextView textOptionAlarm;

  @NonNull
  public final TextView textOptionRingtone;

  @NonNull
  public final TextView textOptionContact;

  @NonNull
  public final TextView textOptionNotification;

  @NonNull
  public final CardView cardViewSetting;

  /**
   * Filled from the equalizerRow constructor parameter (id equalizerRow), so code that looks this
   * view up by id must use that id, not this field's name.
   */
  @NonNull
  public final EqualizerView visualizer;

  /**
   * iconPlay, iconNext, iconDownload, iconSetting, iconPrevious and iconDeleteDetail get click
   * listeners in the subclass; iconFavoriteDetail does not.
   */
  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ImageView iconNext;

  @NonNull
  public final ImageView iconFavoriteDetail;

  @NonNull
  public final ImageView iconDownload;

  @NonNull
  public final ImageView iconSetting;

  @NonNull
  public final ImageView iconPrevious;

  @NonNull
  public final ImageView iconDeleteDetail;

  @NonNull
  public final ImageView imgRingtone;

  @NonNull
  public final RelativeLayout layoutDownload;

  @NonNull
  public final RelativeLayout layoutToastNeedDownload;

  @NonNull
  public final ProgressBar progressLoadingRingtone;

  @NonNull
  public final TextView textDeleteDetail;

  @NonNull
  public final TextView textDownloadDetail;

  @NonNull
  public final TextView textFavoriteDetail;

  @NonNull
  public final TextView textSettingDetail;

  /**
   * txtCurrentTime and txtMaxTime come from the textCurrentTime and textMaxTime parameters, which
   * are backed by the ids txt_current_time and txt_max_time.
   */
  @NonNull
  public final TextView txtCurrentTime;

  @NonNull
  public final TextView txtMaxTime;

  @NonNull
  public final TextView txtSetOnline;

  @NonNull
  public final View viewBgHideDetail;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * The subclass's click handler reads this field on each click. Replacing it retargets clicks
   * without re-attaching listeners, and while it is null, clicks do nothing.
   */
  @Bindable
  protected DetailRingtoneViewModel fragment;

  /**
   * The implementation stores the value, sets its fragment dirty bit and notifies property id 1.
   */
  public abstract void setFragment(DetailRingtoneViewModel fragment);

  /**
   * Arguments must arrive in exactly this order. Many neighbouring parameters share a type
   * (ImageViews, TextViews, RelativeLayouts, Guidelines), so a swap compiles and binds the wrong
   * view to a field.
   */
  protected FragmentDetailRingtoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout adPlaceDetail, TextView textOptionAlarm, TextView textOptionRingtone,
      TextView textOptionContact, TextView textOptionNotification, CardView cardViewSetting,
      ConstraintLayout containerDetail, RelativeLayout containerEqualizer,
      RelativeLayout containerTimeDisplay, EqualizerView equalizerRow, Guideline guideline1,
      Guideline guideline2, Guideline guideline3, ImageView iconPlay, ImageView iconNext,
      ImageView iconFavoriteDetail, ImageView iconDownload, ImageView iconSetting,
      ImageView iconPrevious, ImageView iconDeleteDetail, ImageView imgRingtone,
      RelativeLayout layoutDownload, RelativeLayout layoutNativeAds,
      LinearLayout layoutSettingDefault, RelativeLayout layoutToastNeedDownload,
      ProgressBar progressLoadingRingtone, TextView textDeleteDetail, TextView textDownloadDetail,
      TextView textFavoriteDetail, TextView textSettingDetail, TextView textCurrentTime,
      TextView textMaxTime, TextView textSetOnline, View viewBgHideDetail, ViewFlipper viewFlipper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adPlaceDetail = adPlaceDetail;
    this.textOptionAlarm = textOptionAlarm;
    this.textOptionRingtone = textOptionRingtone;
    this.textOptionContact = textOptionContact;
    this.textOptionNotification = textOptionNotification;
    this.cardViewSetting = cardViewSetting;
    this.visualizer = equalizerRow;
    this.iconPlay = iconPlay;
    this.iconNext = iconNext;
    this.iconFavoriteDetail = iconFavoriteDetail;
    this.iconDownload = iconDownload;
    this.iconSetting = iconSetting;
    this.iconPrevious = iconPrevious;
    this.iconDeleteDetail = iconDeleteDetail;
    this.imgRingtone = imgRingtone;
    this.layoutDownload = layoutDownload;
    this.layoutToastNeedDownload = layoutToastNeedDownload;
    this.progressLoadingRingtone = progressLoadingRingtone;
    this.textDeleteDetail = textDeleteDetail;
    this.textDownloadDetail = textDownloadDetail;
    this.textFavoriteDetail = textFavoriteDetail;
    this.textSettingDetail = textSettingDetail;
    this.txtCurrentTime = textCurrentTime;
    this.txtMaxTime = textMaxTime;
    this.txtSetOnline = textSetOnline;
    this.viewBgHideDetail = viewBgHideDetail;
    this.viewFlipper = viewFlipper;
  }
}
