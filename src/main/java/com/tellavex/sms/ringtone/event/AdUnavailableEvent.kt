package com.tellavex.sms.ringtone.event

/** Posted when an interstitial is closed or none could be shown, so the waiting screen moves on. */
class AdUnavailableEvent
