package com.cynozo

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View

internal class HolidaysLayoutClickListener(private val cardArgs: Bundle, private val fragmentManager: FragmentManager) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each tap gets its own SoundFragment and transaction. The new fragment gets the subview
        // layout through the "LAYOUT" argument in its own copy of the shared Bundle.
        val args = Bundle(cardArgs)
        args.putInt("LAYOUT", R.layout.hero_sound_fragment_subview_holidays)
        val soundFragment = SoundFragment()
        soundFragment.arguments = args
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Added before commit so Back returns to the previous fragment.
        fragmentTransaction.addToBackStack("SOUND_FRAGMENT")
        fragmentTransaction.replace(R.id.soundContainer, soundFragment, "SUB_SOUND_FRAGMENT").commit()
    }
}
