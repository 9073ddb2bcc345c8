package com.cynozo.stubs

import android.media.MediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Stand-in for the audio device: gives Robolectric's ShadowMediaPlayer, for each WAV file that
 * CardHosts serves, its URL with the file's real length, and for any other source a player that
 * fails with an I/O error once it starts, as a player fed a missing file does.
 */
object Speaker {
    /** How long a player takes to prepare, in ms of Robolectric's clock. */
    const val PREPARE_MS = 100

    /** ShadowMediaPlayer forgets this after each test, so each test installs it. */
    fun install() {
        CardHosts.root.walkTopDown().filter { it.isFile && it.name.endsWith(".wav") }.forEach {
            val url = "https://" + it.relativeTo(CardHosts.root).invariantSeparatorsPath
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), MediaInfo(lengthMs(it), PREPARE_MS))
        }
        ShadowMediaPlayer.setMediaInfoProvider {
            MediaInfo(2, PREPARE_MS).apply { scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO) }
        }
    }

    /** A canonical WAV file's length: its data size over its byte rate. */
    private fun lengthMs(wav: File): Int {
        val header = ByteBuffer.wrap(wav.readBytes(), 0, 44).order(ByteOrder.LITTLE_ENDIAN)
        return (header.getInt(40).toLong() * 1000 / header.getInt(28)).toInt()
    }
}
