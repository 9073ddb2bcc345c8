package com.cynozo

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment

class GetCardsTaskFragment : Fragment() {

    private var materialCallback: GetCardsComplete? = null

    fun setGetCardsComplete(getCards: GetCardsComplete) {
        materialCallback = getCards
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement GetCardsComplete, or this cast throws
        // ClassCastException.
        materialCallback = context as GetCardsComplete
    }

    override fun onDetach() {
        super.onDetach()
        materialCallback = null
    }

    interface GetCardsComplete {
        fun getCardsComplete(cards: List<Card>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained so the running task keeps a live target across configuration changes.
        retainInstance = true
        GetCardsTask(this).execute("https://raw.githubusercontent.com/HearthSim/hsdata/master/CardDefs.xml")
    }

    fun finishTask(result: List<Card>) {
        // Null after onDetach, so a result arriving then is discarded.
        materialCallback?.run {
            getCardsComplete(result)
        }
    }
}
