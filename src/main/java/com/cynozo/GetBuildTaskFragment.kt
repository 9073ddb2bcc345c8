/*
 * A retained fragment that starts GetBuildTask once, in onCreate, with XML_URL, and passes the
 * result to its GetBuildComplete callback. retainInstance keeps the same instance across host
 * recreation, so the download is not restarted.
 */
package com.cynozo

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment

class GetBuildTaskFragment : Fragment() {
    private var callback: GetBuildComplete? = null

    fun setGetBuildComplete(getBuild: GetBuildComplete) {
        callback = getBuild
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement GetBuildComplete.
        callback = context as GetBuildComplete
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    interface GetBuildComplete {
        fun getBuildComplete(build: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        GetBuildTask(this).execute(XML_URL)
    }

    fun finishTask(result: String) {
        // A result arriving while detached finds a null callback and is dropped.
        callback?.run {
            getBuildComplete(result)
        }
    }
}
