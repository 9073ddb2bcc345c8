package com.cynozo

import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.view.View

internal class HolidaysLayoutClickListener(private val b: Bundle, private val soundFragment: SoundFragment, private val fragmentTransaction: FragmentTransaction) : View.OnClickListener {
    override fun onClick(v: View?) {
        // SoundFragment gets the subview layout through the "LAYOUT" argument in this shared
        // Bundle.
        b.putInt("LAYOUT", R.layout.hero_sound_fragment_subview_holidays)
        soundFragment.arguments = b
        // Added before commit so Back returns to the previous fragment.
        fragmentTransaction.addToBackStack("SOUND_FRAGMENT")
        fragmentTransaction.replace(R.id.soundContainer, soundFragment, "SUB_SOUND_FRAGMENT").commit()
    }
}
