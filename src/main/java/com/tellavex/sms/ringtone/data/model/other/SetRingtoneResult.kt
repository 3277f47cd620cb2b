/*
 * Mutable holder whose two fields both start null until the set fills them.
 */
package com.tellavex.sms.ringtone.data.model.other

import android.net.Uri

/** Outcome of a set: the type asked for and, when the set succeeded, the MediaStore entry used. */
class SetRingtoneResult {
    var ringSetType: RingSetType? = null
    var savedUri: Uri? = null
}
