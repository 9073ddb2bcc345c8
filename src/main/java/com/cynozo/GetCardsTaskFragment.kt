/*
 * A retained fragment that starts GetCardsTask once, in onCreate, with XML_URL, and forwards the
 * card list to its GetCardsComplete callback. With retainInstance set, onCreate is not called
 * again when the host is recreated.
 */
package com.cynozo

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment

class GetCardsTaskFragment : Fragment() {

    private var callback: GetCardsComplete? = null

    fun setGetCardsComplete(getCards: GetCardsComplete) {
        callback = getCards
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement GetCardsComplete, or this cast throws ClassCastException.
        callback = context as GetCardsComplete
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    interface GetCardsComplete {
        fun getCardsComplete(cards: List<Card>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        GetCardsTask(this).execute(XML_URL)
    }

    fun finishTask(result: List<Card>) {
        // While detached the callback is null, so the list is silently discarded.
        callback?.run {
            getCardsComplete(result)
        }
    }
}
