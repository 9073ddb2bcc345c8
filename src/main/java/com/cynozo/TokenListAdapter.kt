package com.cynozo

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * fragment is the owning CardFragment. Its activity's fragment manager is used on click, and the
 * !! throws if the fragment is detached by then.
 */
class TokenListAdapter (private val tokenCards: List<Card>, private val fragment: CardFragment) :
        RecyclerView.Adapter<TokenListAdapter.MyViewHolder>() {
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardImageView = view.findViewById<ImageView>(R.id.tokenCardImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.token_list_item, parent, false)

        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val task = DownloadImageTask(holder.cardImageView)
        // Ids that match a Heroes constant name load from a separate image host; all other ids use
        // the 256x render.
        val heroList = Heroes.values().map{asset -> asset.name}
        if (heroList.contains(tokenCards[position].id)){
            task.execute("https://card-assets.example/"+ tokenCards[position].id +".png")
        }
        else {
            task.execute(artURLPart + tokenCards[position].id + ".png")
        }

        holder.cardImageView.setOnClickListener {
            val cardFragment = CardFragment()
            val args = Bundle()

            args.putSerializable("CARD", tokenCards[position])

            cardFragment.arguments = args

            val fm = fragment.activity!!.supportFragmentManager

            // An open sub-sound fragment hands its layout to the owning fragment and is popped
            // before the token card replaces the owning card, which rebuilds its sounds on Back.
            val subSoundFragment = fm.findFragmentByTag("SUB_SOUND_FRAGMENT") as SoundFragment?

            if (subSoundFragment != null) {

                fragment.subSpecialLayout = subSoundFragment.layout
                fm.popBackStack()
            }

            val fragmentTransaction = fm.beginTransaction()

            fragmentTransaction.replace(R.id.fragmentContainerView, cardFragment, "TOKEN_CARD_FRAGMENT")

            fragmentTransaction.addToBackStack("CARD_FRAGMENT")
            fragmentTransaction.commit()
        }
    }

    override fun getItemCount(): Int {
        return tokenCards.size
    }
}
