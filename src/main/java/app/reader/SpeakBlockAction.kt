/*
 * Speaks one chapter block through the view model's text-to-speech service. It first moves an
 * out-of-range block index across chapter boundaries. It then marks the block as speaking and
 * highlighted, and refreshes the media session metadata, playback state and foreground
 * notification. A blank block is handed back to viewModel.speakBlock with the next index.
 */
package app.reader

import android.media.MediaMetadata
import android.media.session.PlaybackState
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import app.notification.MediaNotifier
import kotlinx.coroutines.flow.update

class SpeakBlockAction(val viewModel: ReaderViewModel, val chapter: Int, val block: Int) {

    suspend operator fun invoke() { 
        var chapterIndex = chapter
        var blockIndex = block
        // The snapshot is taken before the state update below, so book, titles and speech settings
        // come from this earlier value.
        val s     = viewModel.state.value

        val lines = viewModel.loadChapterLines(chapterIndex)

        // Past the chapter's end, stop on the last chapter, otherwise go to block 0 of the next
        // one. With 3 chapters and chapterIndex = 2, this stops. With no book, the limit is -1, so it
        // always stops.
        if (blockIndex >= lines.size) {
            if (chapterIndex >= (s.book?.chapters?.size ?: 0) - 1) { viewModel.onEvent(ReaderEvent.Stop); return }
            chapterIndex++; blockIndex = 0
        } else if (blockIndex < 0) {
            // Stepping back from block 0 lands on the previous chapter's last block. An empty
            // chapter gives -1, which is clamped to 0. On chapter 0 the index stays at 0.
            if (chapterIndex > 0) { chapterIndex--; blockIndex = (viewModel.loadChapterLines(chapterIndex).size - 1).coerceAtLeast(0) }
            else        { blockIndex = 0 }
        }

        // The lines are loaded again because chapterIndex may have changed above. A missing block
        // yields empty text.
        val text = viewModel.loadChapterLines(chapterIndex).getOrNull(blockIndex)?.text ?: ""
        if (text.isBlank()) { viewModel.speakBlock(chapterIndex, blockIndex + 1); return }

        viewModel.state.update {
            it.copy(isSpeaking = true, isLoading = false, currentChapterIndex = chapterIndex, currentBlockIndex = blockIndex)
        }
        viewModel.updateHighlight { ReaderEvent.Highlight(chapterIndex, blockIndex) }

        // Without a service, state and highlight are still updated but nothing is spoken.
        viewModel.ttsService?.let { tts ->
            tts.bookTitle    = s.book?.title ?: "Книга"
            tts.chapterTitle = s.book?.chapters?.getOrNull(chapterIndex)?.title
                ?: "Глава ${chapterIndex + 1}"
            tts.isPaused = false
            tts.tts?.setSpeechRate(s.settings.speechRate)
            tts.tts?.setPitch(s.settings.pitch)
            s.settings.selectedVoiceName?.let { name ->
                tts.tts?.voices?.find { it.name == name }?.let { tts.tts?.setVoice(it) }
            }

            // QUEUE_FLUSH drops any queued utterance, so the new block replaces the one being
            // spoken.
            tts.tts?.speak(
                text,
                TextToSpeech.QUEUE_FLUSH,
                Bundle().also { it.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "block") },
                "block"
            )

            tts.mediaSession?.setMetadata(MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE,  tts.chapterTitle)
                .putString(MediaMetadata.METADATA_KEY_ALBUM,  tts.bookTitle)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "AlleDor")
                .build()
            )
            tts.updatePlaybackState(PlaybackState.STATE_PLAYING)

            val notif = tts.buildForegroundNotification()
            // From Android Q on, the foreground start goes through MediaNotifier. Older levels
            // call startForeground directly with id 101.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaNotifier.startForeground(tts, notif)
            else tts.startForeground(101, notif)
        }
    }
}
