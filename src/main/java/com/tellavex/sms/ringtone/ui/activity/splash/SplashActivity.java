/*
 * Runs the splash screen: it starts ad loading, fills a progress bar and then moves on to
 * MainActivity. onCreate registers the activity on EventBus and with its view model as navigator,
 * then starts two CountDownTimers: one advances the bar, and the other asks the view model to
 * complete loading after three seconds. A remote config event can also complete loading when no
 * local update time is stored. onLoadingComplete then opens MainActivity directly, or shows an
 * interstitial first, in which case MainActivity is opened from the AdUnavailableEvent handler.
 */
package com.tellavex.sms.ringtone.ui.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.tellavex.sms.ringtone.R;
import com.tellavex.sms.ringtone.ads.AdManager;
import com.tellavex.sms.ringtone.ads.InterstitialAdManager;
import com.tellavex.sms.ringtone.ads.RewardedAdManager;
import com.tellavex.sms.ringtone.app.MainApplication;
import com.tellavex.sms.ringtone.ui.base.BaseActivity;
import com.tellavex.sms.ringtone.base.viewmodel.BaseViewModel;
import com.tellavex.sms.ringtone.databinding.LayoutLoadingBinding;
import com.tellavex.sms.ringtone.event.AdUnavailableEvent;
import com.tellavex.sms.ringtone.event.RemoteConfigLoadedEvent;
import com.tellavex.sms.ringtone.launch.LaunchManager;
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore;
import com.tellavex.sms.ringtone.ui.activity.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class SplashActivity
        extends BaseActivity<LayoutLoadingBinding, SplashViewModel>
        implements SplashView {

    /**
     * Length of the progress animation in milliseconds; the progress timer ticks every hundredth
     * of it, which is 40 ms for 4000.
     */
    private long splashDelay = 4000L;
    // Both timers are cancelled in onDestroy, so a splash that is gone opens nothing.
    private CountDownTimer loadingTimer;
    private CountDownTimer progressTimer;
    /**
     * Assigned only in createViewModel; every read checks it and throws
     * UninitializedPropertyAccessException while it is still null.
     */
    public SplashViewModel splashViewModel;

    /**
     * Starts MainActivity with a slide transition and finishes the splash, so Back does not return
     * to it.
     */
    private final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    public int getScreenMode() {
        // Combines the two flags so both the navigation bar and the status bar are hidden.
        return View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    public final SplashViewModel getSplashViewModel() {
        SplashViewModel viewModel = this.splashViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
        }

        return viewModel;
    }

    @Override
    public SplashViewModel createViewModel() {
        // ViewModelProvider keeps the instance in this activity's ViewModelStore, so a recreated
        // activity gets the same view model back.
        SplashViewModel viewModel = new ViewModelProvider(this, this.getViewModelFactory()).get(SplashViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this, \u2026ashViewModel::class.java)");
        this.splashViewModel = viewModel;

        viewModel = this.splashViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
        }

        return viewModel;
    }

    @Override
    public void onLoadingComplete() {
        ProgressBar progressBar = this.getViewDataBinding().progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "mBinding.progressBarLoading");
        // Fills the bar before choosing a branch, whether or not the progress timer has reached
        // the end.
        progressBar.setProgress(100);
        // With the splash ad setting on, MainActivity is not opened here; it is opened from
        // onInterAdsCloseEvent instead.
        if (PreferenceStore.Companion.getInstance().isSplashAdEnabled()) {
            InterstitialAdManager.Companion.show(this);
        } else {
            this.openMainActivity();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // LaunchManager is told of the launch before super.onCreate, and only when its instance
        // exists.
        LaunchManager launchManager = LaunchManager.Companion.getInstance();
        if (launchManager != null) {
            launchManager.onLaunch();
        }

        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        MainApplication.Companion.getInstance().setDebugLogging(true);
        // Reads splashViewModel right after super.onCreate, so it must have been created by then
        // or the check below throws.
        SplashViewModel viewModel = this.splashViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
        }

        viewModel.onViewCreated();
        viewModel = this.splashViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
        }

        viewModel.setNavigator(this);
        // Ad SDK setup starts here with a default request configuration. The init listener ignores
        // the result, so loading the interstitial and rewarded ads does not wait for it.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        MobileAds.initialize(this, SplashInitListener.INSTANCE);
        InterstitialAdManager.Companion.load(this);
        AdManager.Companion.init(this);
        PreferenceStore.Companion.getInstance().put("showAppOpenAds", false);
        RewardedAdManager.Companion.load(this);
        (this.loadingTimer = new CountDownTimer(3000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                SplashActivity.this.getSplashViewModel().completeLoading();
            }
        }).start();
        // Advances the progress bar by one step on each tick
        (this.progressTimer = new CountDownTimer(this.splashDelay, this.splashDelay / 100L) {
            // Starts at 10 and rises by one per tick; with a tick every 40 ms over 4000 ms there
            // are about a hundred ticks.
            private int progress = 10;

            @Override
            public void onTick(long millisUntilFinished) {
                this.progress++;
                ProgressBar progressBar = SplashActivity.this.getViewDataBinding().progressBar;
                Intrinsics.checkNotNullExpressionValue(progressBar, "mBinding.progressBarLoading");
                progressBar.setProgress(this.progress);
            }

            @Override
            public void onFinish() {
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        SplashViewModel viewModel = this.splashViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
        }

        viewModel.onViewDestroyed();
        this.loadingTimer.cancel();
        this.progressTimer.cancel();
        // Matches the register in onCreate, so events posted after destruction do not reach this
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public final void onInterAdsCloseEvent(AdUnavailableEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this.openMainActivity();
    }

    @Subscribe
    public final void onLoadDoneRemoteConfigEvent(RemoteConfigLoadedEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        BaseViewModel baseViewModel = this.splashViewModel;
        if (baseViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
        }

        // Marks the view model as loaded whichever branch follows.
        baseViewModel.setLoaded(true);
        long lastUpdateLocal = PreferenceStore.Companion.getInstance().get("last_update_local", Long.TYPE, -1L);
        // No local update stored yet
        if (lastUpdateLocal <= -1L) {
            // Without a stored time, loading completes as soon as remote config arrives, which can
            // be before the three-second timer ends.
            SplashViewModel viewModel = this.splashViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("splashViewModel");
            }

            viewModel.completeLoading();
        }
    }
}
