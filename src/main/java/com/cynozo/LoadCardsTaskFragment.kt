/*
 * Headless retained fragment that runs one LoadCardsTask for the TASK_TYPE in its arguments and
 * passes the result to its host. Retaining the instance keeps onCreate from running again on
 * rotation, so the task starts only once; results that arrive after detach are discarded.
 */
package com.cynozo

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment

class LoadCardsTaskFragment : Fragment() {
    interface LoadCardsComplete {
        fun loadCardsComplete(cards: List<Card>, taskType: Int?) // interface to send back
    }

    private var callback: LoadCardsComplete? = null
    fun setLoadCardsComplete(callback: LoadCardsComplete) {
        this.callback = callback
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement LoadCardsComplete, or this cast throws.
        callback = context as LoadCardsComplete
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        LoadCardsTask(this).execute(arguments!!.getInt("TASK_TYPE"))
    }

    fun finishTask(cards: List<Card>, taskType: Int?) {
        callback?.loadCardsComplete(cards, taskType)
    }

}
