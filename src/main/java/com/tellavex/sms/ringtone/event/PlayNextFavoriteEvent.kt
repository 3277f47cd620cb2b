package com.tellavex.sms.ringtone.event

/** Asks the favourites list to play the row at adapter position [value]. */
class PlayNextFavoriteEvent(val value: Int)
