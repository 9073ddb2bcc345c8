package com.cynozo

import android.media.MediaPlayer
import android.os.AsyncTask

class PlayAudioTask constructor(
        private val mediaPlayer: MediaPlayer, internal val soundFragment: SoundFragment?, internal val progressBarButton: ProgressBarButton?) : AsyncTask<String, Void, Int>() {

    // Let the user know it's working
    fun prepare() {

        // The worker thread only posts back, because the button must change on the UI thread.
        val thread = Thread(Runnable {
            // Code that runs on a new thread goes here
            val activity = soundFragment?.activity
            activity?.runOnUiThread(java.lang.Runnable {
                soundFragment!!.buttonLoading(progressBarButton!!)
            })

        })

        thread.start()

    }


// Let the user know it's playing
    fun playing() {

        val thread = Thread(Runnable {
            // Code that runs on a new thread goes here
            val activity = soundFragment?.activity
            activity?.runOnUiThread(java.lang.Runnable {
                soundFragment!!.buttonPlaying(progressBarButton!!)
            })

        })

        thread.start()
    }

    override fun doInBackground(vararg urls: String?): Int? {

        // Get the url from params

        val url = urls[0]

        // Set the media player data source
        mediaPlayer.setDataSource(url)

        // Prepare the media player asynchronously


        mediaPlayer.prepareAsync()
        // The loading state shows while the source prepares asynchronously.
        prepare()

        // Set a listener when the media has been prepared
        mediaPlayer.setOnPreparedListener {
            // Start the playback
            playing()
            // Playback starts only once preparation has finished.
            mediaPlayer.start()
        }

        // Do something when media player playback completed
        mediaPlayer.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            // The player is released after one playback and cannot be reused.
            mediaPlayer.stop()
            mediaPlayer.reset()
            mediaPlayer.release()

        })


        // Playback goes on after this returns, driven by the listeners; the value is always 1.
        return 1
    }
}
