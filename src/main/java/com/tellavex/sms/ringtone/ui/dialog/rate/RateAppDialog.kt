/*
 * Turns a star count into a Rating and posts it as a RateAppEvent. The rating bar's listener keeps
 * the label and the Rate button in step with the stars. The click handler recomputes the rating
 * from the bar itself through ratingOf, so both paths share one mapping.
 */
package com.tellavex.sms.ringtone.ui.dialog.rate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.event.RateAppEvent
import org.greenrobot.eventbus.EventBus

/**
 * The rate prompt (destination rate_app_dialog): one to five stars. Rate closes it and posts
 * RateAppEvent type 2 with the [Rating] ordinal and its label as rateStatus; MainActivity then
 * invites the top rating to the store and opens the feedback screen for the others. Later just
 * closes it.
 */
class RateAppDialog : DialogFragment() {

    /** The five ratings, lowest first; one star each, so [VERY_LIKE] (five stars) is the top one. */
    enum class Rating(@StringRes val label: Int) {
        VERY_DISLIKE(R.string.rating_very_dislike),
        DISLIKE(R.string.rating_dislike),
        NEUTRAL(R.string.rating_neutral),
        LIKE(R.string.rating_like),
        VERY_LIKE(R.string.rating_very_like)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_rate_app, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ratingBar = view.findViewById<RatingBar>(R.id.rating_bar)
        val label = view.findViewById<TextView>(R.id.txt_rating_label)
        val btnRate = view.findViewById<View>(R.id.btn_rate)
        ratingBar.setOnRatingBarChangeListener { _, stars, _ ->
            val rating = ratingOf(stars)
            // Rate can be used only at one star or more; below that the label is cleared.
            btnRate.isEnabled = rating != null
            if (rating != null) label.setText(rating.label) else label.text = ""
        }
        btnRate.setOnClickListener {
            // The rating is re-read from the bar rather than kept from the listener. With fewer
            // than one star the click does nothing.
            val rating = ratingOf(ratingBar.rating) ?: return@setOnClickListener
            // Popped first, so MainActivity navigates from the screen below this dialog.
            NavHostFragment.findNavController(this).popBackStack()
            // The label is resolved to its text here. rating.ordinal runs from 0 to 4; for
            // example, four stars gives LIKE, ordinal 3.
            EventBus.getDefault().post(RateAppEvent(2, true, getString(rating.label), rating.ordinal))
        }
        view.findViewById<View>(R.id.btn_rate_later).setOnClickListener {
            NavHostFragment.findNavController(this).popBackStack()
        }
    }

    /**
     * Maps whole stars to the enum at index stars - 1, dropping the fraction and capping at five.
     * So 3.5 stars gives 3, index 2, NEUTRAL; 0.5 gives null.
     */
    private fun ratingOf(stars: Float): Rating? =
        if (stars < 1f) null else Rating.values()[stars.toInt().coerceAtMost(Rating.values().size) - 1]
}
