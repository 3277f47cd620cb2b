package com.tellavex.sms.ringtone.event

/** Posted when the more-apps list was refreshed from Remote Config. */
class MoreAppUpdatedEvent
