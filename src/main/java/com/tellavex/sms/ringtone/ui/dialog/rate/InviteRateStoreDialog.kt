/*
 * Shows a no-title dialog with two buttons. Only Confirm produces an event, and both buttons first
 * pop this destination off the navigation back stack.
 */
package com.tellavex.sms.ringtone.ui.dialog.rate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.event.RateAppEvent
import org.greenrobot.eventbus.EventBus

/**
 * After the top rating (destination invite_rate_store_dialog): invites the user to rate on the
 * store. Confirm closes it and posts RateAppEvent type 3, on which MainActivity opens the store;
 * Later just closes it.
 */
class InviteRateStoreDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be chosen before the dialog is built.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_invite_rate_store, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_rate_store).setOnClickListener {
            // The dialog is popped before the event is posted, the same order the other rate
            // dialogs use.
            NavHostFragment.findNavController(this).popBackStack()
            EventBus.getDefault().post(RateAppEvent(3, true))
        }
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            // Later posts nothing, so the store is not opened.
            NavHostFragment.findNavController(this).popBackStack()
        }
    }
}
