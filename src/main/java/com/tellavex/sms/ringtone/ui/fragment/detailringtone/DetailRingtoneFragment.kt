/*
 * Shows one ringtone's detail screen. It plays the ringtone through the shared RingtonePlayer
 * singleton, steps back and forth through the list held in AppSession, and lets the user download,
 * delete, favourite or set the ringtone. Playback callbacks drive the time labels and a
 * CountDownTimer that flips a ViewFlipper between the main page and a native ad page, tracked by
 * the isMainPageShown and isAdPageShown flags. Setting a ringtone runs through permission
 * requests, a contact picker and dialogs whose answers arrive as EventBus DialogEvents, and each
 * step calls applyRingtoneSetting again until every prerequisite holds. Downloads can be gated
 * behind a rewarded ad, with rewarded ids kept in PreferenceStore and downloaded files mirrored
 * between AppSession and a JSON preference.
 */
package com.tellavex.sms.ringtone.ui.fragment.detailringtone

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.transition.TransitionInflater

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.gson.Gson
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.ads.AdManager
import com.tellavex.sms.ringtone.analytics.CrashReporter
import com.tellavex.sms.ringtone.app.MainApplication
import com.tellavex.sms.ringtone.base.fragment.BaseBindingFragment
import com.tellavex.sms.ringtone.data.model.other.RingSetType
import com.tellavex.sms.ringtone.data.model.other.Ringtone
import com.tellavex.sms.ringtone.data.model.other.SetRingtoneResult
import com.tellavex.sms.ringtone.databinding.FragmentDetailRingtoneBinding
import com.tellavex.sms.ringtone.event.AdUnavailableEvent
import com.tellavex.sms.ringtone.event.DialogEvent
import com.tellavex.sms.ringtone.event.OpenAdsEvent
import com.tellavex.sms.ringtone.event.ShowRateEvent
import com.tellavex.sms.ringtone.event.UpdateListEvent
import com.tellavex.sms.ringtone.image.ImageLoader
import com.tellavex.sms.ringtone.manager.AppSession
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.player.RingtonePlayer
import com.tellavex.sms.ringtone.player.RingtonePlayerCallback
import com.tellavex.sms.ringtone.utils.AppListUtils
import com.tellavex.sms.ringtone.utils.AppLog

import com.google.android.material.transition.MaterialContainerTransform

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the view for DetailRingtoneViewModel, as the playback callback for RingtonePlayer and as
 * the rewarded-ad listener, so most public methods here are called back from those objects rather
 * than from the layout directly.
 */
class DetailRingtoneFragment : BaseBindingFragment<FragmentDetailRingtoneBinding, DetailRingtoneViewModel>(), DetailRingtoneView, RingtonePlayerCallback, lib.ads.reward.api.callback.RewardAdListener {

	/**
	 * Must be filled from the arguments in onCreate before onViewCreated reads it; refreshUi and
	 * loadCurrentRingtone later replace it with the list entry at currentIndex.
	 */
	lateinit var ringtone: Ringtone
	/**
	 * Kind of setting in progress. 1 adds the contact permission and contact picker to the flow,
	 * and showRewardSetting sets 4, which makes showSettingLoading show the downloading text and
	 * routes permission results to applySetting.
	 */
	private var typeSetRing = 0
	/**
	 * Contact chosen in the picker (request 103); cleared in onClickSetting so a new setting never
	 * reuses an earlier contact.
	 */
	private var contactUri: Uri? = null
	/**
	 * Saved URI from the last successful setting, later passed as a string to the dialog opened
	 * for event type 1002.
	 */
	private var uri: Uri? = null
	private var isSettingPanelVisible = false
	private var nativeAd: NativeAd? = null
	lateinit var animShowSettingDefault: Animation
	lateinit var animHideSettingDefault: Animation
	/**
	 * Cached duration for the time labels; 0 means not read yet, so updateTimeLabels fetches it on
	 * its next call.
	 */
	private var maxTimeMillis: Long = 0
	/**
	 * Position of ringtone in AppSession.listRingtone; -1 when indexOf finds no equal entry.
	 */
	private var currentIndex = 0
	private var ringtoneCount = 0

	/**
	 * Flags mirroring which ViewFlipper child is on screen, so showNext and showPrevious are never
	 * called twice in a row for the same page.
	 */
	private var isMainPageShown = false
	private var isAdPageShown = false
	/**
	 * Set when a reward is earned and consumed in onResume, so the download starts once the
	 * fragment is back in the foreground.
	 */
	private var isRewardPending = false
	/**
	 * Set when the rewarded ad fails to load, which makes isDownloaded return true and lets the
	 * download go ahead without a reward.
	 */
	private var allowWithoutReward = false
	/**
	 * Read in onViewCreated, where "2" switches the toolbar style from 3 to 6.
	 */
	private var categoryId: String? = "1"

	/**
	 * Total run of the countdown; each tick computes the elapsed time as countDownMillis minus
	 * millisUntilFinished.
	 */
	val countDownMillis = 100000L
	val adIntervalMillis = 5000L
	// shortest ringtone duration for which the ad page may be flipped in
	private val adThresholdMillis = 15000L

	private val mainHandler = Handler(Looper.getMainLooper())
	/**
	 * Ticks once per second after restartCountDown. Example: with millisUntilFinished at 94000,
	 * 6000 ms have passed, which is at least adIntervalMillis, so the ad page shows if
	 * shouldShowAdPage allows it.
	 */
	private val countDownTimer = object : CountDownTimer(countDownMillis, 1000) {
		override fun onTick(millisUntilFinished: Long) {
			val player = RingtonePlayer.getInstance()
			// Near the end of playback the main page comes back and the timer stops. Example:
			// duration 20000 and position 15000 leave 5000 ms, which is at most 6000, so it flips
			// back.
			if (player.duration > 0 && player.duration - player.currentPosition <= 6000) {
				flipBackToMainPage()
				cancel()
				return
			}
			if (countDownMillis - millisUntilFinished >= adIntervalMillis && shouldShowAdPage()) {
				showAdPage()
			}
		}

		override fun onFinish() {
			flipBackToMainPage()
		}
	}

	/**
	 * Animated return from the ad page; the flipper only moves when the ad page is up, but the
	 * flag reset and timer cancel happen every time.
	 */
	private fun flipBackToMainPage() {
		if (isAdPageShown) {
			isMainPageShown = true
			mBinding.viewFlipper.showPrevious()
		}
		isAdPageShown = false
		countDownTimer.cancel()
	}

	/**
	 * Opens the permission dialog with the current setting type; navigation exceptions are logged
	 * and reported as analytics events instead of crashing.
	 */
	private fun navigateToSettingDialog() {
		try {
			val action = DetailRingtoneFragmentDirections.showPermissionAction().apply {
				setTypeRing(typeSetRing)
			}
			Navigation.findNavController(requireView()).navigate(action)
		} catch (e: IllegalStateException) {
			AppLog.Logger.logException(e, "onDialogEvent error $e")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_state_exception", 1)
		} catch (e: IllegalArgumentException) {
			AppLog.Logger.logException(e, "onDialogEvent error $e")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_argument_exception", 1)
		} catch (e: Exception) {
			AppLog.Logger.logException(e, "onDialogEvent error $e")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_exception", 1)
		}
	}

	/**
	 * Checks one prerequisite per call in a fixed order: storage permission (111), contact
	 * permission when the type is 1 (102), a picked contact when the type is 1 (103), and only
	 * then the actual setting. The permission and activity results call this method again, so the
	 * chain moves forward one step per round trip.
	 */
	private fun applyRingtoneSetting() {
		val linkConfig = AppListUtils.linkConfig
		if (!linkConfig.hasStoragePermissions(requireContext())) {
			requestPermissions(linkConfig.getStoragePermissions(), 111)
		} else if (typeSetRing == 1 && !linkConfig.hasContactPermissions(requireContext())) {
			requestPermissions(linkConfig.getContactPermissions(), 102)
		} else if (typeSetRing == 1 && contactUri == null) {
			startActivityForResult(
				Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
				103
			)
		} else {
			showSettingLoading(typeSetRing)
			viewModel.setRingtone(typeSetRing, ringtone, contactUri)
		}
	}

	/**
	 * Rebuilds the screen after Next or Previous: clears the timer and labels, jumps to the main
	 * page without animation, reloads the ringtone, favourite icon, ad and image, then plays.
	 */
	private fun refreshUi() {
		isAdPageShown = false
		resetTimeLabels()
		showMainPageInstantly()
		RingtonePlayer.getInstance().setAutoPlay(false)
		// Index 0 or -1 greys out Previous.
		setPreviousDisabled(currentIndex <= 0)
		// Example: with 5 ringtones and currentIndex 4, Next is disabled; an index outside 0 until
		// 5 leaves ringtone and the Next state unchanged.
		if (currentIndex in 0 until ringtoneCount) {
			setNextDisabled(currentIndex >= ringtoneCount - 1)
			loadCurrentRingtone()
		}
		updateFavoriteIcon()
		loadNativeAd()
		ImageLoader.loadImage(mBinding.imgRingtone, ringtone.imgUrl)
		RingtonePlayer.getInstance().play(ringtone, this)
	}

	/**
	 * Unlike flipBackToMainPage, this sets the displayed child directly, so it works even when the
	 * flags are out of step with the flipper; isMainPageShown starts false, so the first call
	 * always resets the child.
	 */
	private fun showMainPageInstantly() {
		if (!isMainPageShown) {
			isMainPageShown = true
			mBinding.viewFlipper.displayedChild = 0
		}
		countDownTimer.cancel()
	}

	private fun resetTimeLabels() {
		maxTimeMillis = 0
		mBinding.txtCurrentTime.setText(R.string.time_empty)
		mBinding.txtMaxTime.setText(R.string.time_empty)
	}

	private fun updateFavoriteIcon() {
		mBinding.iconFavoriteDetail.setImageResource(
			if (ringtone.favorite) R.drawable.icon_favorited_detail else R.drawable.icon_favorite_detail
		)
	}

	/**
	 * Returns early when the index is past the end of the session list, keeping the previous
	 * ringtone.
	 */
	private fun loadCurrentRingtone() {
		val session = AppSession.instance
		if (session.listRingtone.size <= currentIndex) return
		ringtone = session.listRingtone[currentIndex]
		mainActivity.setTitleText(ringtone.name)
	}

	private fun postUpdateListEvent() {
		EventBus.getDefault().post(UpdateListEvent())
	}

	/**
	 * Guarded by isAdPageShown so repeated timer ticks or events move the flipper forward only
	 * once.
	 */
	private fun showAdPage() {
		if (!isAdPageShown) {
			isMainPageShown = false
			mBinding.viewFlipper.showNext()
			isAdPageShown = true
		}
	}

	private fun restartCountDown() {
		countDownTimer.cancel()
		countDownTimer.start()
	}

	private fun animateSettingPanel(show: Boolean) {
		if (show) {
			mBinding.cardViewSetting.visibility = View.VISIBLE
			mBinding.iconSetting.setImageResource(R.drawable.ic_enable_setting)
			mBinding.cardViewSetting.startAnimation(animShowSettingDefault)
		} else {
			mBinding.cardViewSetting.visibility = View.GONE
			mBinding.iconSetting.setImageResource(R.drawable.ic_enable_setting)
			mBinding.cardViewSetting.startAnimation(animHideSettingDefault)
		}
	}

	/**
	 * Maps the setting type to the status text: 0 and 1 use the ringtone text, 2 the notification
	 * text, 4 the downloading text, and any other value the alarm text.
	 */
	private fun showSettingLoading(type: Int) {
		mBinding.viewBgHideDetail.visibility = View.VISIBLE
		mBinding.progressLoadingRingtone.visibility = View.VISIBLE
		mBinding.txtSetOnline.visibility = View.VISIBLE
		mBinding.txtSetOnline.text = requireContext().getString(
			when (type) {
				0, 1 -> R.string.set_ring_online
				2 -> R.string.set_notification_online
				4 -> R.string.downloading
				else -> R.string.set_alarm_online
			}
		)
	}

	/**
	 * Shows position plus one second, clamped to the cached duration. Example: with maxTimeMillis
	 * 30000, position 4200 shows 5200, while position 29500 gives 30500 and shows 30000; a
	 * position of 0 or less leaves the label unchanged.
	 */
	private fun updateTimeLabels() {
		if (maxTimeMillis == 0L) {
			maxTimeMillis = RingtonePlayer.getInstance().duration
			mBinding.txtMaxTime.text = AppListUtils.linkConfig.formatTime(maxTimeMillis)
		}
		val position = RingtonePlayer.getInstance().position
		if (position <= 0L) return
		val progress = position + 1000
		if (progress <= maxTimeMillis) {
			mBinding.txtCurrentTime.text = AppListUtils.linkConfig.formatTime(progress)
		} else {
			mBinding.txtCurrentTime.text = AppListUtils.linkConfig.formatTime(maxTimeMillis)
		}
	}

	/**
	 * Disabled buttons are also drawn at half opacity; setNextDisabled does the same for Next.
	 */
	private fun setPreviousDisabled(disabled: Boolean) {
		mBinding.iconPrevious.isEnabled = !disabled
		mBinding.iconPrevious.alpha = if (disabled) 0.5f else 1.0f
	}

	private fun setNextDisabled(disabled: Boolean) {
		mBinding.iconNext.isEnabled = !disabled
		mBinding.iconNext.alpha = if (disabled) 0.5f else 1.0f
	}

	/**
	 * Blocks repeated taps for 600 ms by turning off clickability; ClickEnableRunnable turns it
	 * back on.
	 */
	private fun disableClickBriefly(view: View) {
		view.isClickable = false
		Handler(Looper.getMainLooper()).postDelayed(ClickEnableRunnable(view), 600L)
	}

	override fun updateProgress(progress: Int) {
		updateTimeLabels()
	}

	/**
	 * Flips the remembered panel state and animates to the new one; onClickSetting resets the
	 * state to hidden.
	 */
	override fun toggleSettingPanel() {
		isSettingPanelVisible = !isSettingPanelVisible
		animateSettingPanel(isSettingPanelVisible)
	}

	fun onDeleteFailed() {
		Toast.makeText(requireContext(), R.string.delete_failed, Toast.LENGTH_SHORT).show()
	}

	override fun createViewModel(): DetailRingtoneViewModel {
		return ViewModelProvider(this, viewModelFactory).get(DetailRingtoneViewModel::class.java)
	}

	/**
	 * currentIndex can move past the list here; refreshUi checks the range before loading.
	 */
	override fun onNextRingtone() {
		currentIndex++
		refreshUi()
	}

	override fun onPreviousRingtone() {
		currentIndex--
		refreshUi()
	}

	/**
	 * Restarts the same ringtone when playback ends, so it keeps looping while the screen is open.
	 */
	override fun onPlaybackEnded() {
		mBinding.iconPlay.setImageResource(R.drawable.ic_pause_detail)
		mBinding.txtCurrentTime.setText(R.string.time_empty)
		mBinding.visualizer.start()
		RingtonePlayer.getInstance().play(ringtone, this)
	}

	/**
	 * Pausing starts the ad countdown, and an open setting panel is hidden.
	 */
	override fun onPlaybackPaused() {
		mBinding.iconPlay.setImageResource(R.drawable.ic_play_detail)
		mBinding.visualizer.stop()
		restartCountDown()
		if (mBinding.cardViewSetting.visibility != View.VISIBLE) return
		animateSettingPanel(false)
	}

	/**
	 * Pauses playback and leaves the ad page before opening the delete dialog; its answer returns
	 * as a DialogEvent of type 1010.
	 */
	override fun onClickDelete() {
		if (view == null) return
		flipBackToMainPage()
		if (RingtonePlayer.getInstance().isPlaying) RingtonePlayer.getInstance().pause()

		mBinding.cardViewSetting.visibility = View.GONE

		try {
			NavHostFragment.findNavController(this).navigate(DetailRingtoneFragmentDirections.deleteRingtoneDialogAction())
		} catch (e: IllegalStateException) {
			AppLog.Logger.error("clickDelete error $e")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_state_exception", 1)
		} catch (e: IllegalArgumentException) {
			AppLog.Logger.error("clickDelete error $e")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_argument_exception", 1)
		} catch (e: Exception) {
			AppLog.Logger.error("clickDelete error $e")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_exception", 1)
		}
	}

	/**
	 * Already-allowed ringtones (see isDownloaded) go straight to showRewardSetting; others open
	 * the watch-ads dialog first. Taps on the download layout are blocked for 600 ms.
	 */
	override fun onClickDownload() {
		if (view == null) return
		disableClickBriefly(mBinding.layoutDownload)

		if (RingtonePlayer.getInstance().isPlaying) RingtonePlayer.getInstance().pause()
		flipBackToMainPage()

		if (isDownloaded(ringtone)) {
			showRewardSetting()
		} else {
			try {
				NavHostFragment.findNavController(this).navigate(DetailRingtoneFragmentDirections.watchAdsDialogAction())
			} catch (e: IllegalStateException) {
				AppLog.Logger.error("clickDownload error $e")
				CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_state_exception", 1)
			} catch (e: IllegalArgumentException) {
				AppLog.Logger.error("clickDownload error $e")
				CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_argument_exception", 1)
			} catch (e: Exception) {
				AppLog.Logger.error("clickDownload error $e")
				CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_exception", 1)
			}
		}
	}

	override fun onPlaybackStarted() {
		mBinding.progressLoadingRingtone.visibility = View.GONE
		mBinding.iconPlay.setImageResource(R.drawable.ic_pause_detail)
	}

	override fun onPlaybackResumed() {
		mBinding.iconPlay.setImageResource(R.drawable.ic_pause_detail)
		mBinding.visualizer.start()
	}

	fun onError() {
		mBinding.iconPlay.setImageResource(R.drawable.ic_pause_detail)
		mBinding.visualizer.start()
	}

	/**
	 * A stop also starts the ad countdown, the same as a pause.
	 */
	override fun onPlaybackStopped() {
		mBinding.progressLoadingRingtone.visibility = View.GONE
		mBinding.iconPlay.setImageResource(R.drawable.ic_play_detail)
		mBinding.visualizer.stop()
		restartCountDown()
	}

	/**
	 * Stops playback, hides the panel and clears uri and contactUri from any earlier setting, then
	 * records the new type before the confirm dialog opens.
	 */
	override fun onClickSetting(type: Int) {
		if (RingtonePlayer.getInstance().isPlaying) {
			RingtonePlayer.getInstance().stop()
		}
		isSettingPanelVisible = false
		animateSettingPanel(false)
		typeSetRing = type
		uri = null
		contactUri = null
		Navigation.findNavController(requireView()).navigate(R.id.setting_dialog_confirm)
	}

	/**
	 * Starts the download through the view model; the loading views are only touched while the
	 * fragment still has a view.
	 */
	fun applySetting() {
		if (view != null) {
			showSettingLoading(typeSetRing)
		}
		viewModel.downloadRingtone(requireContext(), ringtone)
	}

	/**
	 * A missing result or savedUri only logs an analytics event and returns before the loading
	 * views are hidden or a dialog opens.
	 */
	override fun setRingtoneSuccess(result: SetRingtoneResult?) {
		if (result?.savedUri == null) {
			CrashReporter.getAnalyticsLogger().logEvent("SetRingtoneError", 1)
			return
		}
		uri = result.savedUri
		mBinding.progressLoadingRingtone.visibility = View.GONE
		mBinding.viewBgHideDetail.visibility = View.GONE

		CrashReporter.getAnalyticsLogger().logEvent("SetRingtoneEvent", 1)

		try {
			val action = DetailRingtoneFragmentDirections.settingSuccessDialogAction().apply {
				setTypeRing(typeSetRing)
			}
			Navigation.findNavController(requireView()).navigate(action)
		} catch (e: IllegalStateException) {
			AppLog.Logger.error("setRingtoneSuccess error: ${e.message}")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_state_exception", 1)
		} catch (e: IllegalArgumentException) {
			AppLog.Logger.error("setRingtoneSuccess error: ${e.message}")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_argument_exception", 1)
		} catch (e: Exception) {
			AppLog.Logger.error("setRingtoneSuccess error: ${e.message}")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_exception", 1)
		}
	}

	/**
	 * Hides the loading views, then pops the top back stack entry before showing the type's
	 * failure toast.
	 */
	override fun setRingtoneFail(result: SetRingtoneResult?) {
		mBinding.progressLoadingRingtone.visibility = View.GONE
		mBinding.viewBgHideDetail.visibility = View.GONE
		try {
			Navigation.findNavController(requireView()).popBackStack()
			// When the result or its type is null, this throws and falls into the generic catch.
			// The back stack has already been popped, but no toast is shown.
			val toast = result?.ringSetType!!.getToast(false)
			Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
		} catch (e: IllegalStateException) {
			AppLog.Logger.error("setRingtoneFail error: ${e.message}")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_state_exception", 1)
		} catch (e: IllegalArgumentException) {
			AppLog.Logger.error("setRingtoneFail error: ${e.message}")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_argument_exception", 1)
		} catch (e: Exception) {
			AppLog.Logger.error("setRingtoneFail error: ${e.message}")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_exception", 1)
		}
	}

	/**
	 * online means not yet on the device: it shows Download and hides Delete, and the download
	 * icon shows whether a reward is still needed; offline shows Delete instead.
	 */
	override fun showDownloadOrDelete(online: Boolean) {
		mBinding.apply {
			if (online) {
				iconDownload.visibility = View.VISIBLE
				textDownloadDetail.visibility = View.VISIBLE
				iconDeleteDetail.visibility = View.GONE
				textDeleteDetail.visibility = View.GONE
				iconSetting.setImageResource(R.drawable.ic_disable_setting)
				applyFont(textDownloadDetail, false)
				applyFont(textSettingDetail, true)
				iconDownload.setImageResource(
					if (isDownloaded(ringtone)) R.drawable.ic_download_detail else R.drawable.ic_download_reward
				)
			} else {
				iconDownload.visibility = View.GONE
				textDownloadDetail.visibility = View.GONE
				iconDeleteDetail.visibility = View.VISIBLE
				textDeleteDetail.visibility = View.VISIBLE
				iconSetting.setImageResource(R.drawable.ic_enable_setting)
				applyFont(textDeleteDetail, true)
				applyFont(textSettingDetail, false)
			}
		}
	}

	/**
	 * With needsDownload, shows the hint layout and hides it 3000 ms after its fade-in ends.
	 * Otherwise toggles the setting panel, pauses playback and leaves the ad page. In every path
	 * iconSetting, disabled by its click listener, is enabled again at the end of a show or hide
	 * animation.
	 */
	override fun showSettingPanelOrHint(needsDownload: Boolean) {
		disableClickBriefly(mBinding.iconSetting)
		val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.show_layout_setting_default)
		if (needsDownload) {
			mBinding.layoutToastNeedDownload.visibility = View.VISIBLE
			fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
				override fun onAnimationStart(animation: Animation) {}
				override fun onAnimationRepeat(animation: Animation) {}
				override fun onAnimationEnd(animation: Animation) {
					Handler().postDelayed({ hideSettingPanel(mBinding.layoutToastNeedDownload) }, 3000L)
				}
			})
			mBinding.layoutToastNeedDownload.animation = fadeInAnimation
		} else {
			if (mBinding.cardViewSetting.visibility != View.VISIBLE) {
				mBinding.cardViewSetting.visibility = View.VISIBLE
				fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
					override fun onAnimationStart(animation: Animation) {}
					override fun onAnimationEnd(animation: Animation) {
						mBinding.iconSetting.isEnabled = true
					}

					override fun onAnimationRepeat(animation: Animation) {}
				})
				mBinding.cardViewSetting.animation = fadeInAnimation
			} else {
				hideSettingPanel(mBinding.cardViewSetting)
			}
			RingtonePlayer.getInstance().pause()
			if (isAdPageShown) {
				isMainPageShown = true
				mBinding.viewFlipper.showPrevious()
				isAdPageShown = false
			}
		}
	}

	override fun getLayoutId(): Int = R.layout.fragment_detail_ringtone

	/**
	 * Sets up the whole screen once the view exists: toolbar, image, list position, buttons,
	 * animations, ad and reward listener. Playback starts 200 ms later through
	 * playCurrentRingtone.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		mBinding.setFragment(viewModel)
		mBinding.executePendingBindings()
		mainActivity.setTitleText(ringtone.name)
		mainActivity.applyToolbarStyle(3)
		if ("2" == categoryId) mainActivity.applyToolbarStyle(6)
		mainActivity.expandAppBar()
		mainActivity.lockDrawer()

		AdManager.prepareAds()
		ViewCompat.setTransitionName(mBinding.imgRingtone, ringtone.name)
		ImageLoader.loadImage(mBinding.imgRingtone, ringtone.imgUrl)

		val session = AppSession.instance
		ringtoneCount = session.listRingtone.size
		// indexOf returns -1 when the ringtone is not in the session list, which disables
		// Previous. Example: with 3 ringtones and index -1, Next stays enabled and the first Next
		// moves to index 0.
		currentIndex = session.listRingtone.indexOf(ringtone)

		applyFont(mBinding.textFavoriteDetail, true)
		updateFavoriteIcon()

		showDownloadOrDelete(ringtone.isOnline)
		mBinding.iconFavoriteDetail.setOnClickListener { viewModel.toggleFavorite(ringtone, it as ImageView) }

		mBinding.iconSetting.setOnClickListener {
			it.isEnabled = false
			viewModel.requestSetting(ringtone, true)
		}

		setPreviousDisabled(currentIndex <= 0)
		setNextDisabled(currentIndex >= ringtoneCount - 1)

		animShowSettingDefault = AnimationUtils.loadAnimation(mainActivity, R.anim.show_layout_setting_default)
		animHideSettingDefault = AnimationUtils.loadAnimation(mainActivity, R.anim.hide_layout_setting_default)

		// The ViewFlipper uses these slide animations for showNext and showPrevious; setting
		// displayedChild in showMainPageInstantly uses them too.
		val inFlipperAnimation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left)
		val outFlipperAnimation = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right)
		mBinding.viewFlipper.inAnimation = inFlipperAnimation
		mBinding.viewFlipper.outAnimation = outFlipperAnimation

		loadNativeAd()
		AdManager.getRewardHelper().setListener(this)
		if (mBinding.cardViewSetting.visibility == View.VISIBLE) {
			hideSettingPanel(mBinding.cardViewSetting)
		}
		mBinding.iconSetting.setOnClickListener {
			it.isEnabled = false
			viewModel.requestSetting(ringtone, true)
		}

		val preferenceStore = PreferenceStore.instance
		// The hint shows only on the first visit: the flag is written to true right after showing
		// it.
		val hintShown = preferenceStore.getBoolean("fist_open_detail", false)!!
		if (!hintShown) {
			mBinding.iconSetting.isEnabled = false
			showSettingPanelOrHint(true)
			preferenceStore.put("fist_open_detail", true)
		}
		Handler(Looper.getMainLooper()).postDelayed({ playCurrentRingtone() }, 200L)
	}

	/**
	 * On animation end the layout becomes GONE and iconSetting is enabled again; an exception from
	 * requireContext when the fragment is detached is caught and only printed.
	 */
	private fun hideSettingPanel(settingLayout: View) {
		try {
			val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.hide_layout_setting_default)
			animation.setAnimationListener(object : Animation.AnimationListener {
				override fun onAnimationStart(animation: Animation) {}
				override fun onAnimationRepeat(animation: Animation) {}
				override fun onAnimationEnd(animation: Animation) {
					settingLayout.visibility = View.GONE
					mBinding.iconSetting.isEnabled = true
				}
			})
			settingLayout.startAnimation(animation)
		} catch (e: IllegalStateException) {
			e.printStackTrace()
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Each loaded ad replaces the stored one after the old one is destroyed, and the layout is
	 * chosen by AdManager.isFanAd.
	 */
	private fun loadNativeAd() {
		val builder = AdLoader.Builder(mainActivity, getString(R.string.admod_ad_native_id))
		builder.forNativeAd { nativeAd ->
			if (getNativeAd() != null) {
				getNativeAd()!!.destroy()
			}
			setNativeAd(nativeAd)
			val adView = LayoutInflater.from(mainActivity).inflate(
				if (AdManager.isFanAd(getNativeAd())) R.layout.native_ad_fan_unified_detail
				else R.layout.native_ad_unified_detail,
				null
			) as NativeAdView
			AdManager.populateNativeAdView(nativeAd, adView, mBinding.adPlaceDetail)
		}

		val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
		builder.withNativeAdOptions(NativeAdOptions.Builder().setVideoOptions(videoOptions).build())

		builder.withAdListener(object : AdListener() {
			// Counts retries across the reloads this listener triggers: failures at counts 0 and 1
			// retry, and the third failure calls onNativeAdFinished, so there are three attempts
			// at most per call of loadNativeAd.
			private var failCount = 0
			override fun onAdFailedToLoad(loadAdError: LoadAdError) {
				super.onAdFailedToLoad(loadAdError)
				AppLog.Logger.error("load native failed: " + loadAdError.message)
				mBinding.adPlaceDetail.visibility = View.GONE
				if (failCount < 2) {
					failCount++
					builder.build().loadAd(AdManager.getAdRequest())
				} else {
					AdManager.onNativeAdFinished()
				}
			}

			override fun onAdLoaded() {
				super.onAdLoaded()
				AppLog.Logger.info("load detail native ad success")
				mBinding.adPlaceDetail.visibility = View.VISIBLE
				AdManager.onNativeAdFinished()
			}
		}).build().loadAd(AdManager.getAdRequest())
	}

	/**
	 * Attaches the view and registers with EventBus, which onDestroy undoes. The second assignment
	 * to sharedElementEnterTransition replaces the first, so the 500 ms MaterialContainerTransform
	 * is the one used.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		viewModel.attachView(this)
		EventBus.getDefault().register(this)
		sharedElementEnterTransition = TransitionInflater.from(activity!!).inflateTransition(android.R.transition.move)

		sharedElementEnterTransition = MaterialContainerTransform().apply { duration = 500L }
		// Without the "ringtoneDetail" argument, ringtone stays unset and the fragment pops itself
		// off the back stack.
		if (arguments != null && requireArguments().containsKey("ringtoneDetail")) {
			ringtone = requireArguments().getSerializable("ringtoneDetail") as Ringtone
			categoryId = ringtone.cateId
		} else {
			try {
				NavHostFragment.findNavController(this).popBackStack()
			} catch (e: IllegalStateException) {
				AppLog.Logger.logException(e, "DetailRingtoneFragment popBackStack  error $e")
				CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_state_exception", 1)
			} catch (e: IllegalArgumentException) {
				AppLog.Logger.logException(e, "DetailRingtoneFragment popBackStack  error $e")
				CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_argument_exception", 1)
			} catch (e: Exception) {
				AppLog.Logger.error("DetailRingtoneFragment popBackStack error $e")
				CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_exception", 1)
			}
		}
	}

	@Subscribe
	fun onEventShowOpenAds(event: OpenAdsEvent) {
		if (event.isOpen) flipBackToMainPage()
		else if (shouldShowAdPage()) showAdPage()
	}

	/**
	 * Removes the pending delayed pop, stops autoplay and empties the session ringtone list, so
	 * that list is not valid after this screen closes.
	 */
	override fun onDestroy() {
		EventBus.getDefault().unregister(this)
		AdManager.getRewardHelper().setListener(null)
		// The timer and the native ad go with the screen.
		countDownTimer.cancel()
		nativeAd?.destroy()
		RingtonePlayer.getInstance().setAutoPlay(false)
		AppSession.instance.setListRingtone(ArrayList<Ringtone>())
		mainHandler.removeCallbacks(popBackStackRunnable)
		super.onDestroy()
	}

	@Subscribe
	fun onDialogEvent(event: DialogEvent) {
		when (event.type) {
			1000 -> {
				if (event.isPositive) {
					// From API 29 on, only the write-settings check counts; below it, the check
					// takes the setting type into account.
					val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						AppListUtils.linkConfig.canWriteSettings(requireContext())
					} else {
						AppListUtils.linkConfig.hasSettingPermission(typeSetRing, requireContext())
					}
					if (hasPermission) applyRingtoneSetting() else navigateToSettingDialog()
				}
			}

			1001 -> {
				// A negative answer or a negative typeSetRing ends the flow with the
				// permission-denied toast.
				if (typeSetRing < 0 || !event.isPositive) {
					Toast.makeText(requireContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show()
					return
				}
				val linkConfig = AppListUtils.linkConfig
				if (!linkConfig.canWriteSettings(mainActivity)) {
					linkConfig.openWriteSettings(this)
					return
				}
				applyRingtoneSetting()
			}

			// On a positive answer, uri goes to the next dialog as a string; if no setting
			// succeeded it is null and becomes "null". A negative answer only asks the list to
			// refresh.
			1002 -> if (event.isPositive) {
				try {
					val action = DetailRingtoneFragmentDirections.fakeSuccessDialogAction().apply {
						setTypeRing(typeSetRing)
						setUriSetting(uri.toString())
					}
					Navigation.findNavController(requireView()).navigate(action)
				} catch (e: IllegalStateException) {
					AppLog.Logger.logException(e, "onDialogEvent error $e")
					CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_state_exception", 1)
				} catch (e: IllegalArgumentException) {
					AppLog.Logger.logException(e, "onDialogEvent error $e")
					CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_argument_exception", 1)
				} catch (e: Exception) {
					AppLog.Logger.logException(e, "onDialogEvent error $e")
					CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_exception", 1)
				}
			} else {
				postUpdateListEvent()
			}

			1010 -> {
				if (!event.isPositive) return
				val linkConfig = AppListUtils.linkConfig
				// Success marks the ringtone online again and removes it from the download
				// records; failure only shows a toast.
				if (linkConfig.deleteRingtoneFile(requireContext(), ringtone.file)) onDeleteSuccess()
				else onDeleteFailed()
			}

			1008 -> postUpdateListEvent()
			1009 -> {
				if (event.isPositive) {
					// When the rewarded ad cannot be shown, the download proceeds at once instead
					// of waiting for a reward.
					if (!AdManager.showRewardedAd(mainActivity)) {
						showRewardSetting()
					}
				} else {
					try {
						NavHostFragment.findNavController(this).navigate(DetailRingtoneFragmentDirections.inviteRewardedAction())
					} catch (e: IllegalStateException) {
						AppLog.Logger.logException(e, "onDialogEvent error $e")
						CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_state_exception", 1)
					} catch (e: IllegalArgumentException) {
						AppLog.Logger.logException(e, "onDialogEvent error $e")
						CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_argument_exception", 1)
					} catch (e: Exception) {
						AppLog.Logger.logException(e, "onDialogEvent error $e")
						CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_exception", 1)
					}
				}
			}

			1996 -> {
				if (event.isPositive) {
					if (!AdManager.showRewardedAd(mainActivity)) {
						showRewardSetting()
					}
				}
			}
		}
	}

	@Subscribe
	fun onShowRateEvent(event: ShowRateEvent) {
		try {
			NavHostFragment.findNavController(this).popBackStack()
		} catch (e: IllegalStateException) {
			AppLog.Logger.error("onShowRateEvent error $e")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_state_exception", 1)
		} catch (e: IllegalArgumentException) {
			AppLog.Logger.error("onShowRateEvent error $e")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_argument_exception", 1)
		} catch (e: Exception) {
			AppLog.Logger.error("onShowRateEvent error $e")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_exception", 1)
		}
	}

	/**
	 * Leaves the current typeface in place when the font resource cannot be loaded.
	 */
	fun applyFont(textView: TextView, isBold: Boolean) {
		val typeface = ResourcesCompat.getFont(
			mainActivity,
			if (isBold) R.font.svn_avo_bold else R.font.svn_avo_regular
		)
		if (typeface != null) {
			textView.typeface = typeface
		}
	}

	/**
	 * Marks the flow as a download (type 4) and asks for storage first; the permission result then
	 * calls applySetting because of that type.
	 */
	fun showRewardSetting() {
		typeSetRing = 4
		val linkConfig = AppListUtils.linkConfig
		if (!linkConfig.hasStoragePermissions(requireContext())) {
			requestPermissions(linkConfig.getStoragePermissions(), 111)
			return
		}
		applySetting()
	}

	/**
	 * A rewarded ad that loads takes back any free pass given after an earlier load failure.
	 */
	override fun onRewardedAdLoaded() {
		allowWithoutReward = false
	}

	override fun onRewardedAdFailedToLoad() {
		allowWithoutReward = true
		if (ringtone.isOnline) {
			showDownloadOrDelete(true)
		}
	}

	/**
	 * Ignored once the fragment has lost its context or view. Otherwise it marks the ringtone
	 * offline with its file, switches the buttons to Delete, adds the id and path to the session
	 * map and saves the whole map as JSON under "list_ringtones_download".
	 */
	override fun onDownloadSuccess(file: File) {
		if (context != null && view != null) {
			ringtone.isOnline = false
			ringtone.setFile(file.absolutePath)
			viewModel.saveDownloadedRingtone(ringtone)
			showDownloadOrDelete(false)
			val store = PreferenceStore.instance
			store.onRingtoneDownloaded()
			AppSession.instance.addRingDownload(ringtone.id, file.absolutePath)
			store.put("list_ringtones_download", Gson().toJson(AppSession.instance.listRingDownload))
			Toast.makeText(
				requireContext(),
				RingSetType(RingSetType.RingType.DOWNLOAD).getToast(true),
				Toast.LENGTH_SHORT
			).show()
		}
	}

	override fun onDownloadFailed() {
		Toast.makeText(
			requireContext(),
			RingSetType(RingSetType.RingType.DOWNLOAD).getToast(false),
			Toast.LENGTH_SHORT
		).show()
	}

	/**
	 * Returns true in any of three cases: the rewarded ad failed to load, downloads need no ad, or
	 * this id has already earned a reward. The id set is only read when both earlier checks are
	 * false.
	 */
	fun isDownloaded(ringtone: Ringtone): Boolean {
		val store = PreferenceStore.instance
		val rewardedIds = store.getStringSet("list_id_ringtone")
		val isDownloadWithAd = store.isDownloadWithAd()
		return allowWithoutReward || !isDownloadWithAd || rewardedIds!!.contains(ringtone.id)
	}

	/**
	 * Resets the reward-ad counter, adds this id to the rewarded set and saves it, then refreshes
	 * the download icon; the download itself waits for onResume through isRewardPending.
	 */
	override fun onRewardEarned(reward: RewardItem) {
		isRewardPending = true
		val store = PreferenceStore.instance
		store.put("showRewardAdsCount", 0)
		val rewardedIds = store.getStringSet("list_id_ringtone")
		rewardedIds?.add(ringtone.id)
		rewardedIds?.let { store.putStringSet("list_id_ringtone", it) }
		showDownloadOrDelete(true)
	}

	/**
	 * All four must hold: the ad page is not up, a native ad exists, the ringtone is at least
	 * 15000 ms long and it is playing. Example: a 12000 ms ringtone never shows the ad page.
	 */
	fun shouldShowAdPage(): Boolean {
		return !isAdPageShown && nativeAd != null &&
			RingtonePlayer.getInstance().duration >= adThresholdMillis &&
			RingtonePlayer.getInstance().isPlaying
	}

	override fun onResume() {
		super.onResume()
		if (isRewardPending) {
			isRewardPending = false
			showRewardSetting()
			CrashReporter.getAnalyticsLogger().logEvent("view_rewarded", 1)
		}
		AppLog.Logger.info("Screen_Detail")
		CrashReporter.getAnalyticsLogger().logScreen(requireActivity(), "Screen_Detail")
	}

	/**
	 * Replays ringtone through the singleton player and makes this fragment its callback.
	 */
	override fun playCurrentRingtone() {
		RingtonePlayer.getInstance().play(ringtone, this)
	}

	/**
	 * Hides an open panel and shows the spinner, then calls requestSetting with false, where the
	 * settings button click passes true.
	 */
	override fun onLoadingStarted(ringName: String) {
		if (mBinding.cardViewSetting.visibility == View.VISIBLE) {
			hideSettingPanel(mBinding.cardViewSetting)
		}
		mBinding.progressLoadingRingtone.visibility = View.VISIBLE
		viewModel.requestSetting(ringtone, false)
	}

	/**
	 * INVISIBLE keeps the status text's space in the layout, unlike the GONE used for the other
	 * two views.
	 */
	override fun hideSettingLoading() {
		mBinding.txtSetOnline.visibility = View.INVISIBLE
		mBinding.viewBgHideDetail.visibility = View.GONE
		mBinding.progressLoadingRingtone.visibility = View.GONE
	}

	/**
	 * Throws through requireContext when the fragment is not attached.
	 */
	fun getViewContext(): Context = requireContext()

	fun getNativeAd(): NativeAd? = nativeAd

	fun setNativeAd(nativeAd: NativeAd?) {
		this.nativeAd = nativeAd
	}

	/**
	 * Reverses onDownloadSuccess: the ringtone goes back online with an empty file path and its
	 * entry leaves the download records.
	 */
	fun onDeleteSuccess() {
		ringtone.isOnline = true
		ringtone.file = ""
		showDownloadOrDelete(true)
		viewModel.removeDownloadedRingtone(ringtone)

		val downloads = AppSession.instance.listRingDownload
		// Copies every entry except this ringtone's id into a LinkedHashMap, keeping the original
		// order, then saves it as JSON and sets it on the session.
		val updatedDownloads = LinkedHashMap<String, String>()
		for (key in downloads.keys) {
			if (key == ringtone.id) continue
			updatedDownloads[key] = downloads[key]!!
		}
		PreferenceStore.instance.put("list_ringtones_download", Gson().toJson(updatedDownloads))
		AppSession.instance.setListRingDownload(updatedDownloads)

		Toast.makeText(requireContext(), R.string.delete_success, Toast.LENGTH_SHORT).show()
	}

	/**
	 * Ads are turned off before the grant check. An empty grantResults is not treated as a denial;
	 * any refused permission is.
	 */
	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		MainApplication.getInstance().isAdsEnabled = false
		if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
			Toast.makeText(context, R.string.permission_denied, Toast.LENGTH_LONG).show()
			return
		}

		// Only the storage and contact requests continue. A download (type 4) goes straight to
		// applySetting; other types must also be allowed to write settings before
		// applyRingtoneSetting runs.
		if (requestCode == 102 || requestCode == 111) {
			if (typeSetRing == 4) {
				applySetting()
				return
			}
			val linkConfig = AppListUtils.linkConfig
			if (!linkConfig.canWriteSettings(requireContext())) {
				linkConfig.openWriteSettings(this)
				return
			}
			applyRingtoneSetting()
		}
	}

	/**
	 * Every activity result disables ads in the application and turns off the app-open ads
	 * preference before the request code is handled.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		MainApplication.getInstance().isAdsEnabled = false
		PreferenceStore.instance.putBoolean("showAppOpenAds", false)

		when (requestCode) {
			// returning from the write-settings screen
			AppListUtils.REQUEST_WRITE_SETTINGS -> {
				// Returning without the write-settings permission ends the flow with a toast; with
				// it, the setting chain resumes.
				if (!AppListUtils.linkConfig.canWriteSettings(requireContext())) {
					Toast.makeText(context, R.string.permission_denied, Toast.LENGTH_LONG).show()
					return
				}
				applyRingtoneSetting()
			}

			// contact picked for a contact ringtone
			103 -> {
				// A cancelled pick or missing data leaves contactUri null and stops the flow.
				if (resultCode != Activity.RESULT_OK || data == null) return
				contactUri = data.data
				applyRingtoneSetting()
			}

			else -> {}
		}
	}

	/**
	 * Re-enables clicks on the view passed to disableClickBriefly once the 600 ms delay ends.
	 */
	private class ClickEnableRunnable(private val view: View) : Runnable {
		override fun run() {
			view.isClickable = true
		}
	}

	@Subscribe
	fun onInterAdCloseEvent(event: AdUnavailableEvent) {
		if (mainActivity.skipBackAd) return
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			mainHandler.postDelayed(popBackStackRunnable, 300L)
		} else {
			mainActivity.skipBackAd = true
			NavHostFragment.findNavController(this).popBackStack()
		}
	}

	/**
	 * Delayed pop used below API 24; onDestroy removes it from mainHandler so it cannot run after
	 * the fragment is gone.
	 */
	private val popBackStackRunnable = Runnable {
		try {
			NavHostFragment.findNavController(this).popBackStack()
		} catch (e: IllegalStateException) {
			AppLog.Logger.logException(e, "Error exit Inter")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_state_exception", 1)
		} catch (e: IllegalArgumentException) {
			AppLog.Logger.logException(e, "Error exit Inter")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_argument_exception", 1)
		} catch (e: Exception) {
			AppLog.Logger.logException(e, "Error exit Inter")
			CrashReporter.getAnalyticsLogger().logEvent("crack_navigation_exception", 1)
		}
	}
}
