/*
 * Supplies the Rx schedulers through injection. The class and its methods are open so a subclass
 * can return other schedulers.
 */
package com.tellavex.sms.ringtone.utils.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** The Rx schedulers the view models work on: io for storage and network, ui for the main thread. */
open class SchedulerProvider @Inject constructor() {
    open fun io(): Scheduler = Schedulers.io()

    open fun ui(): Scheduler = AndroidSchedulers.mainThread()

    open fun computation(): Scheduler = Schedulers.computation()
}
