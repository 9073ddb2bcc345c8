package com.cynozo

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment

class GetBuildTaskFragment : Fragment() {
    private var materialCallback: GetBuildComplete? = null

    fun setGetBuildComplete(getBuild: GetBuildComplete) {
        materialCallback = getBuild
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement GetBuildComplete, or this cast throws
        // ClassCastException.
        materialCallback = context as GetBuildComplete
    }

    override fun onDetach() {
        super.onDetach()
        materialCallback = null
    }

    interface GetBuildComplete {
        fun getBuildComplete(build: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained so the running task keeps a live target across configuration changes.
        retainInstance = true
        GetBuildTask(this).execute("https://raw.githubusercontent.com/HearthSim/hsdata/master/CardDefs.xml")
    }

    fun finishTask(result: String) {
        // Null after onDetach, so a result arriving then is discarded.
        materialCallback?.run {
            getBuildComplete(result)
        }
    }
}
