/*
 * Collects written feedback and hands it, with the star rating that led here, to any RateAppEvent
 * subscriber. onCreate reads the arguments once into two fields. onViewCreated then shows the
 * label and wires the buttons. The Send handler checks the text before anything leaves the dialog.
 */
package com.tellavex.sms.ringtone.ui.dialog.rate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.event.RateAppEvent
import org.greenrobot.eventbus.EventBus

/**
 * The feedback screen after a rating below the top one (destination feedbackDialog, arguments
 * rating: int and rateStatus: String, the rating's label shown on top). Send closes it and posts
 * RateAppEvent type 4 with the written text as rateStatus, which MainActivity sends to the
 * server; an empty text is not sent. Cancel just closes it.
 */
class FeedbackDialog : DialogFragment() {

    /**
     * Both fields keep these defaults when the dialog has no arguments, so a missing rating
     * reaches the event as -1.
     */
    private var rating = -1
    private var rateStatus = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than in onCreateView.
        setStyle(STYLE_NO_TITLE, 0)
        arguments?.let {
            rating = it.getInt("rating", -1)
            rateStatus = it.getString("rateStatus") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_feedback, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.txt_feedback_status).text = rateStatus
        val editFeedback = view.findViewById<EditText>(R.id.edt_feedback)
        view.findViewById<View>(R.id.btn_feedback_send).setOnClickListener {
            // The text is trimmed, so whitespace-only input counts as empty. In that case the
            // field shows the error and the dialog stays open.
            val content = editFeedback.text.toString().trim()
            if (content.isEmpty()) {
                editFeedback.error = getString(R.string.feedback_empty)
                return@setOnClickListener
            }
            // Popped before posting, in the same order RateAppDialog uses.
            NavHostFragment.findNavController(this).popBackStack()
            EventBus.getDefault().post(RateAppEvent(4, true, content, rating))
        }
        view.findViewById<View>(R.id.btn_feedback_cancel).setOnClickListener {
            // Cancel posts no event, so nothing is sent for this rating.
            NavHostFragment.findNavController(this).popBackStack()
        }
    }
}
