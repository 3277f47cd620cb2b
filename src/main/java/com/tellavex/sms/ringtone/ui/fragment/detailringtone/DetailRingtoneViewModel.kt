/*
 * Turns the detail screen's clicks and requests into work. Setting and downloading start
 * background tasks through TaskBuilder, and their listeners post results through one shared
 * main-thread Handler. Favourite and download state are written both into the shared AppSession
 * list and into the favourites JSON in preferences. The view is re-read from getNavigator at every
 * use, so a view-dependent call made with none attached does nothing, and a late result is
 * dropped.
 */
package com.tellavex.sms.ringtone.ui.fragment.detailringtone

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.google.gson.Gson
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.base.viewmodel.BaseViewModel
import com.tellavex.sms.ringtone.data.AppDataManager
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.data.model.other.RingSetType
import com.tellavex.sms.ringtone.data.model.other.Ringtone
import com.tellavex.sms.ringtone.data.model.other.SetRingtoneResult
import com.tellavex.sms.ringtone.jobs.core.DownloadTarget
import com.tellavex.sms.ringtone.jobs.core.TaskBuilder
import com.tellavex.sms.ringtone.manager.AppSession
import com.tellavex.sms.ringtone.player.RingtonePlayer
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider
import java.io.File

/**
 * Presenter of the detail screen: the binding's click handlers (variable `fragment`) call back into
 * the screen ([DetailRingtoneView]); downloads and ringtone settings run as tasks, and their results
 * come back to the screen on the main thread; favourites and downloads are kept in step with the
 * session list and the stored favourites.
 */
class DetailRingtoneViewModel(dataManager: AppDataManager, schedulerProvider: SchedulerProvider) :
    BaseViewModel<DetailRingtoneView>(dataManager, schedulerProvider) {

    /**
     * One handler on the main looper, shared by both task listeners.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun attachView(view: DetailRingtoneView) {
        setNavigator(view)
    }

    /**
     * Downloads the ringtone (if not cached yet) and sets it: [type] 0 ringtone, 1 a contact's
     * ringtone ([contactUri]), 2 notification, any other alarm.
     */
    fun setRingtone(type: Int, ringtone: Ringtone, contactUri: Uri?) {
        // The task gets the application context, not the screen's. With no view attached, nothing
        // starts.
        val context = getNavigator()?.context?.applicationContext ?: return
        // The dependencies are listed in a fixed order; DOWNLOAD_RING below uses the same order
        // without the contact uri.
        TaskBuilder(DownloadTarget.SET_RING)
            .addDependency(context)
            .addDependency(dataManager)
            .addDependency(RingSetType(toRingType(type)))
            .addDependency(ringtone)
            .addDependency(contactUri)
            .setListener { _, result ->
                val setResult = result as? SetRingtoneResult
                // Success means a non-null savedUri. A null result, or a result of another type,
                // reaches setRingtoneFail as null.
                mainHandler.post {
                    // The view is read again inside the posted block, so a screen gone by then
                    // gets no callback.
                    val view = getNavigator() ?: return@post
                    if (setResult?.savedUri != null) view.setRingtoneSuccess(setResult)
                    else view.setRingtoneFail(setResult)
                }
            }
            .build()
            .execute()
    }

    /** Downloads the ringtone into the download folder; the screen gets the file or the failure. */
    fun downloadRingtone(context: Context, ringtone: Ringtone) {
        // Uses the same dependency order as setRingtone, with ring type DOWNLOAD and no contact
        // uri.
        TaskBuilder(DownloadTarget.DOWNLOAD_RING)
            .addDependency(context.applicationContext)
            .addDependency(dataManager)
            .addDependency(RingSetType(RingSetType.RingType.DOWNLOAD))
            .addDependency(ringtone)
            .setListener { _, result ->
                val file = result as? File
                // Any result that is not a File, including null, counts as failure. The loading
                // indicator is hidden in both cases.
                mainHandler.post {
                    val view = getNavigator() ?: return@post
                    view.hideSettingLoading()
                    if (file != null) view.onDownloadSuccess(file) else view.onDownloadFailed()
                }
            }
            .build()
            .execute()
    }

    /**
     * Flips the ringtone's favourite state, saves the favourites list (key [KEY_FAVORITES], a Gson
     * JSON array of the favourite ringtones) and shows the state on [icon].
     */
    fun toggleFavorite(ringtone: Ringtone, icon: ImageView) {
        // The flag is flipped on the passed object first; the stored list and the session list
        // then copy it.
        ringtone.favorite = !ringtone.favorite
        val favorites = loadFavorites()
        // Removing by id before adding keeps one entry per id and moves a re-marked ringtone to
        // the end. For example, marking A, then B, then unmarking and re-marking A stores [B, A].
        favorites.removeAll { it.id == ringtone.id }
        if (ringtone.favorite) favorites.add(ringtone)
        // The entry saved is the ringtone as it is now, with favorite true.
        saveFavorites(favorites)
        // Every session entry with the same id gets the new flag, even when it is a different
        // object.
        for (item in AppSession.instance.listRingtone) {
            if (item.id == ringtone.id) item.favorite = ringtone.favorite
        }
        icon.setImageResource(
            if (ringtone.favorite) R.drawable.icon_favorited_detail else R.drawable.icon_favorite_detail
        )
    }

    /**
     * [fromUser] true (the setting icon): a ringtone not downloaded yet gets the need-download hint,
     * a downloaded one toggles the setting panel. false (another ringtone is loading): the download
     * and setting views follow the ringtone's state.
     */
    fun requestSetting(ringtone: Ringtone, fromUser: Boolean) {
        // With no view attached, the request is ignored.
        val view = getNavigator() ?: return
        if (fromUser) view.showSettingPanelOrHint(ringtone.isOnline)
        else view.showDownloadOrDelete(ringtone.isOnline)
    }

    /** Gives the session list's and the stored favourites' copies of the ringtone its downloaded file. */
    fun saveDownloadedRingtone(ringtone: Ringtone) {
        // The state copied is whatever ringtone already holds, so the caller updates isOnline and
        // the file first. removeDownloadedRingtone does exactly the same thing.
        updateCopies(ringtone)
    }

    /** Gives the copies of the ringtone back their online state after its file was deleted. */
    fun removeDownloadedRingtone(ringtone: Ringtone) {
        updateCopies(ringtone)
    }

    fun onIconPlayClick() {
        val player = RingtonePlayer.getInstance()
        // The player is a single shared instance, so pause stops whatever it is playing.
        if (player.isPlaying) player.pause() else getNavigator()?.playCurrentRingtone()
    }

    fun onIconNextClick() {
        getNavigator()?.onNextRingtone()
    }

    fun onIconPreviousClick() {
        getNavigator()?.onPreviousRingtone()
    }

    fun onIconSettingClick() {
        getNavigator()?.toggleSettingPanel()
    }

    fun onIconDownloadClick() {
        getNavigator()?.onClickDownload()
    }

    fun onIconDeleteClick() {
        getNavigator()?.onClickDelete()
    }

    /** Options of the setting panel: 0 ringtone, 1 contact ringtone, 2 notification, 3 alarm. */
    fun onOptionClick(option: Int) {
        // The option number passes through unchanged; the screen decides what each one does.
        getNavigator()?.onClickSetting(option)
    }

    private fun updateCopies(ringtone: Ringtone) {
        for (item in AppSession.instance.listRingtone) {
            // Skips the passed object itself, which is the source of the state, and updates other
            // objects with the same id.
            if (item.id == ringtone.id && item !== ringtone) copyDownloadState(ringtone, item)
        }
        // Favourites are freshly parsed from preferences, so they are always separate objects and
        // every match is updated.
        val favorites = loadFavorites()
        val stored = favorites.filter { it.id == ringtone.id }
        // Returns before writing when the ringtone is not a favourite, so preferences are only
        // rewritten when an entry changed.
        if (stored.isEmpty()) return
        stored.forEach { copyDownloadState(ringtone, it) }
        saveFavorites(favorites)
    }

    private fun copyDownloadState(from: Ringtone, to: Ringtone) {
        to.isOnline = from.isOnline
        // isOnline and the file always move together.
        to.setFile(from.file)
    }

    private fun loadFavorites(): MutableList<Ringtone> {
        val json = PreferenceStore.instance.getString(KEY_FAVORITES)
        // Null or empty stored JSON gives a new empty list, so the first toggle starts from
        // nothing.
        if (json.isNullOrEmpty()) return ArrayList()
        // The array is turned into a mutable list because toggleFavorite and updateCopies edit it
        // in place.
        return Gson().fromJson(json, Array<Ringtone>::class.java).toMutableList()
    }

    private fun saveFavorites(favorites: List<Ringtone>) {
        // The whole list is rewritten each time; no single entry is updated on its own.
        PreferenceStore.instance.put(KEY_FAVORITES, Gson().toJson(favorites))
    }

    /**
     * Any number outside 0 to 2 maps to ALARM, for example 3 or -1.
     */
    private fun toRingType(type: Int): String = when (type) {
        0 -> RingSetType.RingType.RINGTONE
        1 -> RingSetType.RingType.CONTACT
        2 -> RingSetType.RingType.NOTIFICATION
        else -> RingSetType.RingType.ALARM
    }

    /**
     * This string must stay equal to HomeViewModel.FAVORITES_KEY, which reads the same preference.
     */
    companion object {
        /** Shared with the favourites list (HomeViewModel.loadFavoriteRingtones). */
        const val KEY_FAVORITES = "list_favorite_ringtones"
    }
}
