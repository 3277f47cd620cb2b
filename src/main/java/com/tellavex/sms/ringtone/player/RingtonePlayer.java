/*
 * Plays one ringtone at a time and turns MediaPlayer events into a small state machine that
 * screens follow through a callback. play() builds a fresh MediaPlayer, prepares it asynchronously
 * and moves from LOADING to PLAY in onPrepared. pause(), resume() and stop() move between PLAY,
 * PAUSE and STOP, while onCompletion and onError end in STOP. A handler task on the main looper
 * reports progress only while the state is PLAY. All of these share mediaPlayer, prepared,
 * currentRingtone and callback, and every listener ignores events from a player that has since
 * been replaced.
 */
package com.tellavex.sms.ringtone.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tellavex.sms.ringtone.data.model.other.Ringtone;
import com.tellavex.sms.ringtone.model.text.URLBuilder;

import java.io.File;
import java.io.IOException;

/**
 * The app's one ringtone player, over {@link MediaPlayer}. It plays the ringtone's downloaded file
 * when there is one, otherwise streams it from the server, and reports to one
 * {@link RingtonePlayerCallback} (the last one given to play() or registerCallback()). Calls are
 * made on the main thread, and so are the callbacks.
 */
public final class RingtonePlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * STOP covers both idle and just-ended; LOADING means a prepare is pending.
     */
    public enum PlayerState {LOADING, PLAY, PAUSE, STOP}

    private static final String TAG = "RingtonePlayer";
    private static final long PROGRESS_INTERVAL_MS = 200L;

    /**
     * The single instance (Kotlin code reads it as {@code RingtonePlayer.instance}).
     */
    public static final RingtonePlayer instance = new RingtonePlayer();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private Ringtone currentRingtone;
    private RingtonePlayerCallback callback;
    private PlayerState state = PlayerState.STOP;
    /**
     * Looping flag applied to each new player in play() and kept across ringtones.
     */
    private boolean autoPlay;

    /**
     * Reports the played part in percent while playing, every PROGRESS_INTERVAL_MS.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once the state leaves PLAY, because it is then not posted
            // again.
            if (state != PlayerState.PLAY) return;
            long duration = getDuration();
            if (duration > 0 && callback != null) {
                // Position and duration are longs, so multiplying by 100 cannot overflow. For
                // example, 1500 ms of 6000 ms reports 25.
                callback.updateProgress((int) (getCurrentPosition() * 100 / duration));
            }
            mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private RingtonePlayer() {
    }

    public static RingtonePlayer getInstance() {
        return instance;
    }

    /**
     * Plays the ringtone and makes the callback the one that hears about it. The ringtone that is
     * already current keeps playing (or resumes when paused); any other one replaces it.
     */
    public void play(Ringtone ringtone, RingtonePlayerCallback callback) {
        // A ringtone that already ended (STOP) falls through to the code below and restarts from
        // the beginning.
        if (isPlaying(ringtone) && state != PlayerState.STOP) {
            this.callback = callback;
            if (state == PlayerState.PLAY) {
                callback.onPlaybackStarted();
            } else if (state == PlayerState.PAUSE) {
                resume();
            }
            // While LOADING the new callback hears onPlaybackStarted once prepared.
            return;
        }
        // The old player is released and the old callback told before the new callback is set, so
        // the previous screen hears onPlaybackStopped.
        stop();
        this.callback = callback;
        currentRingtone = ringtone;
        state = PlayerState.LOADING;
        callback.onLoadingStarted(ringtone.getName());

        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        prepared = false;
        // The listeners are attached before prepareAsync, so no event of this player is missed.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(sourceOf(ringtone));
            player.setLooping(autoPlay);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A bad path or URL fails here. failed() then reports onPlaybackStopped and clears the
            // ringtone.
            Log.w(TAG, "cannot play " + ringtone.getId(), e);
            failed();
        }
    }

    /**
     * The downloaded file when it exists, otherwise the ringtone's download URL.
     */
    private static String sourceOf(Ringtone ringtone) {
        String file = ringtone.getFile();
        // An empty path, or a file deleted since it was downloaded, falls back to streaming.
        if (!TextUtils.isEmpty(file) && new File(file).exists()) {
            return file;
        }
        return URLBuilder.Companion.getInstance().newDownloadFactory()
                .createDownloadRequest(ringtone.getRingUrl()).describe();
    }

    public void stop() {
        mainHandler.removeCallbacks(progressTask);
        releasePlayer();
        // stop() also reports onPlaybackStopped for a ringtone that already ended, since it stays
        // current until cleared here.
        Ringtone stopped = currentRingtone;
        state = PlayerState.STOP;
        // The ringtone is still current while the callback runs, so its row recognises itself.
        if (stopped != null && callback != null) {
            callback.onPlaybackStopped();
        }
        // If onPlaybackStopped called play() with another ringtone, that new one stays current and
        // is not cleared.
        if (currentRingtone == stopped) {
            currentRingtone = null;
        }
    }

    public void pause() {
        // Only PLAY and LOADING can pause. STOP and PAUSE return with nothing changed.
        if (state == PlayerState.PLAY) {
            mainHandler.removeCallbacks(progressTask);
            mediaPlayer.pause();
        } else if (state != PlayerState.LOADING) {
            return;
        }
        // Paused while loading: the prepared player waits instead of starting.
        state = PlayerState.PAUSE;
        if (callback != null) callback.onPlaybackPaused();
    }

    private void resume() {
        // A player paused while loading is not prepared yet. Going back to LOADING lets onPrepared
        // start it and send onPlaybackStarted.
        if (!prepared) {
            state = PlayerState.LOADING;
            return;
        }
        mediaPlayer.start();
        state = PlayerState.PLAY;
        startProgress();
        if (callback != null) callback.onPlaybackResumed();
    }

    /**
     * Stops playback; with release, the callback is dropped as well, so no screen stays referenced.
     */
    public void stopAll(boolean release) {
        stop();
        if (release) {
            callback = null;
        }
    }

    /**
     * false stops playback; true resumes a paused ringtone.
     */
    public void setPlaying(boolean playing) {
        if (!playing) {
            stop();
        } else if (state == PlayerState.PAUSE) {
            resume();
        }
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAY;
    }

    /**
     * Whether the ringtone (by id) is the player's current one: loading, playing, paused or just
     * ended.
     */
    public boolean isPlaying(Ringtone ringtone) {
        // Compares ids, so a different Ringtone object for the same tone also matches. Two null
        // ids count as equal under TextUtils.equals.
        return currentRingtone != null && ringtone != null
                && TextUtils.equals(currentRingtone.getId(), ringtone.getId());
    }

    /**
     * When on, the current ringtone starts again from the beginning each time it ends.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Applied at once to the player in use, so switching it during playback takes effect at
        // the next end.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(autoPlay);
        }
    }

    public void setAutoPlayNext(boolean autoPlayNext) {
        setAutoPlay(autoPlayNext);
    }

    /**
     * Only swaps the listener and replays no event to it. Use getState() to read where playback
     * stands.
     */
    public void registerCallback(RingtonePlayerCallback callback) {
        this.callback = callback;
    }

    public PlayerState getState() {
        return state;
    }

    /**
     * Length of the current ringtone in ms, 0 until it is prepared.
     */
    public long getDuration() {
        // prepared is false whenever mediaPlayer is null, so these getters never touch a released
        // player.
        return prepared ? mediaPlayer.getDuration() : 0L;
    }

    /**
     * Played time of the current ringtone in ms, 0 until it is prepared.
     */
    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0L;
    }

    public long getPosition() {
        return getCurrentPosition();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) return;
        prepared = true;
        // Paused while loading: the player stays prepared but idle until resume() starts it.
        if (state != PlayerState.LOADING) return;
        mp.start();
        state = PlayerState.PLAY;
        startProgress();
        if (callback != null) callback.onPlaybackStarted();
    }

    /**
     * The ringtone stays current (state STOP) so its screen can tell the end was its own.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != mediaPlayer) return;
        mainHandler.removeCallbacks(progressTask);
        // With looping on, MediaPlayer restarts instead of calling this, so an end is reported
        // only in one-shot mode.
        state = PlayerState.STOP;
        if (callback != null) {
            // 100 is sent explicitly because the last progress tick may have reported less.
            callback.updateProgress(100);
            callback.onPlaybackEnded();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != mediaPlayer) return true;
        Log.w(TAG, "playback error " + what + "/" + extra);
        failed();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void failed() {
        mainHandler.removeCallbacks(progressTask);
        releasePlayer();
        state = PlayerState.STOP;
        if (callback != null) callback.onPlaybackStopped();
        // Unlike stop(), the ringtone is cleared unconditionally after the callback.
        currentRingtone = null;
    }

    private void startProgress() {
        // Removing first keeps a single progress loop running even when this is called twice.
        mainHandler.removeCallbacks(progressTask);
        mainHandler.post(progressTask);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
