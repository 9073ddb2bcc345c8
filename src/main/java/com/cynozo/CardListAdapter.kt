/*
 * Feeds a RecyclerView with card rows drawn from a filtered copy of the full card list, and opens
 * a CardFragment for a tapped card. filter and clearFilter rebuild filteredDataSet from myDataSet
 * and then call notifyDataSetChanged, so getItemCount and onBindViewHolder always read the same
 * current list. The hosting CardListFragment is called back on each tap before the fragment swap.
 */
package com.cynozo

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import java.util.Locale

/**
 * Adapter to populate the cards themselves into the cardlist.
 */
class CardListAdapter(private var myDataSet: List<Card>, private val fragment: CardListFragment, private var filteredDataSet: List<Card> = myDataSet) : RecyclerView.Adapter<CardListAdapter.MyViewHolder>() {

    /**
     * Last non-null search text passed to filter. clearFilter does not reset it, so a later filter
     * call with a null searchText still narrows the list by it.
     */
    private var savedSearchText: String? = null

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val classImageView: ImageView = view.findViewById(R.id.classImageView)
        val cardTextView: TextView = view.findViewById(R.id.cardTextView)
        val cardListConstraintLayout: ConstraintLayout = view.findViewById(R.id.cardListConstraintLayout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_list_item, parent, false)
        return MyViewHolder(view)
    }
    /**
     * Each row shows the image resource from classImage and the name of the card at this position
     * in filteredDataSet, not in myDataSet.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.classImageView.setImageResource(filteredDataSet[position].classImage())
        holder.cardTextView.text = filteredDataSet[position].name

        // A tap passes the card to CardFragment in its arguments under the key "CARD". It then
        // asks the hosting fragment to close its search before swapping fragments.
        holder.cardListConstraintLayout.setOnClickListener {
            val cardFragment = CardFragment()
            val args = Bundle()
            args.putSerializable("CARD", filteredDataSet[position])
            cardFragment.arguments = args

            fragment.closeSearch()

            // The transaction is added to the back stack, so Back returns to this list instead of
            // leaving the container empty.
            fragment.fragmentManager!!.beginTransaction().apply({
                addToBackStack("CARD_LIST_FRAGMENT")
                replace(R.id.fragmentContainerView, cardFragment, "CARD_FRAGMENT")
                commit()
            })
        }
    }
    override fun getItemCount(): Int {
        return filteredDataSet.size
    }

    /**
     * Rebuilds filteredDataSet from the full list on every call, so filters never pile up across
     * calls. Example: filter("fire", false, true, true) keeps collectible cards whose lower-cased
     * name contains "fire". A later filter(null, true, true, true) reuses "fire" but now also
     * keeps non-collectible cards.
     */
    fun filter(searchText: String?, includeNonCollectible: Boolean, includeSpells: Boolean, includeWeapons: Boolean) {
        filteredDataSet = myDataSet

        if(searchText != null || savedSearchText != null) {
            if(searchText != null) {
                savedSearchText = searchText
            }
            filteredDataSet = myDataSet.filter { it.name.toLowerCase(Locale.ROOT).contains(savedSearchText.toString()) }
        }

        // Each excluded kind is removed in its own pass. Cards whose collectible value is anything
        // other than exactly 1 count as non-collectible.
        if(!includeNonCollectible) {
            filteredDataSet = filteredDataSet.filter { it.collectible == 1 }
        }
        if(!includeSpells) {
            filteredDataSet = filteredDataSet.filter { it.cardType != "SPELL"}
        }
        if(!includeWeapons) {
            filteredDataSet = filteredDataSet.filter { it.cardType != "WEAPON" }
        }

        notifyDataSetChanged()
    }

    /**
     * Shows the whole list again but keeps savedSearchText, so the next filter call still applies
     * the old search.
     */
    fun clearFilter() {
        filteredDataSet = myDataSet
        notifyDataSetChanged()
    }
}
