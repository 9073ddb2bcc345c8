/*
 * Shows a list of CardSet entries in a RecyclerView, and each row displays the set's long name and
 * image. Tapping a row reports the set's name, not its long name, through the fragment's
 * onCardSetSelectedCallback.
 */
package com.cynozo

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * The fragment receives clicks through its onCardSetSelectedCallback.
 */
class SetListAdapter(
        private val myDataSet: List<CardSet>,
        private val fragment: SetListFragment
) : RecyclerView.Adapter<SetListAdapter.MyViewHolder>() {

    /**
     * Looks up the three row views once per holder, so rebinding does not repeat findViewById.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val setListTextView: TextView = itemView.findViewById(R.id.setListTextView)
        val setListImageView: ImageView = itemView.findViewById(R.id.setListImageView)
        val cardListConstraintLayout: ConstraintLayout = itemView.findViewById(R.id.cardListConstraintLayout)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.set_list_item,parent,false)

            return MyViewHolder(view)
    }


    override fun getItemCount() = myDataSet.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        holder.setListTextView.text = myDataSet[position].longName // set name
        holder.setListImageView.setImageResource(myDataSet[position].image())

        // The listener captures position at bind time, and a new listener replaces it each time
        // the holder is bound again.
        holder.cardListConstraintLayout.setOnClickListener {
            fragment.onCardSetSelectedCallback.onCardSetSelected(myDataSet[position].name)
        }

    }
}
