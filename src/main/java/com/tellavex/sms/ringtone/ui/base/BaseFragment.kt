/*
 * Base for navigation-graph fragments that lets the host activity ask whether it is at the graph's
 * root and step back within it.
 */
package com.tellavex.sms.ringtone.ui.base

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.NavHostFragment

/**
 * Base of the screens hosted by the main navigation graph; MainActivity asks it how to handle Back.
 */
abstract class BaseFragment<B : ViewDataBinding, VM : ViewModel> : Fragment() {

    /** True when the navigation graph's start destination is the current one. */
    open fun isAtRoot(): Boolean {
        val navController = NavHostFragment.findNavController(this)
        // Also false when there is no current destination, since null never equals the start id.
        return navController.currentDestination?.id == navController.graph.startDestination
    }

    /** Goes back one destination in the navigation graph. */
    open fun navigateBack() {
        // popBackStack returns false when there is nothing to pop, and that result is ignored
        // here.
        NavHostFragment.findNavController(this).popBackStack()
    }
}
