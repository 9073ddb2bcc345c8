/*
 * Shows the cards passed in its arguments, optionally narrowed to one set, in a RecyclerView
 * backed by CardListAdapter. It also keeps the search text and the three include flags used to
 * filter them. onAttach takes both listeners from the host context, onCreate reads the cards and
 * flags from the arguments and then from any saved state, and onViewCreated builds the adapter and
 * applies the stored filter. applyFilter and clearFilter use viewAdapter, so onViewCreated must
 * run before they are called. Only the flags are written to the saved state; savedSearch is kept
 * in memory only.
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

/**
 * Fragment showing a list of cards.
 */
class CardListFragment : Fragment() {
    /**
     * Set id to keep, compared with Card.cardSet in onCreate. When it is null, every card is kept.
     */
    var cardSet: String? = null
    private lateinit var onCardSelectedCallback:OnCardSelectedListener
    private lateinit var onCardListResumedCallback:OnCardListResumedListener
    private lateinit var cards: List<Card>
    private lateinit var viewAdapter: CardListAdapter
    private lateinit var viewManager: RecyclerView.LayoutManager

    var includeNonCollectible: Boolean = false
    var includeSpells: Boolean = false
    var includeWeapons: Boolean = false

    /**
     * Last non-null query given to applyFilter. It is reapplied when the view is rebuilt and is
     * handed to the selection listener by closeSearch.
     */
    var savedSearch: String? = null

    /**
     * Replaces the listener that onAttach took from the context. A later attach overwrites it
     * again.
     */
    fun setOnCardSelectedListener(callback: OnCardSelectedListener){
        this.onCardSelectedCallback = callback
    }

    fun setOnCardListResumedListener(callback: OnCardListResumedListener){
        this.onCardListResumedCallback = callback
    }

    /**
     * Read the cards and filter options from the arguments and the saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The arguments must contain "CARDS". Otherwise cards stays uninitialized and setupCardList
        // throws.
        this.arguments?.let {
            cardSet = it.getString("CARD_SET")

            cards = (it.getSerializable("CARDS") as CardList).cardList

            includeNonCollectible = it.getBoolean("INCLUDE_NON_COLLECTIBLE")
            includeSpells = it.getBoolean("INCLUDE_SPELLS")
            includeWeapons = it.getBoolean("INCLUDE_WEAPONS")
        }
        // Saved flags override the ones in the arguments, so choices made after creation survive a
        // recreation.
        if (savedInstanceState != null) {
            includeNonCollectible = savedInstanceState.getBoolean("INCLUDE_NON_COLLECTIBLE")
            includeSpells = savedInstanceState.getBoolean("INCLUDE_SPELLS")
            includeWeapons = savedInstanceState.getBoolean("INCLUDE_WEAPONS")
        }

        // Set filtering happens once here, before the adapter exists, so the adapter's full list
        // already holds only one set.
        if(cardSet != null) {
            cards =  cards.filter{it.cardSet == cardSet}
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCardList()
    }

    /**
     * Set up the adapter and the view manager which will display all the cards.
     */
    private fun setupCardList() {
        // Hides the progress bar and shows the list. The new adapter shows all cards until the
        // applyFilter call at the end of this method runs.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

        viewManager = LinearLayoutManager(context)
        viewAdapter = CardListAdapter(cards, this)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.recyclerView).context,
                DividerItemDecoration.VERTICAL))

        // Reapplies the stored search and flags, so a view rebuilt from the back stack shows the
        // same filtered list as before.
        applyFilter(savedSearch, includeNonCollectible, includeSpells, includeWeapons)
    }

    /**
     * When a new search is typed, apply it to the adapter which will set the filters.
     */
    fun applyFilter(query: String?, includeNonCollectible: Boolean, includeSpells: Boolean, includeWeapons: Boolean) {
        viewAdapter.filter(query, includeNonCollectible, includeSpells, includeWeapons)

        // A null query leaves savedSearch unchanged, in the same way the adapter keeps its own
        // saved text.
        if(query != null) {
            savedSearch = query
        }
        this.includeNonCollectible = includeNonCollectible
        this.includeSpells = includeSpells
        this.includeWeapons = includeWeapons
    }

    /**
     * Clear the filter list.
     */
    fun clearFilter() {
        viewAdapter.clearFilter()
    }

    /**
     * Sends the current search text to the host. The adapter calls this just before it opens a
     * card.
     */
    fun closeSearch() {
        onCardSelectedCallback.onCardSelected(savedSearch)
    }

    /**
     * When the fragment gets attached, attach the callbacks.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Both casts throw if the host context does not implement the listener interface or is
        // null.
        onCardSelectedCallback = context as OnCardSelectedListener
        onCardListResumedCallback = context as OnCardListResumedListener
    }

    /**
     * When this fragment gets resumed and no card details are shown, notify the listener.
     */
    override fun onResume() {
        super.onResume()
        // The tag is the same one the adapter uses when it puts CardFragment in the container.
        if (fragmentManager?.findFragmentByTag("CARD_FRAGMENT") == null) { //Card details is not visible.
            onCardListResumedCallback.onCardListResumed()
        }
    }

    /**
     * The keys match the ones read in onCreate. savedSearch and cardSet are not stored here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("INCLUDE_NON_COLLECTIBLE", includeNonCollectible)
        outState.putBoolean("INCLUDE_SPELLS", includeSpells)
        outState.putBoolean("INCLUDE_WEAPONS", includeWeapons)
    }
}
