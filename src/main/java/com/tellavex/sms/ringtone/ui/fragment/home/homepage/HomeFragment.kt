/*
 * Sets up the home page once its view exists. The activity's toolbar and drawer are put into their
 * home state. The binding then gets a FunnyRingAdapter as its listener and the view model, and its
 * bindings are applied at once.
 */
package com.tellavex.sms.ringtone.ui.fragment.home.homepage

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.base.fragment.BaseBindingFragment
import com.tellavex.sms.ringtone.databinding.FragmentHomepageBinding

/**
 * The home screen (start destination): one row per ringtone category, then the more-apps rows.
 * It is the root screen, so Back here leads to MainActivity's exit dialog.
 */
class HomeFragment : BaseBindingFragment<FragmentHomepageBinding, HomePageViewModel>() {

    override fun getLayoutId(): Int = R.layout.fragment_homepage

    override fun createViewModel(): HomePageViewModel =
        ViewModelProvider(this, viewModelFactory).get(HomePageViewModel::class.java)

    override fun isAtRoot(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity.applyToolbarStyle(1)
        mainActivity.unlockDrawer()
        // A new adapter is built each time the view is created, with the activity as its context.
        mBinding.setListener(FunnyRingAdapter(requireActivity()))
        mBinding.setViewModel(viewModel)
        // Applies the variables now rather than on the next frame, so the first layout already has
        // them.
        mBinding.executePendingBindings()
    }
}
