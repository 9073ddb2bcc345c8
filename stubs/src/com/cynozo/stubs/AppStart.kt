package com.cynozo.stubs

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.cynozo.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start: Android (here Robolectric) launches MainActivity against the stand-ins; once its
 * loads have finished, this prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class AppStart {
    @Test
    fun start() {
        val activity = Host.launch().get()
        Host.settle()
        println("navigation visible: " + (activity.findViewById<View>(R.id.bottomNavigationView).visibility == View.VISIBLE))
        val sets = activity.findViewById<RecyclerView>(R.id.recyclerView)
        for (i in 0 until sets.childCount) {
            println("set: " + sets.getChildAt(i).findViewById<TextView>(R.id.setListTextView).text)
        }
    }
}
