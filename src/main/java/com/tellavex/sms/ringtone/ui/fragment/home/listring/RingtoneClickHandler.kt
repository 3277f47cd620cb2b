/*
 * Forwards a row's play and detail clicks to its listener with a null row binding, so the listener
 * must cope without one. The unused View parameter gives each method the shape of a click
 * listener, which data binding needs in order to call it from the layout.
 */
package com.tellavex.sms.ringtone.ui.fragment.home.listring

import android.view.View
import com.tellavex.sms.ringtone.data.model.other.Ringtone

/**
 * The `handler` variable of a ringtone row: its click bindings call these methods, which hand the
 * click to the row's [listener] (its view holder).
 */
class RingtoneClickHandler(val ringtone: Ringtone, val listener: RingtoneItemClickListener) {

    fun onPlayClick(view: View) {
        listener.onRingtoneClick(ringtone, null)
    }

    fun onDetailClick(view: View) {
        listener.onDetailClick(ringtone, null)
    }
}
