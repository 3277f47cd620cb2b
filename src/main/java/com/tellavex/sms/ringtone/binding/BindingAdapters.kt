/*
 * Binding adapters for the home page's category list, written so the list gets its data whichever
 * of its attributes is bound first. The view model is kept in the RecyclerView's tag, and both the
 * adapter setter and the list setter push the categories into the adapter.
 */
package com.tellavex.sms.ringtone.binding

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tellavex.sms.ringtone.data.model.api.FunnyRingInfo
import com.tellavex.sms.ringtone.ui.fragment.home.homepage.FunnyRingAdapter
import com.tellavex.sms.ringtone.ui.fragment.home.homepage.HomePageViewModel

/**
 * Binding adapters of the home page's category list (FragmentHomepageBindingImpl calls them).
 */
object BindingAdapters {

    /**
     * Puts the adapter on the list with a vertical layout. A view model bound before the adapter
     * (see [setViewModel]) hands its categories to the new adapter here.
     */
    @JvmStatic
    @BindingAdapter("funnyAdapter")
    fun setFunnyAdapter(recyclerView: RecyclerView, adapter: FunnyRingAdapter?) {
        // An existing layout manager is kept; a vertical one is added only when none is set.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        recyclerView.adapter = adapter
        // Anything else in the tag gives null, and then no list is handed over.
        val viewModel = recyclerView.tag as? HomePageViewModel
        val funnyList = viewModel?.funnyList
        if (adapter != null && funnyList != null) {
            adapter.updateFunnyList(funnyList)
        }
    }

    /** Hands the categories to the list's adapter; without an adapter or a list nothing changes. */
    @JvmStatic
    @BindingAdapter("funnyList")
    fun setFunnyList(recyclerView: RecyclerView, funnyList: List<FunnyRingInfo>?) {
        // Before an adapter is bound this does nothing; setFunnyAdapter hands the list over later,
        // through the tag.
        val adapter = recyclerView.adapter as? FunnyRingAdapter ?: return
        if (funnyList != null) {
            adapter.updateFunnyList(funnyList)
        }
    }

    /** Keeps the view model on the list, for an adapter that is bound after it. */
    @JvmStatic
    @BindingAdapter("viewModel")
    fun setViewModel(recyclerView: RecyclerView, viewModel: HomePageViewModel?) {
        // Replaces any other tag the list had.
        recyclerView.tag = viewModel
    }
}
