package com.tellavex.sms.ringtone.event

/**
 * Posted when a dialog closes: [type] is the dialog's request code (1000 setting, 1001 permission,
 * 1004 reset, 1009 watch ads, 1010 delete, 1996 invite rewarded...), [isPositive] whether the user
 * accepted it.
 */
class DialogEvent(val type: Int, val isPositive: Boolean)
