/*
 * Loads the saved card list from the private file "card" off the main thread, then filters and
 * sorts it for one of two screens. The task type passed to execute picks the branch: 1 keeps only
 * hero cards, and any other value keeps collectible or token cards that are not heroes. The owning
 * LoadCardsTaskFragment is held weakly, and onPostExecute hands it the result with the same task
 * type so the receiver can tell the two lists apart.
 */
package com.cynozo

import android.os.AsyncTask
import android.util.Log
import java.io.EOFException
import java.io.FileInputStream
import java.io.ObjectInputStream
import java.lang.ref.WeakReference
import kotlin.comparisons.compareBy
import kotlin.comparisons.compareValues

class LoadCardsTask constructor(
        fragment: LoadCardsTaskFragment) : AsyncTask<Int, Void, List<Card>>() {
    /**
     * Held weakly so the task does not keep a destroyed fragment alive; if the fragment has been
     * collected, the result is dropped.
     */
    private val reference: WeakReference<LoadCardsTaskFragment> = WeakReference(fragment)
    private var cards = listOf<Card>()
    private var taskType: Int? = 0

    override fun doInBackground(vararg taskTypes: Int?): List<Card> {

        var cardList: MutableList<Card> = mutableListOf()

        // Stored in a field because onPostExecute runs later and must report which list this was.
        taskType = taskTypes[0]

        val fragment = reference.get()
        val activity = fragment?.activity
        activity?.openFileInput("card").use {
            var keepReading = true

            // Reads objects until EOFException, and each read replaces cardList, so the last list
            // read wins and an empty file yields an empty list.
            while (keepReading) {
                try {
                    cardList = (ObjectInputStream(it).readObject() as List<Card>).toMutableList()
                } catch (eofException: EOFException) {
                    keepReading = false
                }
            }
        }

        cards = cardList

        if (taskType != 1) {
            //Remove all duplicate cards that aren't in the deck builder like heroes and other similar cards
            cards = cards.filter { (it.collectible == 1 || it.token) && it.id !in Heroes.values().map { enum -> enum.name } }.sortedWith(compareBy({
                // A cardClass that is not a CardClass constant is logged and gets rank 15, so it
                // sorts after any class with a lower rank; ties are broken by name.
                try {
                    CardClass.valueOf(it.cardClass).sort
                } catch (ex: IllegalArgumentException) {
                    Log.e("HS_SOUNDS", "Sorting by card class failed: " + it.cardClass)
                    15
                }
            }, { it.name }))

        } else {
            cards = cards.filter { it.id in Heroes.values().map { enum -> enum.name } }.sortedWith(Comparator { p1, p2 ->
                val int1 = try {
                    CardClass.valueOf(p1.cardClass).sort
                } catch (ex: IllegalArgumentException) {
                    Log.e("HS_SOUNDS", "Sorting by card class failed: " + p1.cardClass)
                    15
                }

                val int2 = try {
                    CardClass.valueOf(p2.cardClass).sort
                } catch (ex: IllegalArgumentException) {
                    Log.e("HS_SOUNDS", "Sorting by card class failed: " + p2.cardClass)
                    15
                }

                compareValues(int1, int2)
            })
        }
        return cards
    }

    override fun onPostExecute(result: List<Card>) {
        super.onPostExecute(result)

        val fragment = reference.get()
        fragment?.finishTask(result, taskType)
    }
}
