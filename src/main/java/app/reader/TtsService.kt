/*
 * Keeps one speech engine and one media session for the reader, and lets whichever client sets
 * viewModel drive them. Finished utterances ask that view model for the next block, and
 * notification buttons come back as start commands routed to ReaderCommandHandler; both paths do
 * nothing while viewModel is null. isPaused is shared state: onDone checks it,
 * buildForegroundNotification picks Pause or Resume from it, and stopSpeaking clears it.
 */
package app.reader

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat

/**
 * The reader's speech service: holds the TextToSpeech engine and the media session, shows the
 * playback notification, and moves on to the next block when an utterance is done. The view model
 * binds to it; the notification's actions come back here as intents with ReaderCommandHandler's
 * command strings.
 */
class TtsService : Service() {
    inner class LocalBinder : Binder() {
        /**
         * Hands clients the running service itself, so they call its methods directly.
         */
        val service: TtsService get() = this@TtsService
    }

    var bookTitle: String = ""
    var chapterTitle: String = ""
    var isPaused: Boolean = false
    var tts: TextToSpeech? = null
    var mediaSession: MediaSession? = null
    var viewModel: ReaderViewModel? = null

    private val binder = LocalBinder()

    override fun onCreate() {
        super.onCreate()
        mediaSession = MediaSession(this, "AlleDorTts")
        // The init callback ignores the status, so no engine readiness is tracked here.
        tts = TextToSpeech(this) { }
        tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {}

            // The next block follows the one just spoken, unless speech was paused or stopped.
            override fun onDone(utteranceId: String?) {
                val vm = viewModel ?: return
                val s = vm.state.value
                // Reads the state when the utterance ends, so chapter 3, block 7 asks for chapter
                // 3, block 8. A pause or a cleared isSpeaking ends the chain.
                if (!isPaused && s.isSpeaking) vm.speakBlock(s.currentChapterIndex, s.currentBlockIndex + 1)
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) {}
        })
    }

    override fun onBind(intent: Intent?): IBinder = binder

    /** The notification's transport buttons arrive here. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val command = intent?.action
        val vm = viewModel
        // A null intent or an intent with no action is ignored.
        if (command != null && vm != null) ReaderCommandHandler(vm, 6)(command)
        return START_NOT_STICKY
    }

    fun updatePlaybackState(state: Int) {
        // Every state advertises the same five transport actions, with the position unknown and
        // speed 1.
        mediaSession?.setPlaybackState(
            PlaybackState.Builder()
                .setActions(PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_STOP or
                    PlaybackState.ACTION_SKIP_TO_NEXT or PlaybackState.ACTION_SKIP_TO_PREVIOUS)
                .setState(state, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1f)
                .build(),
        )
    }

    fun buildForegroundNotification(): Notification {
        val manager = getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; the builder below uses the same channel id.
            manager?.createNotificationChannel(NotificationChannel(CHANNEL, "Озвучивание", NotificationManager.IMPORTANCE_LOW))
        }
        // Each button targets this service with the command as the intent action, which
        // onStartCommand reads back; the command's hash is the request code.
        fun action(command: String, title: String) = NotificationCompat.Action(
            0, title,
            PendingIntent.getService(this, command.hashCode(), Intent(this, TtsService::class.java).setAction(command),
                PendingIntent.FLAG_IMMUTABLE),
        )
        // The middle button is chosen from isPaused at build time, so the notification has to be
        // rebuilt to switch between Pause and Resume.
        return NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(chapterTitle)
            .setContentText(bookTitle)
            .setOngoing(true)
            .addAction(action("PREV", "Назад"))
            .addAction(if (isPaused) action("RESUME", "Продолжить") else action("PAUSE", "Пауза"))
            .addAction(action("NEXT", "Вперёд"))
            .addAction(action("STOP", "Остановить"))
            .build()
    }

    /** Stops speech, the playback state and the foreground notification. */
    fun stopSpeaking() {
        // Cleared so that a later start is not treated as paused by onDone or by the notification.
        isPaused = false
        tts?.stop()
        updatePlaybackState(PlaybackState.STATE_STOPPED)
        // Removes the notification and leaves the foreground state; the service itself is not
        // stopped here.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
    }

    override fun onDestroy() {
        tts?.shutdown()
        mediaSession?.release()
        super.onDestroy()
    }

    companion object {
        const val CHANNEL = "tts_playback"
    }
}
