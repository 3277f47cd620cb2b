/*
 * Shows the privacy policy by inflating its layout directly. The binding and view model types stay
 * generic because this screen uses neither.
 */
package com.tellavex.sms.ringtone.ui.fragment.policy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.ui.base.BaseFragment

/**
 * The privacy policy screen (destination policyFragment, opened from the drawer). A BaseFragment,
 * so MainActivity's Back takes it back to the previous screen.
 */
class PolicyFragment : BaseFragment<ViewDataBinding, ViewModel>() {

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_policy, container, false)
}
