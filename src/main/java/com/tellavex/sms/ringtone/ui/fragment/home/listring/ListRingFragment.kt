/*
 * Shows the ringtones of one category, which arrives in the fragment arguments under "funnyInfo",
 * and loads them through HomeViewModel. onCreate reads that category, or pops the back stack when
 * it is absent. onViewCreated attaches this fragment to the view model, styles the toolbar and
 * posts the load. showRingtones marks each ringtone as local or streamed, then builds the adapter
 * once per view and only swaps data on later calls. The EventBus registration lasts from onCreate
 * to onDestroy, and while it lasts FavoriteChangedEvent scrolls the list to a given row.
 */
package com.tellavex.sms.ringtone.ui.fragment.home.listring

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.analytics.CrashReporter.AnalyticsLogger
import com.tellavex.sms.ringtone.base.fragment.BaseBindingFragment
import com.tellavex.sms.ringtone.config.RemoteConfigHolder
import com.tellavex.sms.ringtone.data.model.api.FunnyRingInfo
import com.tellavex.sms.ringtone.data.model.other.Ringtone
import com.tellavex.sms.ringtone.databinding.FragmentHomeListBinding
import com.tellavex.sms.ringtone.databinding.RingtoneRowBinding
import com.tellavex.sms.ringtone.event.FavoriteChangedEvent
import com.tellavex.sms.ringtone.player.RingtonePlayer
import com.tellavex.sms.ringtone.ui.activity.main.MainActivity
import com.tellavex.sms.ringtone.utils.AppLog
import com.tellavex.sms.ringtone.util.ViewAnimator
import com.google.android.material.transition.MaterialContainerTransform
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ListRingFragment() : BaseBindingFragment<FragmentHomeListBinding, HomeViewModel>(), ListRingView,
    RingtoneItemClickListener {

    /**
     * Created by the first showRingtones of each view, so it is unset until ringtones have been
     * shown once.
     */
    lateinit var ringtonesAdapter: RingtoneListAdapter
    /**
     * Filled in onCreate from the arguments; onViewCreated and showRingtones read its name, cateId
     * and rings.
     */
    lateinit var funnyRing: FunnyRingInfo
    private var fabCloseAnimation: Animation? = null

    /**
     * Running sum of vertical scroll deltas, with down positive and up negative; e.g. scrolling
     * down 150 px then up 30 px leaves 120.
     */
    private var scrollDistance: Int = 0
    /**
     * Pixel limit that scrollDistance must exceed before the jump-to-top button may appear; with
     * 120 from the example above, an upward scroll shows it.
     */
    private val HIDE_THRESHOLD = 100
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Chooses between building a new adapter and reusing the current one in showRingtones.
     */
    private var adapterCreated: Boolean = false

    private fun pushRingtonesToViewModel(rings: List<Ringtone>) {
        viewModel.loadRingtones(rings)
    }

    private fun setupRecyclerView() {
        // Kept in a field because hideJumpTop plays it and attaches its end listener.
        fabCloseAnimation = AnimationUtils.loadAnimation(getMainActivity(), R.anim.fab_close)
        AnimationUtils.loadAnimation(getMainActivity(), R.anim.fab_open)

        // Held in a field so the scroll listener can ask for the first visible position.
        layoutManager = LinearLayoutManager(getMainActivity())
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        mBinding.reListRingtone.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    scrollDistance += dy
                    // The button shows only while scrolling up or idle (dy <= 0), past the
                    // threshold, and when the first visible row is not row 0. Every other scroll event
                    // hides it.
                    if (scrollDistance > HIDE_THRESHOLD && dy <= 0 && layoutManager.findFirstVisibleItemPosition() != 0) {
                       showJumpTop()
                    }else{
                        hideJumpTop()
                    }
                    super.onScrolled(recyclerView, dx, dy)
                }
        })

        mBinding.reListRingtone.setLayoutManager(layoutManager)
        // Jumps straight to row 0 with its top edge aligned to the list top, without smooth
        // scrolling.
        mBinding.imgJumpTop.setOnClickListener {
            (mBinding.reListRingtone.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                0,
                0
            )
        }
    }

    override fun getMainActivity(): MainActivity {
        return baseActivity
    }

    override fun onRingtoneClick(ringtone: Ringtone, binding: RingtoneRowBinding?) {
        viewModel.playRingtone(ringtone, binding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The second setSharedElementEnterTransition call replaces this one, so the 500 ms
        // container transform is what runs on enter.
        setSharedElementEnterTransition(TransitionInflater.from(
            getMainActivity()
        ).inflateTransition(android.R.transition.move))
        val containerTransform = MaterialContainerTransform()
        containerTransform.duration = 500
        setSharedElementEnterTransition(containerTransform)
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // lifetime, not just the view's.
        EventBus.getDefault().register(this)

        // Without a category the screen has nothing to list, so it leaves by popping the back
        // stack; navigation errors are logged and counted in analytics instead of crashing.
        if(arguments != null && requireArguments().containsKey("funnyInfo")){
            funnyRing = requireArguments().getSerializable("funnyInfo") as FunnyRingInfo
        }
        else {
            try {
                NavHostFragment.findNavController(this).popBackStack()
            }catch (e: IllegalStateException) {
                AppLog.logError("ListRingFragment popBackStack error: ${e.message}")
                AnalyticsLogger.instance.logEvent("crack_navigation_state_exception", 1)
            } catch (e: IllegalArgumentException) {
                AppLog.logError("ListRingFragment popBackStack error: ${e.message}")
                AnalyticsLogger.instance.logEvent("crack_navigation_argument_exception", 1)
            } catch (e: Exception) {
                AppLog.logError("ListRingFragment popBackStack error $e")
                AnalyticsLogger.instance.logEvent("crack_navigation_exception", 1)
            }
        }
    }

    /**
     * Clears the player's playing flag so playback state does not outlive the screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        RingtonePlayer.instance.setPlaying(false)
        EventBus.getDefault().unregister(this)
        // onDestroy can run before any ringtones were shown, when the adapter was never created.
        if(::ringtonesAdapter.isInitialized){
            ringtonesAdapter.unregisterBus()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_list
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.attachView(this)
        // Style 2 is the default; the Favorite and "2" categories overwrite it below.
        baseActivity.applyToolbarStyle(2)
        baseActivity.setTitleText(funnyRing.name)
        baseActivity.lockDrawer()
        setupRecyclerView()

        when (funnyRing.cateId) {
            "Favorite" -> {
                baseActivity.applyToolbarStyle(5)
                // Favorites come from the view model's own loader after a 1500 ms delay and show
                // no loading indicator first.
                Handler(Looper.myLooper()!!).postDelayed({
                    viewModel.loadFavoriteRingtones()
                }, 1500)
            }
            "2" -> {
                baseActivity.applyToolbarStyle(6)
                showLoading()
                // A zero delay still posts to the end of the looper queue, so the progress bar
                // becomes visible before the list is pushed.
                Handler(Looper.myLooper()!!).postDelayed({
                    pushRingtonesToViewModel(funnyRing.rings)
                }, 0)
            }
            else -> {
                showLoading()
                Handler(Looper.myLooper()!!).postDelayed({
                    pushRingtonesToViewModel(funnyRing.rings)
                }, 0)
            }
        }
    }

    override fun showRingtones(ringtones: List<Ringtone>) {
        if(!adapterCreated){
            // Ringtones with a local file play offline, the rest are streamed
            val downloadedFiles = RemoteConfigHolder.instance.getDownloadedFiles()
            for (ring: Ringtone in ringtones) {
                // e.g. a ringtone whose id is a key of the downloaded map gets online(false) and
                // that map's file path; any other id gets online(true) and an empty file.
                if (!downloadedFiles.keys.contains(ring.id)) {
                    ring.online(true).setFile("")
                } else {
                    downloadedFiles[ring.id]?.let { ring.online(false).file(it) }
                }
            }

            // The boolean tells the adapter whether it is listing favorites; the category id is
            // passed as well.
            ringtonesAdapter = RingtoneListAdapter(
                getMainActivity(),
                ringtones,
                this@ListRingFragment,
                funnyRing.cateId == "Favorite",
                funnyRing.cateId
            )

            // The fall-down layout animation plays when this new adapter is attached.
            val controller = AnimationUtils.loadLayoutAnimation(
                getMainActivity(),
                R.anim.layout_animation_fall_down
            )
            mBinding.reListRingtone.layoutAnimation = controller
            mBinding.reListRingtone.adapter = ringtonesAdapter

        } else
            ringtonesAdapter.replaceRingtones(ringtones)
        // This is set after either branch, so every later call reuses the adapter until onDetailClick
        // or onDestroyView clears it.
        adapterCreated = true
        hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The RecyclerView goes with the view, so the next showRingtones builds an adapter for the new one.
        adapterCreated = false
    }

    /**
     * Scrolls so the row at the event's position sits at the top of the list.
     */
    @Subscribe
    fun onScrollNextItemEvent(event: FavoriteChangedEvent) {
        val manager: LinearLayoutManager =
            mBinding.reListRingtone.layoutManager as LinearLayoutManager
        manager.scrollToPositionWithOffset(event.position(), 0)
    }


    override fun onDetailClick(ringtone: Ringtone, binding: RingtoneRowBinding?) {
        // Cleared before leaving, so showRingtones builds a fresh adapter when the list is shown
        // again.
        adapterCreated = false
        // The row title is the shared element, keyed by the ringtone's name; binding must be
        // non-null here.
        val extrasToNavigator =
            FragmentNavigator.Extras.Builder()
                .addSharedElement(binding!!.ringtoneName, ringtone.name)
                .build()
        // Navigation failures are logged and counted in analytics, and the user stays on the list.
        try {
            val direction = ListRingFragmentDirections
                .actionOpenDetailRingtone(ringtone)
            Navigation.findNavController(
                baseActivity,
                R.id.my_nav_host_fragment
            ).navigate(direction, extrasToNavigator)
        } catch (e: IllegalStateException) {
            AppLog.logError("onClickItemOpenDetail error $e")
            AnalyticsLogger.instance.logEvent("crack_navigation_state_exception", 1)
        } catch (e: IllegalArgumentException) {
            AppLog.logError("onClickItemOpenDetail error $e")
            AnalyticsLogger.instance.logEvent("crack_navigation_argument_exception", 1)
        } catch (e: Exception) {
            AppLog.logError("onClickItemOpenDetail error $e")
            AnalyticsLogger.instance.logEvent("crack_navigation_exception", 1)
        }
    }

    /**
     * The view model is scoped to this fragment through the injected factory.
     */
    override fun createViewModel(): HomeViewModel {
        return ViewModelProvider(this, mViewModelFactory).get(HomeViewModel::class.java)
    }

    fun showLoading() {
        mBinding.progressBarLoading.visibility = View.VISIBLE
    }

    fun hideLoading() {
        mBinding.progressBarLoading.visibility = View.GONE
    }

    /**
     * Acts only while the button is visible. It stays VISIBLE until the close animation ends, so a
     * further hide call during that time restarts the animation.
     */
    fun hideJumpTop(){
        if (mBinding.imgJumpTop.visibility == View.VISIBLE) {
            mBinding.imgJumpTop.startAnimation(fabCloseAnimation)
            fabCloseAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
                    mBinding.imgJumpTop.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation?) {

                }

            })
        }
    }

    /**
     * Acts only when the button is GONE, so repeated show calls while it is visible do not replay
     * the entry animation.
     */
    fun showJumpTop(){
        if (mBinding.imgJumpTop.visibility == View.GONE) {
            mBinding.imgJumpTop.visibility = View.VISIBLE
            ViewAnimator.animateShow(mBinding.imgJumpTop)
        }
    }
}
