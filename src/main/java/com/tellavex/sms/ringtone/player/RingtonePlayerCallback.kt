/*
 * Event contract that screens implement to mirror RingtonePlayer's playback in their UI.
 */
package com.tellavex.sms.ringtone.player

/**
 * Playback events of [RingtonePlayer], delivered on the main thread to the callback given to
 * play() or registerCallback(). Every event has an empty default, so a screen overrides only
 * the ones it shows.
 */
interface RingtonePlayerCallback {

    /** A new ringtone was chosen and its file or stream is being prepared. */
    fun onLoadingStarted(ringName: String) {}

    /** Preparation finished and the sound is playing. */
    fun onPlaybackStarted() {}

    /**
     * Sent by pause() from PLAY and also from LOADING.
     */
    fun onPlaybackPaused() {}

    /**
     * Sent only when a prepared player restarts. A player paused while loading reports
     * onPlaybackStarted instead.
     */
    fun onPlaybackResumed() {}

    /** Playback was stopped, or could not start. */
    fun onPlaybackStopped() {}

    /** The ringtone played to its end. */
    fun onPlaybackEnded() {}

    /** Played part of the ringtone, in percent (0 to 100). */
    fun updateProgress(progress: Int) {}
}
