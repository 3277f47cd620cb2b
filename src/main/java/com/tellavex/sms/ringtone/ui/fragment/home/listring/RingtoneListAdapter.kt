/*
 * Feeds a RecyclerView with ringtone rows, native ad rows placed among them, a placeholder row for
 * an empty favorites list, and a trailing separator plus more-apps rows. The rows live in
 * listRingtones, where ad and placeholder rows are ordinary Ringtone objects marked by the ids
 * "NativeAd" and "Favorite". getItemViewType maps positions to view types 0 to 4, and
 * onCreateViewHolder picks the holder for each type. Each ringtone holder acts as the
 * RingtonePlayer callback for its row and redraws itself from the player's state. EventBus events
 * strip or restore ad rows and refresh the row picked for the next favorite, while the companion
 * object holds the ad cache, ad counter and more-apps list shared by all instances.
 */
package com.tellavex.sms.ringtone.ui.fragment.home.listring

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.ads.AdManager
import com.tellavex.sms.ringtone.analytics.CrashReporter.AnalyticsLogger
import com.tellavex.sms.ringtone.config.RemoteConfigHolder
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore
import com.tellavex.sms.ringtone.data.model.api.MoreApp
import com.tellavex.sms.ringtone.data.model.other.Ringtone
import com.tellavex.sms.ringtone.databinding.AdRowItemBinding
import com.tellavex.sms.ringtone.databinding.MoreappRowListRingtoneBinding
import com.tellavex.sms.ringtone.databinding.RingtoneRowBinding
import com.tellavex.sms.ringtone.databinding.RingtoneRowFavoriteBinding
import com.tellavex.sms.ringtone.databinding.SeparatorRowBinding
import com.tellavex.sms.ringtone.event.FavoriteChangedEvent
import com.tellavex.sms.ringtone.event.OpenAdsEvent
import com.tellavex.sms.ringtone.event.PlayNextFavoriteEvent
import com.tellavex.sms.ringtone.player.RingtonePlayer
import com.tellavex.sms.ringtone.player.RingtonePlayerCallback
import com.tellavex.sms.ringtone.ui.activity.main.adapter.MoreAppItemViewModel
import com.tellavex.sms.ringtone.utils.AppListUtils
import com.tellavex.sms.ringtone.utils.AppLog
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Positions 0 until ringtoneCount map to listRingtones. When more apps are configured, position
 * ringtoneCount is the separator and the apps follow it. The adapter registers itself on the
 * default EventBus when constructed, so its owner has to call unregisterBus when done with it.
 */
@Suppress("DEPRECATION")
class RingtoneListAdapter(
    context: Context,
    ringtones: List<Ringtone>,
    itemRingClick: RingtoneItemClickListener,
    favoriteMode: Boolean,
    cateId: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Walks the index down until it is below itemCount, then reads listRingtones there; with
     * itemCount 5, position 7 becomes 4. Callers pass positions below ringtoneCount, which the
     * loop leaves unchanged.
     */
    private fun getRingtoneAt(position: Int): Ringtone {
        var position = position
        while (position >= itemCount && position > 0) position--
        return listRingtones[position]
    }


    /**
     * Appends newRingtones to listRingtones and sets ringtoneCount to the resulting size, ad and
     * placeholder rows included. In favorite mode an empty list yields a single "Favorite"
     * placeholder row. Otherwise, with ads enabled and fromCache false, each ringtone is copied in
     * with ad rows inserted. In any other case the list is appended, or, when listRingtones is
     * empty, taken over as the same list object.
     */
    private fun addRingtones(newRingtones: List<Ringtone>, fromCache: Boolean = false) {
        if (listRingtones.isEmpty()) {
            listRingtones = ArrayList()
        }

        if (favoriteMode && newRingtones.isEmpty()) {
            // Placeholder row shown when there are no favorites
            val ringtone = Ringtone()
            ringtone.id = "Favorite"
            ringtone.name = "Favorite"
            listRingtones.add(ringtone)
        } else {
            if (supportNative && !fromCache) {
                // Insert a native ad placeholder row every nativeAdInterval items
                for ((index, ringtone) in newRingtones.withIndex()) {
                    // Puts an ad row before each index i > 1 where i + interval - 3 divides evenly
                    // by the interval. With the default interval 10, ads go before indices 3, 13
                    // and 23; with interval 5, before 3, 8 and 13. The interval is a divisor here,
                    // so it must not be zero.
                    if (index > 1 && (index + nativeAdInterval - 3) % nativeAdInterval == 0) {
                        val nativeAd = Ringtone()
                        nativeAd.id = "NativeAd"
                        nativeAd.name = "NativeAd"
                        listRingtones.add(nativeAd)
                    }
                    listRingtones.add(ringtone)
                }
            } else {
                if (listRingtones.isEmpty()) {
                    // The cast makes no copy, so later appends and clears act on the caller's
                    // list.
                    listRingtones = newRingtones as MutableList<Ringtone>
                } else {
                    listRingtones.addAll(newRingtones)
                }
            }

            parseCateId(listRingtones[0])
        }
        ringtoneCount = listRingtones.size
    }

    fun parseCateId(ringtone: Ringtone) {
        ringtone.cateId.toInt()
    }

    /**
     * notifyDataSetChanged throws IllegalStateException while the RecyclerView is computing a
     * layout or scrolling. Catching and logging it keeps a refresh fired by an event at such a
     * moment from crashing the app.
     */
    fun notifyItemsChanged() {
        try {
            notifyDataSetChanged()
        } catch (e: Exception) {
            AppLog.Logger.exception(e, "")
        }
    }

    // Ringtone rows, then a separator and the more-apps rows unless only the favorite placeholder is shown
    override fun getItemCount(): Int {
        // Reads listRingtones[0]. In favorite mode, addRingtones fills that slot with the
        // placeholder when it is given no rows.
        if (favoriteMode && "Favorite" == listRingtones[0].id) {
            return ringtoneCount
        }
        // With 12 rows and 3 apps the count is 12 + 1 separator + 3 = 16. With no apps, the
        // separator is dropped as well.
        return if (moreApps.size == 0) ringtoneCount else ringtoneCount + moreApps.size + 1
    }

    /**
     * Past the ringtone rows, type 2 (separator) covers position ringtoneCount and anything after
     * the last app, and type 1 covers the apps between. With ringtoneCount 12 and 3 apps, position
     * 12 is the separator and 13 to 15 are apps. Inside the rows, the marker ids choose types 3
     * and 4.
     */
    override fun getItemViewType(position: Int): Int {
        if (position >= ringtoneCount) {
            return if (position == ringtoneCount || position >= ringtoneCount + moreApps.size + 1) {
                2
            } else {
                1
            }
        }
        val ringtone = getRingtoneAt(position)
        return when (ringtone.id) {
            "NativeAd" -> 3
            "Favorite" -> 4
            else -> 0
        }
    }

    /**
     * An empty newList is ignored and the previous rows stay. Otherwise the rows are cleared and
     * rebuilt through addRingtones, which inserts ad rows again when ads are enabled, and then the
     * whole list is redrawn.
     */
    fun replaceRingtones(newList: List<Ringtone>) {
        if (newList.isNotEmpty()) {
            if (listRingtones.isNotEmpty()) {
                listRingtones.clear()
            }
            addRingtones(newList)
            notifyItemsChanged()
        }
    }

    fun unregisterBus() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEventShowOpenAds(event: OpenAdsEvent) {
        if (!event.isOpen) {
            var hasAdRow = false
            for (ringtone in listRingtones) {
                if (ringtone.id == "NativeAd") {
                    hasAdRow = true
                    break
                }
            }
            if (hasAdRow)
                return

            val oldList = listRingtones
            // The fresh empty list must replace the old one before the call. Otherwise
            // addRingtones would append rows onto the very list it is reading from.
            listRingtones = ArrayList<Ringtone>()
            addRingtones(oldList, false)

        } else {

            val rowsWithoutAds: MutableList<Ringtone> = ArrayList<Ringtone>()
            for (ringtone in listRingtones) {
                if (ringtone.id != "NativeAd") {
                    rowsWithoutAds.add(ringtone)
                }
            }
            if (rowsWithoutAds.size > listRingtones.size) return
            listRingtones = ArrayList<Ringtone>()
            addRingtones(rowsWithoutAds, true)

        }
        notifyItemsChanged()
    }

    /**
     * playNextRingtone posts this event with the index of the next favorite, and every registered
     * adapter redraws that position. The redrawn row's bind finds its ringtone playing and
     * registers its holder as the player callback. FavoriteChangedEvent then passes the same index
     * on.
     */
    @Subscribe
    fun onPlayNextFavoriteEvent(event: PlayNextFavoriteEvent) {
        notifyItemChanged(event.value)
        EventBus.getDefault().post(FavoriteChangedEvent(event.value))
    }

    /**
     * Only ringtone, ad and app rows bind data; placeholder and separator rows show their layouts
     * as inflated. executePendingBindings applies the ringtone to the layout at once, before bind
     * sets visibility and drawables on top of it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RingtoneViewHolder) {
            holder.binding.ringtone = getRingtoneAt(position)
            holder.binding.executePendingBindings()
            holder.bind(getRingtoneAt(position))
        } else if (holder is NativeAdViewHolder) {
            holder.bind()
        } else if (holder is MoreAppViewHolder) {
            holder.bindMoreApp(position)
        }
    }


    /**
     * Type 2, and any unknown type, falls through to the separator row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> RingtoneViewHolder(
                RingtoneRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            1 -> MoreAppViewHolder(
                MoreappRowListRingtoneBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )

            3 -> NativeAdViewHolder(
                AdRowItemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )

            4 -> FavoriteViewHolder(
                RingtoneRowFavoriteBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

            else -> SeparatorViewHolder(
                SeparatorRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Holds the favorite placeholder row, which has no data to bind.
     */
    class FavoriteViewHolder(favBinding: RingtoneRowFavoriteBinding) : RecyclerView.ViewHolder(favBinding.root)

    /**
     * Shows the shared cached native ad inside adPlaceholder. It is nested rather than inner, so
     * it reaches the companion's ad state but not the adapter's rows.
     */
    class NativeAdViewHolder(val nativeBinding: AdRowItemBinding) :
        RecyclerView.ViewHolder(nativeBinding.root) {
        lateinit var context: Context

        /**
         * The context is read from the row's view on every bind, before loadNativeAd uses it for
         * inflating views and for the ad request.
         */
        fun bind() {
            nativeBinding.adPlaceholder.visibility = View.VISIBLE
            nativeBinding.executePendingBindings()
            this.context = nativeBinding.root.context
            loadNativeAd()
        }


        // Loads a fresh ad on the first bind and every 4th bind below 41, otherwise reuses the cached one
        private fun loadNativeAd() {
            // nativeAdCount is shared by all ad rows. With an ad cached, binds at counts 0, 4, 8 …
            // 40 request a new ad and the other binds reuse the cached one. Past 40, binds only
            // reuse. While no ad is cached, binds only count up to the next load.
            if (nativeAdCount == 0 || (nativeAdCount > 0 && nativeAdCount % 4 == 0 && nativeAdCount < 41)) {
                // The count goes up when the request is made, not when it completes. On the very
                // first load, count 0 becomes 1 at once. A second ad row bound before the ad
                // arrives then finds no cached ad and hides itself.
                nativeAdCount++
                val adLoader = AdLoader.Builder(
                    context,
                    (context.getString(R.string.admod_ad_native_id))
                )
                    .forNativeAd(object : NativeAd.OnNativeAdLoadedListener {
                        // Runs when the ad arrives, which may be after this holder has been
                        // rebound, and still draws into this holder's placeholder. The previous
                        // cached ad is destroyed before the new one replaces it in the shared
                        // field.
                        override fun onNativeAdLoaded(nativeAdLoaded: NativeAd) {
                            if (nativeAd != null) {
                                nativeAd!!.destroy()
                            }
                            nativeAd = nativeAdLoaded
                            val adView = LayoutInflater.from(context)
                                .inflate(
                                    if (AdManager.shouldUseFan(nativeAd)) R.layout.native_ad_fan_unified else R.layout.native_ad_unified,
                                    null
                                )
                            AdManager.populateNativeAd(
                                nativeAd,
                                adView as NativeAdView,
                                nativeBinding.adPlaceholder
                            )
                        }
                    })
                    .withNativeAdOptions(
                        AdManager.getNativeAdOptions()
                    ).withAdListener(object : AdListener() {
                        // A failed load hides this row but leaves the previous cached ad in place,
                        // so later binds still reuse it.
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            super.onAdFailedToLoad(loadAdError)
                            AppLog.Logger.debug("load native failed: " + loadAdError.message)
                            nativeBinding.adPlaceholder.visibility = View.GONE
                        }

                        // Shows the row and reports the display to AdManager.
                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            AppLog.Logger.debug("load native ad success")
                            nativeBinding.adPlaceholder.visibility = View.VISIBLE
                            AdManager.onNativeAdShown(context)
                        }
                    }).build()
                AppLog.Logger.debug("load native ad !!!!!!")
                adLoader.loadAd(AdManager.getAdRequest())
            } else if (nativeAd != null) {
                // On the reuse path, a new NativeAdView is inflated for this row and filled with
                // the shared ad, so several rows can show the same ad object.
                val adView = LayoutInflater.from(context)
                    .inflate(
                        if (AdManager.shouldUseFan(nativeAd)) R.layout.native_ad_fan_unified else R.layout.native_ad_unified,
                        null
                    )
                AdManager.populateNativeAd(
                    nativeAd,
                    adView as NativeAdView,
                    nativeBinding.adPlaceholder
                )
                nativeBinding.adPlaceholder.visibility = View.VISIBLE
                nativeAdCount++
            } else {
                // No ad is cached (the last load failed): the row shows nothing, as a failed row
                // does, and the bind still counts, so the next multiple of 4 requests a new ad.
                nativeBinding.adPlaceholder.visibility = View.GONE
                nativeAdCount++
            }
        }
    }


    /**
     * Declared inner so it can read the adapter's ringtoneCount and turn a position into an index
     * into moreApps.
     */
    inner class MoreAppViewHolder(moreAppBinding: MoreappRowListRingtoneBinding) :
        RecyclerView.ViewHolder(moreAppBinding.root) {
        private var itemBinding: MoreappRowListRingtoneBinding

        init {
            this.itemBinding = moreAppBinding
        }

        fun bindMoreApp(position: Int) {
            try {
                // The first app sits one past the separator. With ringtoneCount 12, position 13
                // gives index 0, while the separator at 12 gives -1 and returns.
                val appIndex = position - ringtoneCount - 1
                if (appIndex < 0) return
                val app = moreApps[appIndex]
                val viewModel = MoreAppItemViewModel(itemBinding.root.context, app)
                itemBinding.viewModel = viewModel
                itemBinding.executePendingBindings()
            } catch (e: IndexOutOfBoundsException) {
                // An index past the end of the list is logged, and the row keeps whatever it
                // showed before.
                AppLog.Logger.error("MoreAppRingHolder error $e")
            }
        }
    }

    /**
     * Serves both as the click listener handed to RingtoneClickHandler and as the callback given
     * to RingtonePlayer, so the player reports straight to the row it was started from. Declared
     * inner because it reads the adapter's rows, count, mode, category and listener.
     */
    inner class RingtoneViewHolder(val binding: RingtoneRowBinding) : RecyclerView.ViewHolder(binding.root),
        RingtoneItemClickListener, RingtonePlayerCallback {
        private var itemBinding: RingtoneRowBinding = binding
        lateinit var itemRingtone: Ringtone

        /**
         * Requires bind to have set itemRingtone first. The state callbacks return early when this
         * is false, so a holder since bound to another ringtone does not draw the player's state.
         */
        private val isCurrentlyPlaying: Boolean
            get() = RingtonePlayer.getInstance().isPlaying(itemRingtone)

        // Plays the ringtone after the current one, wrapping around and skipping a native ad row
        private fun playNextRingtone(currentRingtone: Ringtone) {
            // A single row leaves nothing to advance to.
            if (ringtoneCount <= 1) return
            var currentIndex = -1
            var exist = false
            // Looks up the current ringtone by id in this adapter's rows; if it is absent, nothing
            // is played.
            for ((index, ringtone) in ringtones.withIndex()) {
                currentIndex = index
                if (ringtone.id == currentRingtone.id) {

                    exist = true
                    break
                }
            }
            if (!exist) return
            // With 5 rows and the current one at index 4, the next index is 0. With rows [A, B, C,
            // ad, D] and C current, index 3 is an ad row, so D at 4 plays instead. Only one ad row
            // is skipped.
            var nextIndex = if (currentIndex == ringtoneCount - 1) 0 else currentIndex + 1
            var nextRingtone = ringtones[nextIndex]
            if (("NativeAd" == nextRingtone.id)) {
                val indexAfterAd = nextIndex + 1
                val wrappedIndexAfterAd = if (indexAfterAd == ringtoneCount) 0 else indexAfterAd
                nextRingtone = ringtones[wrappedIndexAfterAd]
                nextIndex = wrappedIndexAfterAd
            }

            // The player starts with this holder as callback, but this holder's guard then fails
            // because itemRingtone is still the old ringtone. The event below makes the next row
            // rebind and take over as callback.
            RingtonePlayer.getInstance().play(nextRingtone, this)
            EventBus.getDefault().post(PlayNextFavoriteEvent(nextIndex))
        }


        /**
         * Idle look: play icon, progress cleared and hidden, spinner and equalizer hidden. The
         * right-side view and favorite icon are kept only for favorites.
         */
        private fun resetRowViews() {
            itemBinding.equalizerRow.stop()
            itemBinding.equalizerRow.visibility = View.GONE
            itemBinding.progressLoadingRingtone.visibility = View.GONE
            itemBinding.progressBarTimeRingDetail.progress = 0
            itemBinding.progressBarTimeRingDetail.visibility = View.GONE
            itemBinding.playButton.setImageResource(R.drawable.img_play_ringtone)
            itemBinding.iconOpenDetail.visibility = View.GONE
            itemBinding.viewRightItemRing.visibility =
                if (itemRingtone.favorite) View.VISIBLE else View.GONE
            itemBinding.iconFavoriteStatus.visibility =
                if (itemRingtone.favorite) View.VISIBLE else View.GONE
        }

        /**
         * Playing look. It shows the right-side view and favorite icon whether or not the ringtone
         * is a favorite, and resetRowViews later undoes this.
         */
        private fun showPlayingViews() {
            itemBinding.playButton.setImageResource(R.drawable.img_pause_ringtone)
            itemBinding.progressBarTimeRingDetail.visibility = View.VISIBLE
            itemBinding.viewRightItemRing.visibility = View.VISIBLE
            itemBinding.equalizerRow.visibility = View.GONE
            itemBinding.equalizerRow.start()
            itemBinding.iconOpenDetail.visibility = View.VISIBLE
            itemBinding.iconFavoriteStatus.visibility = View.VISIBLE
        }

        /**
         * Resets the row first, so the spinner shows over an otherwise idle row until playback
         * starts.
         */
        override fun onLoadingStarted(ringName: String) {
            if (!isCurrentlyPlaying) return
            resetRowViews()
            itemBinding.progressLoadingRingtone.visibility = View.VISIBLE
        }

        override fun onPlaybackStarted() {
            if (!isCurrentlyPlaying) return
            itemBinding.progressLoadingRingtone.visibility = View.GONE
            showPlayingViews()
        }

        /**
         * Pausing swaps the icon and stops the equalizer but keeps the progress bar, so the
         * position stays visible.
         */
        override fun onPlaybackPaused() {
            if (!isCurrentlyPlaying) return
            itemBinding.playButton.setImageResource(R.drawable.img_play_ringtone)
            itemBinding.equalizerRow.stop()
        }

        override fun onPlaybackResumed() {
            if (!isCurrentlyPlaying) return
            itemBinding.playButton.setImageResource(R.drawable.img_pause_ringtone)
            itemBinding.equalizerRow.start()
            showPlayingViews()
        }

        override fun onPlaybackStopped() {
            if (!isCurrentlyPlaying) return
            itemBinding.progressLoadingRingtone.visibility = View.GONE
            itemBinding.equalizerRow.stop()
            itemBinding.equalizerRow.visibility = View.GONE
        }

        /**
         * Favorite mode moves on to the next favorite. Otherwise togglePlayback runs, and while
         * the player still reports this ringtone, it takes the stop branch.
         */
        override fun onPlaybackEnded() {
            if (!isCurrentlyPlaying) return
            resetRowViews()
            if (favoriteMode) playNextRingtone(itemRingtone)
            else togglePlayback()

        }

        /**
         * Unlike the state callbacks, this has no ringtone check and writes to whichever row this
         * holder currently shows.
         */
        override fun updateProgress(progress: Int) {
            itemBinding.progressBarTimeRingDetail.progress = progress
        }

        override fun refreshViews() {
            resetRowViews()
        }

        /**
         * Tapping the ringtone that is playing stops it. Any other tap logs an analytics event
         * keyed by the ringtone id and plays it with this holder as callback.
         */
        override fun togglePlayback() {
            if (isCurrentlyPlaying) RingtonePlayer.getInstance().stop()
            else {
                AnalyticsLogger.getInstance()
                    .logEvent("PlayRingtoneId_" + itemRingtone.id, 1)
                RingtonePlayer.getInstance().play(itemRingtone, this)
            }
        }

        override fun onRingtoneClick(ringtone: Ringtone, rowBinding: RingtoneRowBinding?) {
            // Forwards to the adapter's listener with this row's own binding and ignores the
            // rowBinding argument.
            itemClickListener.onRingtoneClick(ringtone, this.itemBinding)
        }

        override fun onDetailClick(ringtone: Ringtone, rowBinding: RingtoneRowBinding?) {
            // Opening details turns off automatic playing of the next ringtone and shows the row's
            // icons before handing over.
            RingtonePlayer.getInstance().setAutoPlayNext(false)
            itemBinding.iconOpenDetail.visibility = View.VISIBLE
            itemBinding.viewRightItemRing.visibility = View.VISIBLE
            itemBinding.iconFavoriteStatus.visibility = View.VISIBLE
            itemClickListener.onDetailClick(ringtone, this.itemBinding)
        }


        /**
         * Rebuilds the row for a possibly recycled view. A row showing the ringtone the player is
         * on registers itself as the callback, so rows recreated by scrolling or by
         * PlayNextFavoriteEvent keep receiving player events. In that case the player's state must
         * be non-null.
         */
        fun bind(ringtone: Ringtone) {

            this.itemRingtone = ringtone
            val handler = RingtoneClickHandler(ringtone, this)
            itemBinding.handler = handler
            itemBinding.executePendingBindings()
            val isCurrentItem: Boolean = isCurrentlyPlaying

            if (isCurrentItem) {
                RingtonePlayer.getInstance().registerCallback(this)
                val playerState = RingtonePlayer.getInstance().state!!

                if (playerState == RingtonePlayer.PlayerState.PLAY) {
                    showPlayingViews()
                    itemBinding.iconFavoriteStatus.visibility = View.VISIBLE
                } else {
                    // Any state other than PLAY draws the idle look with the equalizer paused.
                    resetRowViews()
                    itemBinding.equalizerRow.pause()
                    itemBinding.iconFavoriteStatus.visibility =
                        if (itemRingtone.favorite) View.VISIBLE else View.GONE
                }
            } else {
                resetRowViews()
            }

            // The right-side view shows for a favorite, and for any ringtone while it plays, as
            // showPlayingViews leaves it.
            itemBinding.viewRightItemRing.visibility =
                if (itemRingtone.favorite || isCurrentItem && RingtonePlayer.getInstance().isPlaying) View.VISIBLE else View.GONE
            itemBinding.iconFavoriteStatus.setImageResource(
                if (itemRingtone.favorite) R.drawable.icon_favorited_status
                else R.drawable.icon_favorite_status
            )

            // A cateId of exactly "2" selects the alternate name background and progress drawable;
            // any other value gets the default pair.
            itemBinding.ringtoneName.setBackgroundResource(
                if ("2" == cateId) R.drawable.bg_text_ringtone_name_cate_two
                else R.drawable.bg_text_ringtone_name
            )

            val progressDrawable = ResourcesCompat.getDrawable(
                binding.root.resources, R.drawable.progress_play_item_ringtone, null
            )
            val progressDrawableCate2 = ResourcesCompat.getDrawable(
                binding.root.resources, R.drawable.progress_play_item_ringtone_cate_two, null
            )
            itemBinding.progressBarTimeRingDetail.progressDrawable =
                if ("2" == cateId) progressDrawableCate2 else progressDrawable

        }
    }


    class SeparatorViewHolder(separatorRowBinding: SeparatorRowBinding) :
        RecyclerView.ViewHolder(separatorRowBinding.root)

    /**
     * The cached native ad, its counter and the more-apps list are static and shared by every
     * adapter instance and holder. Constructing a new adapter resets the ad counter for all of them.
     */
    companion object {
        /**
         * Null until the first ad loads; later loads replace it and nothing clears it.
         */
        private var nativeAd: NativeAd? = null

        /**
         * Read once from remote config when the class is first initialized and never reassigned,
         * so every adapter sees the same apps.
         */
        private var moreApps: List<MoreApp.App> = AppListUtils.parseMoreApps(
            RemoteConfigHolder.getInstance().getMoreAppConfig()
        )
        private var nativeAdCount = 0
    }

    // Each adapter keeps its own rows, mode and category, so two lists do not overwrite each other.
    private lateinit var itemClickListener: RingtoneItemClickListener
    /**
     * Holds ringtones and marker rows alike; ringtones below exposes this same list as read-only.
     */
    lateinit var listRingtones: MutableList<Ringtone>

    val ringtones: List<Ringtone>
        get() {
            return listRingtones
        }


    /**
     * Size of listRingtones after the last addRingtones, ad and placeholder rows included. It
     * bounds the ringtone positions in getItemViewType and the wrap-around in playNextRingtone,
     * and it changes only when addRingtones runs.
     */
    private var ringtoneCount = 0
    private var supportNative = false
    /**
     * Default, used until init reads the "native_ad_count" preference.
     */
    private var nativeAdInterval = 10
    private var favoriteMode = false
    private var cateId: String = "1"

    /**
     * Runs after the property initializers above, so their defaults are set before it overwrites
     * them. Inside it, ringtones and favoriteMode on the right of assignments name the constructor
     * parameters, so addRingtones receives the list passed in.
     */
    init {
        WeakReference(context)
        val preferenceStore = PreferenceStore.getInstance()
        supportNative = preferenceStore.getPreference(
            "supportNative",
            Boolean::class.java,
            false
        )
        nativeAdInterval = preferenceStore.getPreference(
            "native_ad_count",
            Int::class.java,
            10
        )
        itemClickListener = itemRingClick
        this.cateId = cateId
        this.favoriteMode = favoriteMode
        listRingtones = ArrayList()
        // Resets the shared ad counter, so the first ad row bound afterwards requests a new ad.
        nativeAdCount = 0
        this.addRingtones(ringtones)
        // Registration comes only after the rows are built, so event handlers always see a
        // complete list.
        EventBus.getDefault().register(this)

    }
}
