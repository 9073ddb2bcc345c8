/*
 * Shows a scrolling list of card sets: CORE first, then each set whose craftable() is true, in
 * CardSet.values() order. The list is built once per fragment instance and reused whenever the
 * view is recreated. Each view creation gets a new linear layout manager, a SetListAdapter given
 * the list and this fragment, and a vertical divider. The selection callback comes from the host
 * in onAttach.
 */
package com.cynozo

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

class SetListFragment : Fragment() {
    /**
     * Null until the first onViewCreated; it outlives the view, so returning from the back stack
     * reuses the same list.
     */
    private var cardSets: MutableList<CardSet>? = null
    lateinit var onCardSetSelectedCallback: OnCardSetSelectedListener

    /**
     * A callback set here before attach is overwritten by the host context in onAttach.
     */
    fun setOnCardSetSelectedListener(callback: OnCardSetSelectedListener) {
        onCardSetSelectedCallback = callback
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnCardSetSelectedListener; a recreated fragment gets it here.
        onCardSetSelectedCallback = context as OnCardSetSelectedListener
    }

    interface OnCardSetSelectedListener {
        fun onCardSetSelected(cardSet: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_list, container, false)

    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
        // The list is built synchronously below, so the progress bar is hidden and the list shown
        // at once.
        progressBar.visibility = View.INVISIBLE
        val recyclerView : RecyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.visibility = View.VISIBLE

        if (cardSets == null) {
            cardSets = ArrayList()
            cardSets!!.add(CardSet.CORE)

            for (cardSet in CardSet.values()) {
                if (cardSet.craftable()) {
                    cardSets!!.add(cardSet)
                }
            }
        }

        viewManager = LinearLayoutManager(context)
        viewAdapter = SetListAdapter(cardSets!!, this)

        recyclerView.apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            // specify the adapter
            adapter = viewAdapter
        }

        // Each inflation makes a new RecyclerView, so the dividers do not stack up.
        recyclerView.addItemDecoration(DividerItemDecoration(
            recyclerView.context,
                                                     DividerItemDecoration.VERTICAL
                                                    ))
    }
}
