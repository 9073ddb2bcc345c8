/*
 * Exercises the hero tabs Gameplay, Emote, Errors, Holiday and Special, and the custom sound lists
 * of minion cards. Each tab opens a sub view of sound buttons, which is left by the view's own
 * back button or by system back. Tests open a card or hero by name, switch tabs with tapButton,
 * and check which buttons are enabled, visible and labelled, and which file play() reports. Some
 * cards opened from the card list show the same hero tabs. Particular cards show their own rules:
 * disabled and relabelled buttons, extra buttons, and custom buttons left invisible. One test
 * recreates the activity with a sub view open.
 */
package com.cynozo

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.cynozo.stubs.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class HeroSoundsTest {
    /**
     * Clicks the sub view's own back button, as opposed to onBackPressed, which the first test
     * also uses to leave a sub view.
     */
    private fun MainActivity.back() {
        findViewById<View>(R.id.buttonBack).performClick()
        Host.settle()
    }

    private fun MainActivity.enabled(buttonId: Int) = findViewById<View>(buttonId).isEnabled
    /**
     * True only for VISIBLE, so INVISIBLE and GONE both read as false.
     */
    private fun MainActivity.visible(buttonId: Int) = findViewById<View>(buttonId).visibility == View.VISIBLE
    @Test
    fun heroSubViewsPlayTheirFilesAndBackLeavesThem() {
        val activity = opened("Ranger Captain Vell", R.id.itemHeroes)
        // Files are named after the hero id plus a suffix for each button, such as HERO_05_S1 for
        // the opening button.
        activity.tapButton(R.id.buttonGameplay)
        assertEquals("HERO_05_S1.wav", activity.play(R.id.heroOpeningButton))
        activity.back()
        assertTrue(activity.visible(R.id.buttonEmote))

        activity.tapButton(R.id.buttonEmote)
        assertEquals("HERO_05_EM_WP.wav", activity.play(R.id.heroWellPlayedButton))
        activity.back()
        activity.tapButton(R.id.buttonErrors)
        assertEquals("HERO_05_E6.wav", activity.play(R.id.heroErrorFullHandButton))
        // System back leaves the Errors sub view just as the back button does.
        activity.onBackPressed()
        Host.settle()
        activity.tapButton(R.id.buttonHoliday)
        assertEquals("HERO_05_H_WV.wav", activity.play(R.id.heroHolidayWinterVeilButton))
        activity.back()
        activity.tapButton(R.id.buttonGameplay)
        assertTrue(activity.visible(R.id.heroOpeningButton))

        // Two tabs tapped before the first opens: each opens its own sub view.
        activity.back()
        // Both clicks land before Host.settle runs; after back the Gameplay sub view is showing,
        // so the two opened in click order, one above the other.
        activity.findViewById<View>(R.id.buttonGameplay).performClick()
        activity.findViewById<View>(R.id.buttonEmote).performClick()
        Host.settle()
        assertTrue(activity.visible(R.id.heroWellPlayedButton))
        activity.back()
        assertTrue(activity.visible(R.id.heroOpeningButton))
    }

    @Test
    fun deathKnightsDisableAndRelabelAndTheirMirrorComesBack() {
        // This card from the card list has Errors and Holiday disabled.
        val activity = opened("Frostbound Huntsman")
        assertFalse(activity.enabled(R.id.buttonErrors))
        assertFalse(activity.enabled(R.id.buttonHoliday))
        // In Emote the greetings mirror button is enabled while Sorry is disabled.
        activity.tapButton(R.id.buttonEmote)
        assertTrue(activity.enabled(R.id.heroGreetingsMirrorButton))
        assertFalse(activity.enabled(R.id.heroSorryButton))
        activity.back()
        activity.tapButton(R.id.buttonGameplay)
        // The opening buttons are relabelled Summon and Summon (mirror) and play _S1 and _S2; the
        // labels stay the same after playing, so the relabelled text is what the button shows
        // again once preparation ends.
        assertEquals("Summon", activity.label(R.id.heroOpeningButton))
        assertEquals("Summon (mirror)", activity.label(R.id.heroOpeningMirrorButton))
        assertTrue(activity.enabled(R.id.heroOpeningMirrorButton))
        assertEquals("ICC_828_S1.wav", activity.play(R.id.heroOpeningButton))
        assertEquals("Summon", activity.label(R.id.heroOpeningButton))
        assertEquals("ICC_828_S2.wav", activity.play(R.id.heroOpeningMirrorButton))
        assertEquals("Summon (mirror)", activity.label(R.id.heroOpeningMirrorButton))
        // Chosen stays disabled for this card, while it is enabled for Spectacular Showman below.
        assertFalse(activity.enabled(R.id.heroChosenButton))
    }

    @Test
    fun yod009IsEnabledAgainAfterTheDisabling() {
        // Spectacular Showman keeps Errors disabled like the card above, but has Sorry and Chosen
        // enabled and the opening mirror disabled.
        val activity = opened("Spectacular Showman")
        assertFalse(activity.enabled(R.id.buttonErrors))
        activity.tapButton(R.id.buttonEmote)
        assertTrue(activity.enabled(R.id.heroGreetingsMirrorButton))
        assertTrue(activity.enabled(R.id.heroSorryButton))
        activity.back()
        activity.tapButton(R.id.buttonGameplay)
        assertFalse(activity.enabled(R.id.heroOpeningMirrorButton))
        assertTrue(activity.enabled(R.id.heroChosenButton))
    }

    @Test
    fun hero10bHasItsExtraButtons() {
        // Warden of the Outcast has extra buttons in three sub views, each with its own numbered
        // file, while its Summon button is not visible.
        val activity = opened("Warden of the Outcast", R.id.itemHeroes)
        activity.tapButton(R.id.buttonEmote)
        assertEquals("HERO_10b_EM_T2.wav", activity.play(R.id.heroThreaten2Button))
        activity.back()
        activity.tapButton(R.id.buttonErrors)
        assertEquals("HERO_10b_E2A.wav", activity.play(R.id.heroErrorMana2Button))
        activity.back()
        activity.tapButton(R.id.buttonGameplay)
        assertEquals("HERO_10b_A2.wav", activity.play(R.id.heroAttack2Button))
        assertEquals("HERO_10b_T4.wav", activity.play(R.id.heroThinking4Button))
        assertFalse(activity.visible(R.id.heroSummonButton))
    }

    @Test
    fun galakrondsSummonAndOtherHeroesLimits() {
        // Wyrm of Ruin's Summon button plays the card's play file, DRG_600_P.
        val galakrond = opened("Wyrm of Ruin")
        galakrond.tapButton(R.id.buttonGameplay)
        assertEquals("DRG_600_P.wav", galakrond.play(R.id.heroSummonButton))

        // Guardian Arcanist has the Midsummer and Pirate Day buttons disabled while Winter Veil
        // stays enabled.
        val arcanist = opened("Guardian Arcanist", R.id.itemHeroes)
        arcanist.tapButton(R.id.buttonHoliday)
        assertFalse(arcanist.enabled(R.id.heroHolidayMidsummerButton))
        assertFalse(arcanist.enabled(R.id.heroHolidayPirateDayButton))
        assertTrue(arcanist.enabled(R.id.heroHolidayWinterVeilButton))

        // Pit Lord appears only with ncSwitch on; in its Gameplay view Opening and Chosen are
        // disabled and Attack is enabled.
        val pitLord = loaded()
        pitLord.navigate(R.id.itemCards)
        pitLord.switchOn(R.id.ncSwitch)
        pitLord.tapRow("Pit Lord")
        pitLord.tapButton(R.id.buttonGameplay)
        assertFalse(pitLord.enabled(R.id.heroOpeningButton))
        assertFalse(pitLord.enabled(R.id.heroChosenButton))
        assertTrue(pitLord.enabled(R.id.heroAttackButton))
    }

    @Test
    fun specialsListTheirCardsPlayAndOpenThem() {
        val activity = opened("Ranger Captain Vell", R.id.itemHeroes)
        // Special lists HERO_05's one special card, NEW1_031, with its art and its own When Played
        // button, whose label comes back after playing.
        activity.tapButton(R.id.buttonSpecial)
        val specials = activity.findViewById<RecyclerView>(R.id.specialRecyclerView)
        assertEquals(1, specials.childCount)
        assertEquals(16, specials.getChildAt(0).findViewById<ImageView>(R.id.specialCardImageView).drawable.intrinsicWidth)
        assertEquals("When Played", activity.label(R.id.specialButton))
        assertEquals("HERO_05_SP1.wav", activity.play(R.id.specialButton))
        assertEquals("When Played", activity.label(R.id.specialButton))

        // Tapping the special's image opens Orrin's card view; back returns to the still-filled
        // special list, and the sub view's back returns to the tabs.
        specials.getChildAt(0).findViewById<View>(R.id.specialCardImageView).performClick()
        Host.settle()
        assertEquals("He always brings snacks for the pack.", activity.findViewById<android.widget.TextView>(R.id.flavorTextView).text.toString())
        assertEquals("NEW1_031_P.wav", activity.play(R.id.buttonPlay))

        activity.onBackPressed()
        Host.settle()
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.specialRecyclerView).childCount)
        activity.back()
        assertTrue(activity.visible(R.id.buttonGameplay))
    }

    @Test
    fun whispersAndLabelledCustomLists() {
        val whispers = opened("The Murmuring Dark")
        // tapInner opens the card's custom list; its 12th button reads Whisper 12 and plays _SP12.
        whispers.tapInner(R.id.buttonMinionSpecial)
        assertEquals("Whisper 12", whispers.label(R.id.customButton12))
        assertEquals("OG_280_SP12.wav", whispers.play(R.id.customButton12))

        val wyrmling = opened("Hoarding Wyrmling")
        wyrmling.tapInner(R.id.buttonMinionSpecial)
        // Labels follow each card's own naming: buttons 3, 4 and 10 read Play 3, Trigger 1 and
        // Death 1, yet the file keeps the button's number, as in _SP10.
        assertEquals(listOf("Play 3", "Trigger 1", "Death 1"), listOf(R.id.customButton3, R.id.customButton4, R.id.customButton10).map { wyrmling.label(it) })
        assertEquals("LOOT_108_SP10.wav", wyrmling.play(R.id.customButton10))

        val keeper = opened("Skull Keeper")
        keeper.tapInner(R.id.buttonMinionSpecial)
        assertEquals("Death 2", keeper.label(R.id.customButton8))
        // Custom buttons the card doesn't use, such as button 9 here, are INVISIBLE.
        assertEquals(View.INVISIBLE, keeper.findViewById<View>(R.id.customButton9).visibility)
        assertEquals("LOOT_420_SP8.wav", keeper.play(R.id.customButton8))
    }

    @Test
    fun playAndAttackExtrasOpenTheirOwnFiles() {
        val majordomo = opened("Chatterbox Majordomo")
        // Here Play is labelled Play extras and opens a custom list; the files in that list use
        // the P prefix, as in _P6.
        assertEquals("Play extras", majordomo.label(R.id.buttonPlay))
        majordomo.tapInner(R.id.buttonPlay)
        assertEquals(View.INVISIBLE, majordomo.findViewById<View>(R.id.customButton7).visibility)
        assertEquals("KAR_114_P6.wav", majordomo.play(R.id.customButton6))

        val hooligan = opened("Echoing Hooligan")
        hooligan.tapInner(R.id.buttonPlay)
        assertEquals("DAL_058_P1.wav", hooligan.play(R.id.customButton1))
        // Back leaves the Play list before the Attack list of the same card is opened.
        hooligan.back()
        assertEquals("Attack extras", hooligan.label(R.id.buttonAttack))
        hooligan.tapInner(R.id.buttonAttack)
        assertEquals("Attack 9", hooligan.label(R.id.customButton9))
        assertEquals(View.INVISIBLE, hooligan.findViewById<View>(R.id.customButton10).visibility)
        assertEquals("DAL_058_A9.wav", hooligan.play(R.id.customButton9))

        val tunneler = opened("Vicious Tunneler")
        tunneler.tapInner(R.id.buttonAttack)
        // Button 5 is invisible here, while button 4 plays _A4.
        assertEquals(View.INVISIBLE, tunneler.findViewById<View>(R.id.customButton5).visibility)
        assertEquals("LOOT_013_A4.wav", tunneler.play(R.id.customButton4))
    }

    @Test
    fun anOpenSubViewSurvivesRecreation() {
        val controller = openedController("Ranger Captain Vell", R.id.itemHeroes)
        // The Emote sub view is open at recreation and must come back able to play; its back must
        // still return to the tabs.
        controller.get().tapButton(R.id.buttonEmote)
        controller.recreate()
        Host.settle()
        assertEquals("HERO_05_EM_WP.wav", controller.get().play(R.id.heroWellPlayedButton))
        controller.get().back()
        assertTrue(controller.get().visible(R.id.buttonGameplay))
    }
}
