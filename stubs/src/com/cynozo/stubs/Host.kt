package com.cynozo.stubs

import android.os.Looper
import com.cynozo.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowPausedAsyncTask

/**
 * Stand-in for Android's part of a run: launches MainActivity in Robolectric against CardHosts and
 * Speaker, and runs its AsyncTasks and main looper until both are quiet.
 */
object Host {
    private lateinit var background: PausedExecutorService

    fun launch(): ActivityController<MainActivity> {
        CardHosts.start()
        Speaker.install()
        background = PausedExecutorService()
        ShadowPausedAsyncTask.overrideExecutor(background)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Plain threads that post to the main looper get a few short pauses to do so. */
    fun settle() {
        var quiet = 0
        while (quiet < 3) {
            val ran = background.runAll()
            shadowOf(Looper.getMainLooper()).idle()
            if (ran == 0) quiet++ else quiet = 0
            Thread.sleep(20)
        }
    }
}
