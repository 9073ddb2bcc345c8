/*
 * Checks the card screen opened from a list: its art, its flavour text with tag-marked emphasis
 * turned into StyleSpans, its token list and its sound buttons. Each test opens a card by name
 * through opened() or tapRow, then reads views or calls play(). play() taps a button, lets its
 * player prepare and returns the file played. Image widths tell which drawable is shown: 16 for
 * the card's art, 64 for the placeholder when the art can't be had. The last test recreates the
 * activity to check that the card view and its buttons come back.
 */
package com.cynozo

import android.graphics.Typeface
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.cynozo.stubs.Host
import com.cynozo.stubs.Speaker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class CardViewTest {
    private fun MainActivity.imageWidth(viewId: Int) = findViewById<ImageView>(viewId).drawable.intrinsicWidth

    @Test
    fun cardViewShowsArtAndStyledFlavourText() {
        val activity = opened("Packmaster Orrin")
        assertEquals(16, activity.imageWidth(R.id.cardImageView))
        // The cached flavour is "He <i>always</i> brings snacks for the pack."; the view must drop
        // the tags from the text and keep them as one italic StyleSpan over "always".
        val flavour = activity.findViewById<TextView>(R.id.flavorTextView).text as Spanned
        assertEquals("He always brings snacks for the pack.", flavour.toString())
        val italic = flavour.getSpans(0, flavour.length, StyleSpan::class.java).single()
        assertEquals(Typeface.ITALIC, italic.style)
        assertEquals("always", flavour.subSequence(flavour.getSpanStart(italic), flavour.getSpanEnd(italic)).toString())
    }

    @Test
    fun artThatCantBeHadShowsThePlaceholderAndBoldFlavourIsStyled() {
        val activity = opened("Dune Rider")
        assertEquals(64, activity.imageWidth(R.id.cardImageView))
        val flavour = activity.findViewById<TextView>(R.id.flavorTextView).text as Spanned
        assertEquals("Rides in, rides out, loudly.", flavour.toString())
        // Bold markup yields exactly one StyleSpan, with style BOLD.
        assertEquals(Typeface.BOLD, flavour.getSpans(0, flavour.length, StyleSpan::class.java).single().style)
    }

    @Test
    fun heroTakesItsArtAndFlavourFromTheHeroHosts() {
        // A hero is opened from the heroes list, and its flavour is compared with
        // Heroes.HERO_05.flavorText rather than with a literal.
        val activity = opened("Ranger Captain Vell", R.id.itemHeroes)
        assertEquals(16, activity.imageWidth(R.id.cardImageView))
        assertEquals(Heroes.HERO_05.flavorText, activity.findViewById<TextView>(R.id.flavorTextView).text.toString())
    }

    @Test
    fun aTokenOpensItsOwnCardAndBackReturns() {
        val activity = opened("Packmaster Orrin")
        // Orrin has one token, NEW1_032, shown as a single image in tokenRecyclerView.
        val tokens = activity.findViewById<android.support.v7.widget.RecyclerView>(R.id.tokenRecyclerView)
        assertEquals(1, tokens.childCount)
        assertEquals(16, (tokens.getChildAt(0) as ImageView).drawable.intrinsicWidth)

        // Tapping the token opens its card over Orrin's, and its Play button plays the token's own
        // file.
        tokens.getChildAt(0).performClick()
        Host.settle()
        assertEquals("Good dog. Mostly.", activity.findViewById<TextView>(R.id.flavorTextView).text.toString())
        assertEquals(16, activity.imageWidth(R.id.cardImageView))
        assertEquals("NEW1_032_P.wav", activity.play(R.id.buttonPlay))

        // Back removes the fragment tagged TOKEN_CARD_FRAGMENT, and Play plays Orrin's file again,
        // so the buttons follow the card shown.
        activity.onBackPressed()
        Host.settle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("TOKEN_CARD_FRAGMENT"))
        assertEquals("NEW1_031_P.wav", activity.play(R.id.buttonPlay))
    }

    @Test
    fun minionButtonsPlayTheirFilesWithASpinnerWhileLoading() {
        val activity = opened("Packmaster Orrin")
        // tapInner clicks the Button inside the ProgressBarButton; while the player prepares, the
        // spinner shows and the label is empty.
        activity.tapInner(R.id.buttonAttack)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.buttonAttack).findViewById<ProgressBar>(R.id.progressBar).visibility)
        assertEquals("", activity.label(R.id.buttonAttack))
        // Advancing the main looper by Speaker.PREPARE_MS lets preparation finish; the spinner
        // then hides and the label "Attack" comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Speaker.PREPARE_MS.toLong()))
        Host.settle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.buttonAttack).findViewById<ProgressBar>(R.id.progressBar).visibility)
        assertEquals("Attack", activity.label(R.id.buttonAttack))

        assertEquals("NEW1_031_P.wav", activity.play(R.id.buttonPlay))
        assertEquals("NEW1_031_D.wav", activity.play(R.id.buttonDeath))
        assertEquals("NEW1_031_S.wav", activity.play(R.id.buttonSummon))
        // Orrin has no trigger, so its Trigger button is GONE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.buttonTrigger).visibility)
    }

    @Test
    fun summonShowsForANonLegendaryStinger() {
        val activity = loaded()
        activity.navigate(R.id.itemCards)
        // Little Raptor appears in the list only once ncSwitch is on.
        activity.switchOn(R.id.ncSwitch)
        activity.tapRow("Little Raptor")
        assertEquals("UNG_116t_S.wav", activity.play(R.id.buttonSummon))
    }

    @Test
    fun triggerShowsForATriggersCard() {
        val activity = opened("Clockwork Bell")
        // EX1_006 is cached with hasTrigger true, so Trigger shows while Summon stays GONE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.buttonSummon).visibility)
        assertEquals("EX1_006_TR.wav", activity.play(R.id.buttonTrigger))
    }

    @Test
    fun twoPlaysAndTheSecondSet() {
        // Herald has two Play files, _P1 and _P2; Dune Rider has a second set of files with a 2
        // suffix beside its plain ones.
        val herald = opened("Twin-Voiced Herald")
        assertEquals("AT_114_P1.wav", herald.play(R.id.buttonPlay))
        assertEquals("AT_114_P2.wav", herald.play(R.id.buttonPlay2))

        val rider = opened("Dune Rider")
        assertEquals("CS2_124_P.wav", rider.play(R.id.buttonPlay))
        assertEquals("CS2_124_P2.wav", rider.play(R.id.buttonPlay2))
        assertEquals("CS2_124_A2.wav", rider.play(R.id.buttonAttack2))
        assertEquals("CS2_124_D2.wav", rider.play(R.id.buttonDeath2))
    }

    @Test
    fun spellsAndWeaponsHidePlayAttackAndDeath() {
        val activity = loaded()
        activity.navigate(R.id.itemCards)
        activity.switchOn(R.id.weaponSwitch)
        activity.tapRow("Ember Axe")
        // Spells and weapons keep these three buttons INVISIBLE rather than GONE.
        for (id in listOf(R.id.buttonPlay, R.id.buttonAttack, R.id.buttonDeath)) {
            assertEquals(View.INVISIBLE, activity.findViewById<View>(id).visibility)
        }
    }

    @Test
    fun aSoundThatCantBeHadShowsAToast() {
        val activity = opened("Dune Rider")
        // Dune Rider's attack file can't be had; advancing past PREPARE_MS brings the failure out
        // as a toast, and the label is restored.
        activity.tapInner(R.id.buttonAttack)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Speaker.PREPARE_MS + 10L))
        Host.settle()
        assertEquals("Could not retrieve sound. Please try again.", ShadowToast.getTextOfLatestToast())
        assertEquals("Attack", activity.label(R.id.buttonAttack))
    }

    @Test
    fun cardViewAndSoundsSurviveRecreation() {
        // A card left open across recreation keeps its flavour, the hidden navigation and a
        // working second Play button.
        val controller = openedController("Twin-Voiced Herald")
        controller.recreate()
        Host.settle()
        val activity = controller.get()
        assertEquals("Announces everything twice.", activity.findViewById<TextView>(R.id.flavorTextView).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomNavigationView).visibility)
        assertEquals("AT_114_P2.wav", activity.play(R.id.buttonPlay2))
    }
}
