package com.tellavex.sms.ringtone.event

/** Asks the screen on top (the detail screen) to step back so the rate prompt can be shown. */
class ShowRateEvent
