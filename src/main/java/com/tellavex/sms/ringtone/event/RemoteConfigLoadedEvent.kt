package com.tellavex.sms.ringtone.event

/** Posted once Remote Config values are loaded into RemoteConfigHolder. */
class RemoteConfigLoadedEvent
