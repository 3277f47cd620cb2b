/*
 * Feeds the ringtone list. loadRingtones and loadFavoriteRingtones set each ringtone's favourite
 * flag from the stored favourites JSON. publish then hands one copy of the list to AppSession and
 * another to the view. playRingtone remembers the last row that played, so that when another row
 * starts the old one is redrawn.
 */
package com.tellavex.sms.ringtone.ui.fragment.home.listring

import com.google.gson.Gson
import com.tellavex.sms.ringtone.base.viewmodel.BaseViewModel
import com.tellavex.sms.ringtone.data.AppDataManager
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.data.model.other.Ringtone
import com.tellavex.sms.ringtone.databinding.RingtoneRowBinding
import com.tellavex.sms.ringtone.manager.AppSession
import com.tellavex.sms.ringtone.player.RingtonePlayer
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider
import javax.inject.Inject

/**
 * View model of the ringtone list (a category's ringtones, or the favourites). The list it shows
 * is also the session list that the detail screen's next and previous walk through.
 */
class HomeViewModel @Inject constructor(
    dataManager: AppDataManager,
    schedulerProvider: SchedulerProvider
) : BaseViewModel<ListRingView>(dataManager, schedulerProvider) {

    /** The row that played last, shown not-playing again when another row starts. */
    private var lastRow: RingtoneItemClickListener? = null

    fun attachView(view: ListRingView) {
        setNavigator(view)
    }

    /** A category's ringtones, each marked favourite when it is in the saved favourites. */
    fun loadRingtones(ringtones: List<Ringtone>) {
        // The ids go into a set, so checking each ringtone takes one lookup.
        val favoriteIds = readFavorites().map { it.id }.toSet()
        for (ringtone in ringtones) {
            // The flag is overwritten both ways, so a ringtone unmarked elsewhere shows here as
            // not a favourite.
            ringtone.favorite = favoriteIds.contains(ringtone.id)
        }
        publish(ringtones)
    }

    /** The favourites the detail screen saved, in the order they were marked. */
    fun loadFavoriteRingtones() {
        val favorites = readFavorites()
        for (ringtone in favorites) {
            // Every stored entry is a favourite, whatever flag it was saved with.
            ringtone.favorite = true
        }
        publish(favorites)
    }

    private fun publish(ringtones: List<Ringtone>) {
        // The session gets its own copy, so edits to the adapter's list do not reach it.
        AppSession.instance.setListRingtone(ArrayList(ringtones))
        // The adapter keeps (and later edits) the list it is given, so it gets its own copy.
        getNavigator()?.showRingtones(ArrayList(ringtones))
    }

    private fun readFavorites(): List<Ringtone> {
        val json = PreferenceStore.getInstance().getString(FAVORITES_KEY)
        if (json.isNullOrEmpty()) return emptyList()
        // The parsed array is handled null-safely, so a stored JSON null also yields an empty
        // list.
        return Gson().fromJson(json, Array<Ringtone>::class.java)?.toList() ?: emptyList()
    }

    /**
     * Play button of a row: stops the ringtone when it is the current one, otherwise plays it
     * (through the row's holder, which is the player's callback for that row).
     */
    fun playRingtone(ringtone: Ringtone, binding: RingtoneRowBinding?) {
        // Without a binding, or without a holder on it, the click is ignored.
        val row = binding?.handler?.listener ?: return
        // Read before togglePlayback, which changes what the player reports.
        val wasCurrent = RingtonePlayer.getInstance().isPlaying(ringtone)
        // The previous row is redrawn only when it is a different row.
        lastRow?.takeIf { it !== row }?.refreshViews()
        row.togglePlayback()
        // When this ringtone was the current one, the row is redrawn again after the toggle.
        if (wasCurrent) row.refreshViews()
        lastRow = row
    }

    override fun onCleared() {
        // Drops the row reference, so the cleared view model holds no view.
        lastRow = null
        super.onCleared()
    }

    /**
     * FAVORITES_KEY is the same string as DetailRingtoneViewModel.KEY_FAVORITES, and the two must
     * not drift apart.
     */
    companion object {
        /** JSON array of the favourite ringtones, written by the detail screen. */
        const val FAVORITES_KEY = "list_favorite_ringtones"
    }
}
