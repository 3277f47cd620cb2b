package com.tellavex.sms.ringtone.event

/**
 * Posted by the app-open ad manager: [isOpen] is true when an app-open ad is shown full screen and
 * false when it is dismissed.
 */
class OpenAdsEvent(val isOpen: Boolean)
