/*
 * Hosts the navigation host, toolbar, side drawer and banner ad, and turns clicks and EventBus
 * events into navigation, dialogs and view-model calls. onCreate binds the view model, creates the
 * banner manager, schedules the notification, registers with EventBus and builds the drawer, and
 * onDestroy undoes that setup. The reset-ringtone flow runs across several callbacks that share
 * awaitingPermission. onClickResetRingtone sets it. Dialog events, onActivityResult and
 * onRequestPermissionsResult then obtain access, and restoreSystemSounds runs once access holds.
 * Back presses look at the nav host's first child fragment to choose among the interstitial,
 * in-fragment navigation, the exit dialog or the default back.
 */
package com.tellavex.sms.ringtone.ui.activity.main

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.ads.AdManager
import com.tellavex.sms.ringtone.ads.AdaptiveBannerManager
import com.tellavex.sms.ringtone.ads.InterstitialAdManager
import com.tellavex.sms.ringtone.analytics.CrashReporter.AnalyticsLogger
import com.tellavex.sms.ringtone.app.MainApplication
import com.tellavex.sms.ringtone.config.RemoteConfigManager
import com.tellavex.sms.ringtone.data.model.api.Feedback
import com.tellavex.sms.ringtone.data.model.api.FunnyRingInfo
import com.tellavex.sms.ringtone.databinding.ActivityMainBinding
import com.tellavex.sms.ringtone.event.DialogEvent
import com.tellavex.sms.ringtone.event.MoreAppUpdatedEvent
import com.tellavex.sms.ringtone.event.OpenAdsEvent
import com.tellavex.sms.ringtone.event.RateAppEvent
import com.tellavex.sms.ringtone.event.UpdateListEvent
import com.tellavex.sms.ringtone.notify.NotificationScheduler
import com.tellavex.sms.ringtone.player.RingtonePlayer
import com.tellavex.sms.ringtone.config.RemoteConfigHolder
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.model.text.URLBuilder
import com.tellavex.sms.ringtone.ui.activity.main.adapter.MoreAppAdapter
import com.tellavex.sms.ringtone.ui.base.BaseActivity
import com.tellavex.sms.ringtone.ui.base.BaseFragment
import com.tellavex.sms.ringtone.ui.dialog.exit.ExitDialog
import com.tellavex.sms.ringtone.ui.dialog.rate.RateAppDialog
import com.tellavex.sms.ringtone.ui.fragment.detailringtone.DetailRingtoneFragment
import com.tellavex.sms.ringtone.ui.fragment.home.homepage.HomeFragmentDirections
import com.tellavex.sms.ringtone.ui.fragment.home.listring.ListRingFragmentDirections
import com.tellavex.sms.ringtone.utils.AppListUtils
import com.tellavex.sms.ringtone.utils.AppLog.Logger
import com.tellavex.sms.ringtone.utils.NetworkUtils
import com.tellavex.sms.ringtone.utils.ShadowColors
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainActivity : BaseActivity<ActivityMainBinding, MainViewModel>(), MainView {

    /**
     * Set only by onClickResetRingtone and never cleared in this class. It gates the permission
     * and restore steps in onActivityResult, dialog event 1001 and onRequestPermissionsResult, so
     * those steps act only after a reset has been started in this activity instance.
     */
    private var awaitingPermission: Boolean = false
    /**
     * Assigned in onCreate, so loadBanner, resumeBanner and the other banner calls throw
     * UninitializedPropertyAccessException if they run earlier.
     */
    lateinit var bannerAdManager: AdaptiveBannerManager

    /**
     * Assigned inside createViewModel, which also returns the same instance.
     */
    lateinit var mainViewModel: MainViewModel

    override fun getViewModelVariableId(): Int = 6

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Read again from resources on each access. When it is empty, setup in onCreate is skipped,
     * and so are start, pauseAd and destroyAd in the lifecycle methods.
     */
    val bannerAdUnitId: String
        get() = getString(R.string.admod_ad_banner_unit_id)

    /**
     * Written only in onBackPressed while the detail screen is on top. It is true only in the
     * branch where back went through at once because of the interstitial's state. Both other
     * branches leave it false.
     */
    var skipBackAd: Boolean = false

    /**
     * Null until setupMoreAppsList runs from setupDrawer. initViews does nothing to the list while
     * it is null.
     */
    private var moreAppAdapter: MoreAppAdapter? = null

    companion object {
        /**
         * Passed to requestPermissions and matched in onRequestPermissionsResult before a restore
         * is allowed.
         */
        private const val STORAGE_PERMISSION_REQUEST = 111
    }

    /**
     * ViewModelProvider scoped to this activity hands back the same MainViewModel across
     * configuration changes, built through the inherited viewModelFactory.
     */
    override fun createViewModel(): MainViewModel {
        mainViewModel = ViewModelProvider(this, viewModelFactory)[MainViewModel::class.java]
        return mainViewModel
    }

    /**
     * The bare supportFragmentManager here is the Kotlin property, which resolves to the getter
     * getSupportFragmentManager(). It is not a recursive call to this function.
     */
    override fun supportFragmentManager(): FragmentManager {
        return supportFragmentManager
    }

    fun loadBanner() {
        bannerAdManager.loadAd()
    }

    fun makeBannerInvisible() {
        bannerAdManager.makeAdInvisible()
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores edge swipes until unlockDrawer
     * sets LOCK_MODE_UNLOCKED.
     */
    fun lockDrawer() {
        mBinding.drawerMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun unlockDrawer() {
        mBinding.drawerMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * The drawer sits on the END edge. The menu handlers call this after acting, so when they are
     * clicked from inside the open drawer, this call closes it.
     */
    private fun toggleMenuDrawer() {
        if (mBinding.drawerMenu.isDrawerOpen(GravityCompat.END)) {
            mBinding.drawerMenu.closeDrawer(GravityCompat.END)
        } else {
            mBinding.drawerMenu.openDrawer(GravityCompat.END)
        }
    }

    /**
     * Expands the collapsing app bar with animation.
     */
    fun expandAppBar() {
        mBinding.appBar.setExpanded(true, true)
    }

    /**
     * Needs mainViewModel to be assigned already. Each call installs a new adapter, and that new
     * one is the adapter initViews refreshes from then on.
     */
    private fun setupMoreAppsList() {
        mBinding.rvMoreApp.apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            moreAppAdapter = MoreAppAdapter()
            adapter = moreAppAdapter
        }
        mainViewModel.loadMoreApps()
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * When the remote list is empty, the whole more-apps container is hidden. Otherwise the
     * adapter is refreshed and MoreAppUpdatedEvent is posted, but only once the adapter exists.
     * Before setupMoreAppsList runs, a non-empty list changes nothing.
     */
    public override fun initViews() {
        val moreApps = RemoteConfigHolder.getInstance().moreApps
        if (moreApps.isEmpty()) {
            mBinding.moreAppContainer.visibility = View.GONE
        } else {
            val adapter = moreAppAdapter
            if (adapter != null) {
                adapter.refreshApps()
                EventBus.getDefault().post(MoreAppUpdatedEvent())
            }
        }
    }

    /**
     * The cast throws ClassCastException if the view's params are not MarginLayoutParams. Only the
     * top and bottom margins change, both to the same pixel value, and left and right keep theirs.
     */
    fun setViewMargins(view: View, margin: Int) {
        val margins: ViewGroup.MarginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        margins.bottomMargin = margin
        margins.topMargin = margin
    }

    /**
     * Each case sets a different subset of toolbar properties, and any id outside 1–7 changes
     * nothing. Cases 5–7 set only the background, plus the caps flag for 5 and 6, so margins,
     * icons and title size stay as the previous call left them. For example, calling 1 and then 5
     * keeps the 24dp margins and the home icon with the favorite background.
     */
    fun applyToolbarStyle(fragmentId: Int) {
        when (fragmentId) {
            1 -> {
                mBinding.toolbar.setBackgroundResource(R.color.transparent)
                // 24dp converted to pixels is used as both the top and bottom margin of the
                // toolbar content.
                val spaceTop = ShadowColors.dpToPx(24.0f)
                setViewMargins(mBinding.layoutViewToolbar, spaceTop)
                mBinding.iconAppHome.visibility = View.VISIBLE
                mBinding.titleTop.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.common_text_size_title_22sp)
                )
                mBinding.titleTop.gravity = Gravity.CENTER_VERTICAL
                mBinding.titleTop.visibility = View.GONE
                mBinding.iconBack.visibility = View.GONE
                mBinding.iconMenu.visibility = View.VISIBLE
            }

            2 -> {
                mBinding.toolbar.setBackgroundResource(R.drawable.background_toolbar_list_ringtone)
                setViewMargins(mBinding.layoutViewToolbar, 0)
                mBinding.iconAppHome.visibility = View.GONE
                mBinding.titleTop.visibility = View.VISIBLE
                mBinding.titleTop.isAllCaps = true
                // Cases 2, 3 and 4 differ only in the title's caps flag and size. applyTitleSize
                // also centres the title and swaps the menu icon for the back icon.
                applyTitleSize(resources, R.dimen.common_text_size_title_20sp)
            }
            3, 4 -> {
                mBinding.toolbar.setBackgroundResource(R.drawable.background_toolbar_list_ringtone)
                setViewMargins(mBinding.layoutViewToolbar, 0)
                mBinding.iconAppHome.visibility = View.GONE
                mBinding.titleTop.visibility = View.VISIBLE
                mBinding.titleTop.isAllCaps = false
                applyTitleSize(resources, R.dimen.common_text_size_title_big)
            }
            5 -> {
                mBinding.toolbar.setBackgroundResource(R.drawable.background_toolbar_list_favorite)
                mBinding.titleTop.isAllCaps = false
            }
            6 -> {
                mBinding.toolbar.setBackgroundResource(R.drawable.background_toolbar_list_ringtone_cate_two)
                mBinding.titleTop.isAllCaps = false
            }
            7 -> {
                mBinding.toolbar.setBackgroundResource(R.drawable.background_toolbar_list_ringtone_cate_two)
            }
        }
    }

    /**
     * getDimension already returns pixels, so COMPLEX_UNIT_PX applies the size without scaling it
     * a second time. The menu icon is made INVISIBLE rather than GONE, so it keeps its space and
     * the toolbar layout does not shift.
     */
    private fun applyTitleSize(resources: Resources, size: Int) {
        mBinding.titleTop.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(size)
        )
        mBinding.titleTop.gravity = Gravity.CENTER
        mBinding.iconBack.visibility = View.VISIBLE
        mBinding.iconMenu.visibility = View.INVISIBLE
    }

    /**
     * Takes a string resource id. setTitleText takes literal text.
     */
    fun setTitleRes(value: Int) {
        mBinding.titleTop.setText(value)
    }

    fun setTitleText(value: String) {
        mBinding.titleTop.text = value
    }

    /**
     * Called last in onCreate. The toggle still listens to the drawer and syncs its state, but
     * with the indicator disabled it draws no hamburger icon, so the drawer opens only through
     * toggleMenuDrawer. app_name serves as both the open and close accessibility description.
     */
    fun setupDrawer() {
        this.setSupportActionBar(mBinding.toolbar)
        val drawerToggle = ActionBarDrawerToggle(
            this,
            mBinding.drawerMenu,
            mBinding.toolbar,
            R.string.app_name,
            R.string.app_name
        )
        mBinding.drawerMenu.addDrawerListener(drawerToggle)
        drawerToggle.isDrawerIndicatorEnabled = false
        drawerToggle.syncState()
        val notificationEnabled: Boolean =
            PreferenceStore.getInstance().isNotificationEnabled
        // The switch is set to its stored value before the listener is attached, so this first
        // setting neither logs an analytics event nor writes the preference again.
        mBinding.layoutItemMenu.switchShowNotification.isChecked = notificationEnabled
        mBinding.layoutItemMenu.switchShowNotification.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            AnalyticsLogger.getInstance()
                .logEvent(if (isChecked) "SettingOnNotification" else "SettingOffNotification", 1)
            PreferenceStore.getInstance().isNotificationEnabled = isChecked
        }
        // Runs after the toolbar and switch setup. It needs mainViewModel, which createViewModel
        // assigned.
        setupMoreAppsList()
    }

    /**
     * The subject carries the stored userId in brackets. EXTRA_EMAIL must be a String array. Any
     * exception from starting the chooser shows a toast and is not rethrown.
     */
    fun menuSendEmail(view: View) {
        val userId = PreferenceStore.getInstance().userId

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.contact_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, "[$userId] To support dept")
        intent.putExtra(Intent.EXTRA_TEXT, "Hello, ")

        try {
            startActivity(Intent.createChooser(intent, "Send mail..."))
        } catch (ex: Exception) {
            Toast.makeText(
                applicationContext, "There are no email clients installed.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The shared text is the intro string, a blank line and the store listing link for this
     * packageName, with its referrer parameters percent-encoded. The drawer is toggled after the
     * chooser starts.
     */
    @Suppress("UNUSED_PARAMETER")
    fun menuShareApp(view: View) {
        AnalyticsLogger.getInstance().logEvent("ShareApplication", 1)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"

        intent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.app_name))
        val introText = getContext().getString(R.string.introduction_shareapp)
        intent.putExtra(
            Intent.EXTRA_TEXT,
            introText + "\n \nhttps://play.google.com/store/apps/details?id=" + getContext().packageName +
                    "&referrer=utm_source%3Dtpcom%26utm_medium%3Dsharelink"
        )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(
            Intent.createChooser(
                intent,
                getContext().getString(R.string.share_app)
            )
        )
        toggleMenuDrawer()
    }

    /**
     * For REQUEST_WRITE_SETTINGS, the result code is ignored and access is checked again with
     * hasPermission. isAdsEnabled is cleared on every return from that request, even when no reset
     * is pending.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AppListUtils.REQUEST_WRITE_SETTINGS) {
            MainApplication.getInstance().isAdsEnabled = false
            if (awaitingPermission) {
                if (AppListUtils.hasPermission(getContext())) {
                    // Below API 23, or when the permission is reported permanently denied, runtime
                    // requests are skipped and the saved sounds are restored directly; otherwise the
                    // runtime request is made under STORAGE_PERMISSION_REQUEST.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                        AppListUtils.isPermissionPermanentlyDenied(this)
                    ) {
                        // The same three keys are passed at every restoreSystemSounds call in this
                        // class, so all of them have to change together.
                        viewModel!!.restoreSystemSounds("ringtone_uri", "notification_uri", "alarm_uri")
                    } else {
                        requestPermissions(
                            AppListUtils.getPermissions(),
                            STORAGE_PERMISSION_REQUEST
                        )
                    }
                } else {
                    Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    fun resumeBanner() {
        bannerAdManager.resumeAd()
    }

    /**
     * The current screen is taken as fragments[0] of the nav host's child manager. If there is no
     * primary navigation fragment, the !! throws and the generic catch logs it. Every caught
     * exception is logged and reported under a name that depends on its type, and the back press
     * is then dropped without navigating.
     */
    override fun onBackPressed() {
        try {
            val navFragment =
                supportFragmentManager.primaryNavigationFragment as NavHostFragment?
            val fragments = navFragment!!.childFragmentManager.fragments
            if (fragments.size != 0 && fragments[0] is DetailRingtoneFragment) {
                // The interstitial is considered only when the device is online and the
                // interstitial preference is on. Otherwise back goes through at once.
                if (NetworkUtils.isOnline(this) && PreferenceStore.getInstance().isInterAdsEnabled) {

                    // Check if fan is show
                    val interstitialAd = InterstitialAdManager.getInterstitialAd(this)
                    // Back proceeds at once when the interstitial reports its FAN ad loaded or has
                    // no ad; otherwise the ad is shown (or AdUnavailableEvent posted) and,
                    // skipBackAd left false, the detail screen goes back on that event.
                    if (interstitialAd!!.isFanAdLoaded || !interstitialAd.isAdLoaded()) {
                        skipBackAd = true
                        super.onBackPressed()
                    } else {
                        skipBackAd = false
                        interstitialAd.showAd(false)
                    }
                    // Reset in both ad branches, whether the ad was shown or skipped.
                    AdManager.isShowing = false
                } else {
                    skipBackAd = false
                    super.onBackPressed()
                }
            } else if (fragments.size != 0) {
                // The cast throws ClassCastException if the first fragment is not a BaseFragment.
                // The last catch handles it, so that back press does nothing.
                val baseFragment = fragments[0] as BaseFragment<*, *>
                // A fragment that is not at its root handles back itself, and the activity does
                // not pop anything.
                if (!baseFragment.isAtRoot()) {
                    baseFragment.navigateBack()
                    return
                }

                // The exit dialog appears only while text_info_app_name is in the view hierarchy.
                // If layout_ad is also present, the banner is hidden and the ad flags are set
                // before the dialog opens. Otherwise the default back runs.
                if (this.findViewById<TextView>(R.id.text_info_app_name) != null) {
                    if (this.findViewById<RelativeLayout>(R.id.layout_ad) != null) {
                        makeBannerInvisible()
                        setAdsVisible(true)
                        MainApplication.getInstance().isAdsEnabled = false
                    }
                    val moreApps = RemoteConfigHolder.getInstance().moreApps
                    ExitDialog(this, moreApps).show()
                } else {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
        } catch (e: IllegalStateException) {
            Logger.logException(e, "Error onBackPress $e")
            AnalyticsLogger.getInstance().logEvent("crack_navigation_state_exception", 1)
        } catch (e: IllegalArgumentException) {
            Logger.logException(e, "Error onBackPress $e")
            AnalyticsLogger.getInstance().logEvent("crack_navigation_argument_exception", 1)
        } catch (e: Exception) {
            Logger.logException(e, "Error onBackPress")
            AnalyticsLogger.getInstance().logEvent("crack_navigation_exception", 1)
        }
    }

    /**
     * Sends toolbar back clicks through the same logic as the system back, ad and exit-dialog
     * handling included.
     */
    fun onClickBack(view: View) {
        onBackPressed()
    }


    /**
     * Builds a FunnyRingInfo with cateId "Favorite" and the localized menu name, and passes it as
     * the argument of the home directions action. If the current destination has no such action,
     * Navigation throws IllegalArgumentException, which is logged. The drawer toggles in every
     * case.
     */
    fun onClickFavorite(view: View) {
        val funnyFavorite = FunnyRingInfo()
        funnyFavorite.cateId = "Favorite"
        funnyFavorite.name = getString(R.string.text_menu_favorite)
        try {
            val action = HomeFragmentDirections.actionOpenCateFunny(funnyFavorite)
            Navigation.findNavController(this, R.id.my_nav_host_fragment).navigate(action)
        } catch (e: IllegalStateException) {
            Logger.logError("onClickFavorite error $e")
            AnalyticsLogger.getInstance().logEvent("crack_navigation_state_exception", 1)
        } catch (e: IllegalArgumentException) {
            Logger.logError("onClickFavorite error $e")
            AnalyticsLogger.getInstance().logEvent("crack_navigation_argument_exception", 1)
        } catch (e: Exception) {
            Logger.logError("onClickFavorite error $e")
            AnalyticsLogger.getInstance().logEvent("crack_navigation_exception", 1)
        }
        toggleMenuDrawer()
    }

    fun onClickOpenMenu(v: View) {
        toggleMenuDrawer()
    }

    /**
     * awaitingPermission is set before navigating, so the dialog events and permission callbacks
     * that follow the confirmation see a reset as pending. It stays true even if the navigation
     * fails. The drawer toggle and the ResetRingtone event happen either way.
     */
    fun onClickResetRingtone(view: View) {
        awaitingPermission = true
        try {
            mainViewModel.navigate(this, R.id.reset_dialog_confirm)
        } catch (e: IllegalStateException) {
            Logger.logException(e, "MainActivity onClickResetRingtone error $e")
            AnalyticsLogger.getInstance().logEvent("crack_navigation_state_exception", 1)
        } catch (e: IllegalArgumentException) {
            Logger.logException(e, "MainActivity onClickResetRingtone error $e")
            AnalyticsLogger.getInstance().logEvent("crack_navigation_argument_exception", 1)
        } catch (e: Exception) {
            Logger.logException(e, "MainActivity onClickResetRingtone error $e")
            AnalyticsLogger.getInstance().logEvent("crack_navigation_exception", 1)
        }
        toggleMenuDrawer()
        AnalyticsLogger.getInstance().logEvent("ResetRingtone", 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is bound to the layout and attached as its MainView before init and
        // loadData, so callbacks those calls make can reach this activity.
        mBinding.setViewModel(viewModel)
        mainViewModel.attach(this)

        mainViewModel.init()
        mainViewModel.loadData()

        // bannerAdManager is lateinit and is assigned before EventBus registration, so an
        // OpenAdsEvent delivered after register always finds it set.
        bannerAdManager = AdaptiveBannerManager(this)
        // setup runs only with a non-empty unit id. The start, pause and destroy calls later use
        // the same check, so they reach the banner manager only when it was set up here.
        if (bannerAdUnitId.isNotEmpty()) {
            bannerAdManager.setup(mBinding.layoutAds, bannerAdUnitId)
        }

        // Schedules the app notification. onResume and onDestroy cancel the shown notification by
        // NOTIFICATION_ID.
        NotificationScheduler.schedule(applicationContext)
        EventBus.getDefault().register(this)
        setupDrawer()
    }

    /**
     * Unregistering first means no bus event arrives during teardown. After that, playback is
     * stopped, a config fetch is started and the interstitial is released; its !! throws if
     * getInterstitialAd returns null. Debug logging is switched off, the held config is cleared,
     * the notification is cancelled and the banner is destroyed, all before super.onDestroy.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        RingtonePlayer.getInstance().stopAll(true)
        RemoteConfigManager.getInstance().fetchConfig()
        val interstitialAd = InterstitialAdManager.getInterstitialAd(this)
        interstitialAd!!.release()
        MainApplication.getInstance().setDebugLogging(false)
        RemoteConfigHolder.getInstance().clearConfig()
        NotificationManagerCompat.from(this).cancel(NotificationScheduler.NOTIFICATION_ID)
        if (bannerAdUnitId.isNotEmpty()) {
            bannerAdManager.destroyAd()
        }
        super.onDestroy()
    }

    /**
     * Only types 1001 and 1004 are handled, and all other types are ignored.
     */
    @Subscribe
    fun onDialogEvent(event: DialogEvent) {
        when (event.type) {
            1001 -> {
                // For 1001, both branches act only while a reset is pending. On a positive answer
                // at API 23 and above, missing access opens the settings screen, and granted but
                // not permanently denied access makes the runtime request. When access is
                // permanently denied, nothing happens. Below API 23, a positive answer does
                // nothing. A negative answer shows the denied toast.
                if (awaitingPermission) {
                    if (event.isPositive) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!AppListUtils.hasPermission(this)) {
                                AppListUtils.openSettings(this)
                            } else if (!AppListUtils.isPermissionPermanentlyDenied(this)) {
                                requestPermissions(
                                    AppListUtils.getPermissions(),
                                    STORAGE_PERMISSION_REQUEST
                                )
                            }
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }

            // Type 1004 does not depend on awaitingPermission: granted permissions go straight to
            // restoring the saved sounds, otherwise the confirm-permission dialog opens first.
            1004 -> {
                if (event.isPositive) {
                    MainApplication.getInstance().isAdsEnabled = false
                    if (!AppListUtils.isPermissionGranted(getContext())) {
                        try {
                            mainViewModel.navigate(this, R.id.dialog_confirm_permission)
                        } catch (e: IllegalStateException) {
                            Logger.logException(e, "MainActivity onDialogEvent error $e")
                            AnalyticsLogger.getInstance().logEvent("crack_navigation_state_exception", 1)
                        } catch (e: IllegalArgumentException) {
                            Logger.logException(e, "MainActivity onDialogEvent error $e")
                            AnalyticsLogger.getInstance()
                                .logEvent("crack_navigation_argument_exception", 1)
                        } catch (e: Exception) {
                            Logger.logException(e, "MainActivity onDialogEvent error $e")
                            AnalyticsLogger.getInstance().logEvent("crack_navigation_exception", 1)
                        }
                    } else {
                        mainViewModel.restoreSystemSounds("ringtone_uri", "notification_uri", "alarm_uri")
                    }
                }
            }
        }
    }

    /**
     * Types 1, 2, 4 and 3 form the rating flow, and any other type is ignored. Type 1 opens the
     * rating dialog with no catch around the navigation, so a failure there reaches the EventBus
     * delivery.
     */
    @Subscribe
    fun onDialogRateEvent(eventRate: RateAppEvent) {
        when (eventRate.type) {
            1 -> {
                if (eventRate.confirmed) {
                    mainViewModel.navigate(this, R.id.rate_app_dialog)
                }
            }

            2 -> {
                // Types 2 and 4 need a confirmed event and a non-null rateStatus.
                if (!eventRate.confirmed || eventRate.rateStatus == null) return
                // rating is compared with the enum's ordinal, so reordering RateAppDialog.Rating
                // changes which rating opens the store invite. For example, if VERY_LIKE has
                // ordinal 4, only rating 4 leads there.
                if (eventRate.rating == RateAppDialog.Rating.VERY_LIKE.ordinal) {
                    try {
                        mainViewModel.navigate(this, R.id.invite_rate_store_dialog)
                    } catch (e: IllegalStateException) {
                        Logger.logException(e, "MainActivity onDialogRateEvent error $e")
                        AnalyticsLogger.getInstance().logEvent("crack_navigation_state_exception", 1)
                    } catch (e: IllegalArgumentException) {
                        Logger.logException(e, "MainActivity onDialogRateEvent error $e")
                        AnalyticsLogger.getInstance().logEvent("crack_navigation_argument_exception", 1)
                    } catch (e: Exception) {
                        Logger.logException(e, "MainActivity onDialogRateEvent error $e")
                        AnalyticsLogger.getInstance().logEvent("crack_navigation_exception", 1)
                    }
                    AnalyticsLogger.getInstance().logEvent("ShowDialogInviteRateStore", 1)
                } else {
                    // rate_app_key is stored before navigating, so it stays set even if navigation
                    // fails. A null rating also lands in this branch, where rating!! throws and
                    // the generic catch logs it.
                    PreferenceStore.getInstance().setValue("rate_app_key", true)
                    AnalyticsLogger.getInstance().logEvent("ShowDialogFeedback", 1)
                    try {
                        val action = ListRingFragmentDirections.actionListRing(
                            eventRate.rating!!,
                            eventRate.rateStatus!!
                        )
                        Navigation.findNavController(this, R.id.my_nav_host_fragment).navigate(action)
                    } catch (e: IllegalStateException) {
                        Logger.logException(e, "MainActivity onDialogRateEvent error $e")
                        AnalyticsLogger.getInstance().logEvent("crack_navigation_state_exception", 1)
                    } catch (e: IllegalArgumentException) {
                        Logger.logException(e, "MainActivity onDialogRateEvent error $e")
                        AnalyticsLogger.getInstance().logEvent("crack_navigation_argument_exception", 1)
                    } catch (e: Exception) {
                        Logger.logException(e, "MainActivity onDialogRateEvent error $e")
                        AnalyticsLogger.getInstance().logEvent("crack_navigation_exception", 1)
                    }
                }
            }

            // The thank-you toast appears before the post and no matter what the post returns. The
            // Feedback record holds app id, language-country, device id, stored FCM token, the
            // rateStatus text, an empty email and type "RateApp". It is serialized with Gson and
            // posted to the info-request URL, and the callback only logs the reply. The same URL
            // is then also passed to sendFeedback.
            4 -> {
                if (!eventRate.confirmed || eventRate.rateStatus == null) return
                val appId = RemoteConfigHolder.getInstance().appId
                val content = eventRate.rateStatus!!
                Toast.makeText(applicationContext, R.string.thanks_for_use, Toast.LENGTH_LONG).show()

                val feedback = Feedback()
                val fcmToken = PreferenceStore.getInstance().getString("FcmToken")
                feedback
                    .setAppId(appId)
                    .setCountry(URLBuilder.getInstance().langCountry)
                    .setMobileId(AppListUtils.getDeviceId())
                    .setFCMToken(fcmToken)
                    .setContent(content)
                    .setEmail("")
                    .setType("RateApp")
                val urlRating = URLBuilder.getInstance().newDomainInfoRequest().toString()

                mainViewModel.dataManager.postJson(urlRating, com.google.gson.Gson().toJson(feedback), object : com.tellavex.sms.ringtone.data.AppDataManager.PostCallback {

                    override fun onResponse(result: String) {
                        Logger.logInfo("Result post status:\n$result")
                    }
                })
                mainViewModel.sendFeedback(urlRating)
            }

            // Opens this package's store page, marks the app as rated and logs the jump.
            3 -> {
                if (eventRate.confirmed) {
                    AppListUtils.openStore(this, packageName)
                    PreferenceStore.getInstance().setValue("rate_app_key", true)
                    AnalyticsLogger.getInstance().logEvent("JumpToRateStore", 1)
                }
            }
        }
    }

    /**
     * An open event loads a new banner, and any other event resumes the current one. Unlike the
     * lifecycle methods, neither path checks bannerAdUnitId.
     */
    @Subscribe
    fun onEventShowOpenAds(event: OpenAdsEvent) {
        if (event.isOpen) {
            loadBanner()
        } else {
            resumeBanner()
        }
    }

    /**
     * The player is stopped if it is playing and paused otherwise, so no ringtone keeps going
     * after this activity pauses. The scheduler is paused, and the banner is paused only when a
     * unit id is configured.
     */
    override fun onPause() {
        super.onPause()
        val ringtonePlayer = RingtonePlayer.getInstance()
        if (ringtonePlayer.isPlaying) {
            ringtonePlayer.stop()
        } else {
            ringtonePlayer.pause()
        }

        NotificationScheduler.pause(this)
        if (bannerAdUnitId.isNotEmpty()) {
            bannerAdManager.pauseAd()
        }
    }

    /**
     * Each UpdateListEvent calls the inherited reloadAds.
     */
    @Subscribe
    fun onUpdateListEvent(event: UpdateListEvent) {
        this.reloadAds()
    }

    /**
     * isAdsEnabled is cleared for every permission result. If any entry in grantResults is not
     * granted, the denied toast appears. Restore runs only for STORAGE_PERMISSION_REQUEST with a
     * reset pending. For example, [GRANTED, DENIED] shows the toast, and [GRANTED, GRANTED] under
     * code 111 restores the sounds.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MainApplication.getInstance().isAdsEnabled = false
        if (grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            Toast.makeText(getContext(), R.string.permission_denied, Toast.LENGTH_LONG).show()
        } else if (requestCode == STORAGE_PERMISSION_REQUEST && awaitingPermission) {
            viewModel!!.restoreSystemSounds("ringtone_uri", "notification_uri", "alarm_uri")
        }
    }

    /**
     * The notification is cancelled on every return to the foreground, and the banner is started
     * only when a unit id is configured.
     */
    override fun onResume() {
        super.onResume()
        NotificationManagerCompat.from(this).cancel(NotificationScheduler.NOTIFICATION_ID)
        if (bannerAdUnitId.isNotEmpty()) {
            bannerAdManager.start()
        }
    }

    /**
     * Sets the opposite values to those onBackPressed sets before showing the exit dialog: ads
     * hidden, banner resumed and isAdsEnabled true.
     */
    fun onAdsSettingsChanged() {
        setAdsVisible(false)
        resumeBanner()
        MainApplication.getInstance().isAdsEnabled = true
    }

    /**
     * Navigates by destination id through the view model. If that fails, the error is logged, and
     * the drawer toggle and the Policy event still run.
     */
    fun showPolicyFragment(view: View) {
        try {
            mainViewModel.navigate(this, R.id.policyFragment)
        } catch (e: IllegalStateException) {
            Logger.logException(e, "MainActivity showPolicyFragment error $e")
            AnalyticsLogger.getInstance().logEvent("crack_navigation_state_exception", 1)
        } catch (e: IllegalArgumentException) {
            Logger.logException(e, "MainActivity showPolicyFragment error $e")
            AnalyticsLogger.getInstance().logEvent("crack_navigation_argument_exception", 1)
        } catch (e: Exception) {
            Logger.logException(e, "MainActivity showPolicyFragment error $e")
            AnalyticsLogger.getInstance().logEvent("crack_navigation_exception", 1)
        }
        toggleMenuDrawer()
        AnalyticsLogger.getInstance().logEvent("Policy", 1)
    }

}
