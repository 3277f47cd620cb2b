package com.tellavex.sms.ringtone.event

/** Posted when a ringtone's state changed on the detail screen, so lists and ads refresh. */
class UpdateListEvent
