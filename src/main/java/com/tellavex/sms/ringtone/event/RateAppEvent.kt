package com.tellavex.sms.ringtone.event

/**
 * One step of the rating flow, handled by MainActivity: type 1 asks to open the rate dialog,
 * 2 carries the chosen [rating] (RateAppDialog.Rating ordinal) and its [rateStatus], 3 asks to open
 * the store, 4 carries the feedback text in [rateStatus]. Every poster passes [confirmed] true: a
 * dismissed step posts no event.
 */
class RateAppEvent @JvmOverloads constructor(
    val type: Int,
    val confirmed: Boolean,
    val rateStatus: String? = null,
    val rating: Int? = null
)
