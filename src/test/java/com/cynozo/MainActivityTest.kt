/*
 * Checks how MainActivity loads card data at start. On a first start it shows progress, then
 * downloads, parses and caches the cards in the file "card". A later start reads that cache, and a
 * call to getBuildComplete with a build downloads again. When CardHosts.down() makes the hosts
 * fail, the navigation stays hidden. cachedCards() reads the cache back by deserializing it as a
 * List of Card.
 */
package com.cynozo

import android.content.Context
import android.view.View
import com.cynozo.stubs.CardHosts
import com.cynozo.stubs.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MainActivityTest {
    @Test
    fun firstScreenShowsProgressWhileCardsLoad() {
        // With no Host.settle yet, progress shows and the navigation stays GONE.
        val activity = Host.launch().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.initialLoadProgressBar).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomNavigationView).visibility)
    }

    @Test
    fun firstStartDownloadsParsesCachesAndShowsTheSets() {
        val activity = loaded()

        // The cache holds 24 cards, a token and a hero among them, with token, special and trigger
        // links already set by the parse.
        val cards = activity.cachedCards().associateBy { it.id }
        assertEquals(24, cards.size)
        val orrin = cards.getValue("NEW1_031")
        assertEquals(listOf("Packmaster Orrin", "EXPERT1", "HUNTER", "MINION", "LEGENDARY", 1, "He <i>always</i> brings snacks for the pack."),
            listOf(orrin.name, orrin.cardSet, orrin.cardClass, orrin.cardType, orrin.rarity, orrin.collectible, orrin.flavorText))
        assertEquals(listOf("NEW1_032"), orrin.tokenCards.map { it.id })
        assertEquals(listOf("NEW1_031"), cards.getValue("HERO_05").specialCards.map { it.id })
        assertTrue(cards.getValue("EX1_006").hasTrigger)
        assertTrue(cards.getValue("NEW1_032").token)

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottomNavigationView).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.initialLoadProgressBar).visibility)
        assertEquals(listOf("Basic", "Classic", "Curse of Naxxramas"), activity.rows(R.id.setListTextView).take(3))
    }

    @Test
    fun laterStartReadsTheCacheAndAnotherBuildDownloadsAgain() {
        val first = loaded()
        val hunters = first.cachedCards().filter { it.cardClass == "HUNTER" }
        // Overwriting the cache with only the hunter cards shows whether a later start reads the
        // file: its card list then holds just the two hunters.
        first.openFileOutput("card", Context.MODE_PRIVATE).use { ObjectOutputStream(it).writeObject(hunters) }

        val later = loaded()
        later.navigate(R.id.itemCards)
        assertEquals(listOf("Frostbound Huntsman", "Packmaster Orrin"), later.rows())

        // getBuildComplete with "51509" leads to a new download, and the cache is back to all 24
        // cards.
        later.getBuildComplete("51509")
        Host.settle()
        assertEquals(24, later.cachedCards().size)
    }

    @Test
    fun hostsDownLeaveTheNavigationHidden() {
        val controller = Host.launch()
        // With the hosts down nothing is cached, the navigation stays hidden and the activity does
        // not finish.
        CardHosts.down()
        Host.settle()
        val activity = controller.get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomNavigationView).visibility)
        assertTrue(activity.cachedCards().isEmpty())
        assertFalse(activity.isFinishing)
    }
}
