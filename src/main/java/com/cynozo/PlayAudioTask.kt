package com.cynozo

import android.media.MediaPlayer
import android.os.AsyncTask

class PlayAudioTask constructor(
        private val mp: MediaPlayer, internal val soundFragment: SoundFragment?, internal val progressBarButton: ProgressBarButton?) : AsyncTask<String, Void, Int>() {

    // Let the user know it's working
    fun prepare() {

        // The worker thread only posts back, because the button must change on the UI thread.
        val t = Thread(Runnable {
            // Code that runs on a new thread goes here
            val ctx = soundFragment?.activity
            ctx?.runOnUiThread(java.lang.Runnable {
                soundFragment!!.buttonLoading(progressBarButton!!)
            })

        })

        t.start()

    }


// Let the user know it's playing
    fun playing() {

        val t = Thread(Runnable {
            // Code that runs on a new thread goes here
            val ctx = soundFragment?.activity
            ctx?.runOnUiThread(java.lang.Runnable {
                soundFragment!!.buttonPlaying(progressBarButton!!)
            })

        })

        t.start()
    }

    override fun doInBackground(vararg p0: String?): Int? {

        // Get the url from params

        val url = p0[0]

        // Set the media player data source
        mp.setDataSource(url)

        // Prepare the media player asynchronously


        mp.prepareAsync()
        // The loading state shows while the source prepares asynchronously.
        prepare()

        // Set a listener when the media has been prepared
        mp.setOnPreparedListener {
            // Start the playback
            playing()
            // Playback starts only once preparation has finished.
            mp.start()
        }

        // Do something when media player playback completed
        mp.setOnCompletionListener(MediaPlayer.OnCompletionListener {
            // The player is released after one playback and cannot be reused.
            mp.stop()
            mp.reset()
            mp.release()

        })


        // Playback goes on after this returns, driven by the listeners; the value is always 1.
        return 1
    }
}
