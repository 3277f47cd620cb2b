/*
 * Generic base activity. onCreate injects it, applies the screen's system UI flags, inflates its
 * layout with data binding, then creates the view model and hands it to the layout. Subclasses
 * supply the layout and the view model, and optionally the binding variable and the screen mode.
 * mBinding and viewModel are ready only after onCreate.
 */
package com.tellavex.sms.ringtone.ui.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.ads.InterstitialAdManager
import com.tellavex.sms.ringtone.app.MainApplication
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * Base of the app's activities: injected by dagger-android, inflates [getLayoutId] through data
 * binding, creates its view model with [createViewModel] and binds it to the layout variable
 * [getViewModelVariableId].
 */
abstract class BaseActivity<B : ViewDataBinding, VM : ViewModel> : AppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var mBinding: B

    var viewModel: VM? = null

    protected abstract fun getLayoutId(): Int

    abstract fun createViewModel(): VM

    /** Binding variable id the view model is set into; 0 (BR._all) binds none. */
    open fun getViewModelVariableId(): Int = 0

    /** System UI visibility flags for this screen; 0 leaves the system bars as they are. */
    open fun getScreenMode(): Int = View.SYSTEM_UI_FLAG_VISIBLE

    /** Java name of [mBinding]. */
    fun getViewDataBinding(): B = mBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so fragments restored there already see the
        // injected factory.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        val screenMode = getScreenMode()
        // SYSTEM_UI_FLAG_VISIBLE is 0, so screens that keep the default leave the decor view
        // untouched.
        if (screenMode != View.SYSTEM_UI_FLAG_VISIBLE) {
            window.decorView.systemUiVisibility = screenMode
        }
        mBinding = DataBindingUtil.setContentView(this, getLayoutId())
        // The view model is created after injection and inflation, so createViewModel() may use
        // viewModelFactory.
        val model = createViewModel()
        viewModel = model
        if (getViewModelVariableId() != 0) {
            mBinding.setVariable(getViewModelVariableId(), model)
        }
        // Runs the bindings now instead of on the next frame, so the first draw already shows the
        // model's values.
        mBinding.executePendingBindings()
    }

    /** Shows or hides the banner ad container (R.id.layout_ad) of the current layout. */
    fun setAdsVisible(visible: Boolean) {
        // In layouts without that id the lookup returns null and nothing changes.
        findViewById<View>(R.id.layout_ad)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Requests a fresh interstitial when ads are enabled, so the next ad slot has one ready. */
    fun reloadAds() {
        if (MainApplication.getInstance().isAdsEnabled) {
            InterstitialAdManager.load(this)
        }
    }
}
