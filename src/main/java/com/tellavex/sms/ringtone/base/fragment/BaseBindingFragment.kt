/*
 * Gives MainActivity's fragments a data-bound view and a view model, created in a fixed order. The
 * model is made in onCreate through createViewModel; then onCreateView inflates the layout from
 * getLayoutId and keeps it in mBinding. The activity accessors cast requireActivity(), so they
 * work only while the fragment is attached to a MainActivity.
 */
package com.tellavex.sms.ringtone.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.tellavex.sms.ringtone.ui.activity.main.MainActivity
import com.tellavex.sms.ringtone.ui.base.BaseActivity
import com.tellavex.sms.ringtone.ui.base.BaseFragment

/**
 * A [BaseFragment] of MainActivity that inflates [getLayoutId] through data binding. Its view
 * model is created in onCreate (subclasses use it there), with the activity's injected factory.
 */
abstract class BaseBindingFragment<B : ViewDataBinding, VM : ViewModel> : BaseFragment<B, VM>() {

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    /**
     * Set in onCreateView, so it cannot be used from onCreate.
     */
    lateinit var mBinding: B

    /** The hosting MainActivity. */
    val baseActivity: MainActivity
        get() = requireActivity() as MainActivity

    /** The hosting MainActivity (same as [baseActivity]). */
    val mainActivity: MainActivity
        /**
         * Renamed for Java because this getter would otherwise clash with the getMainActivity()
         * function below.
         */
        @JvmName("requireMainActivity") get() = baseActivity

    /** The activity's injected view-model factory. */
    val viewModelFactory: ViewModelProvider.Factory
        get() = (requireActivity() as BaseActivity<*, *>).viewModelFactory

    /** Same as [viewModelFactory]. */
    val mViewModelFactory: ViewModelProvider.Factory
        get() = viewModelFactory

    open fun getMainActivity(): MainActivity = baseActivity

    abstract fun getLayoutId(): Int

    abstract fun createViewModel(): VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so a subclass's onCreate may use viewModel once super.onCreate
        // has returned.
        viewModel = createViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return mBinding.root
    }
}
