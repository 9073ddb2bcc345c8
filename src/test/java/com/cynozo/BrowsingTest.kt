/*
 * Drives MainActivity's browsing screens end to end under Robolectric: the set list, the card and
 * hero lists, the filter switches, search and the back stack. Each test starts from loaded() and
 * acts through the Screens helpers, which tap rows, menu items and bottom navigation items. It
 * then reads the result back as row texts with rows(). Host.settle is called after each action
 * that starts work and before anything is read. Two tests recreate the activity through its
 * controller to check that lists, switches, search and a tapped set outlive recreation.
 */
package com.cynozo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cynozo.stubs.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class BrowsingTest {
    /**
     * The card list as first shown with every switch off, 13 names in list order; the filtered and
     * searched lists below are compared against it.
     */
    private val mainList = listOf("Frostbound Huntsman", "Packmaster Orrin", "Vicious Tunneler", "Wyrm of Ruin", "Chatterbox Majordomo",
        "Clockwork Bell", "Dune Rider", "Echoing Hooligan", "Hoarding Wyrmling", "Skull Keeper", "Spectacular Showman",
        "The Murmuring Dark", "Twin-Voiced Herald")

    /**
     * Returns the resource id the row's icon drawable was created from, read through Robolectric's
     * shadow, so icons are compared by resource rather than by pixels.
     */
    private fun MainActivity.iconOfRow(row: Int, imageId: Int) =
        shadowOf((findViewById<android.support.v7.widget.RecyclerView>(R.id.recyclerView).getChildAt(row).findViewById<ImageView>(imageId)).drawable).createdFromResId

    @Test
    fun setsListCoreThenCraftableSetsAndATapListsThatSetsCards() {
        val activity = loaded()
        // Set rows carry their name in setListTextView rather than the default cardTextView, so
        // that id is passed; the set list has 23 rows, and row 19 is checked for both name and
        // icon.
        assertEquals(23, activity.rows(R.id.setListTextView).size)
        assertEquals("Galakrond's Awakening", activity.rows(R.id.setListTextView)[19])
        assertEquals(R.drawable.drg_miniset_icon, activity.iconOfRow(19, R.id.setListImageView))

        // Tapping a set replaces the set list with only that set's cards, here two.
        activity.tapRow("Classic", R.id.setListTextView)
        assertEquals(listOf("Packmaster Orrin", "Clockwork Bell"), activity.rows())

        // Back returns to the set list, which is read again with the set-list text id.
        activity.onBackPressed()
        Host.settle()
        assertEquals("Classic", activity.rows(R.id.setListTextView)[1])
    }

    @Test
    fun cardsListAndItsFilterSwitches() {
        val activity = loaded()
        activity.navigate(R.id.itemCards)
        assertEquals(mainList, activity.rows())
        assertEquals(R.drawable.class_small_hunter, activity.iconOfRow(0, R.id.classImageView))

        // Each switchOn opens the filter popup from the menu and checks one switch; with spells
        // on, Flare Bolt joins the list.
        activity.switchOn(R.id.spellSwitch)
        assertTrue("Flare Bolt" in activity.rows())
        activity.switchOn(R.id.weaponSwitch)
        activity.switchOn(R.id.ncSwitch)
        // All that LoadCardsTask keeps: collectible or token, no hero of Heroes; by class, then name
        assertEquals(listOf("Frostbound Huntsman", "Packmaster Orrin", "Shaggy Hound", "Steady Aim", "Flare Bolt", "Pit Lord",
            "Vicious Tunneler", "Ember Axe", "Wyrm of Ruin", "Infernal Spark", "Chatterbox Majordomo", "Clockwork Bell",
            "Dune Rider", "Echoing Hooligan", "Hoarding Wyrmling", "Little Raptor", "Skull Keeper", "Spectacular Showman",
            "The Murmuring Dark", "Twin-Voiced Herald"), activity.rows())
    }

    @Test
    fun heroesListTheHeroesByClass() {
        val activity = loaded()
        activity.navigate(R.id.itemHeroes)
        assertEquals(listOf("Warden of the Outcast", "Ranger Captain Vell", "Guardian Arcanist"), activity.rows())
    }

    @Test
    fun searchNarrowsByNameAndComesBackFromACard() {
        val activity = loaded()
        // Expanding the search item alone leaves the list whole; only a query narrows it.
        activity.menu.findItem(R.id.search).expandActionView()
        Host.settle()
        assertEquals(mainList, activity.rows())

        // setQuery with submit false still narrows the list, and the lower-case "dune" matches
        // "Dune Rider".
        activity.searchView.setQuery("dune", false)
        Host.settle()
        assertEquals(listOf("Dune Rider"), activity.rows())

        // Opening a card adds the fragment tagged CARD_FRAGMENT and hides the search item.
        activity.tapRow("Dune Rider")
        assertTrue(activity.supportFragmentManager.findFragmentByTag("CARD_FRAGMENT") != null)
        assertEquals(false, activity.menu.findItem(R.id.search).isVisible)

        // Back keeps the narrowed list and the query text instead of resetting them, and shows the
        // filter item again.
        activity.onBackPressed()
        Host.settle()
        assertEquals(listOf("Dune Rider"), activity.rows())
        assertEquals("dune", activity.searchView.query.toString())
        assertEquals(true, activity.menu.findItem(R.id.filter).isVisible)

        // Collapsing search brings back the whole list and the bottom navigation.
        activity.menu.findItem(R.id.search).collapseActionView()
        Host.settle()
        assertEquals(mainList, activity.rows())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottomNavigationView).visibility)
    }

    @Test
    fun aSearchThatMatchesNothingShowsAnEmptyList() {
        val activity = loaded()
        activity.navigate(R.id.itemCards)
        activity.menu.findItem(R.id.search).expandActionView()
        // "zzz" matches no name, so the list is empty rather than left unchanged.
        activity.searchView.setQuery("zzz", false)
        Host.settle()
        assertEquals(emptyList<String>(), activity.rows())
        // clearFilter shows all the cards of the list, whatever the switches say
        (activity.supportFragmentManager.findFragmentByTag("CARD_LIST_FRAGMENT") as CardListFragment).clearFilter()
        Host.settle()
        // 20 is every card the list holds, against 13 with the switches off.
        assertEquals(20, activity.rows().size)
        // A new query and then an empty one lead back to the switch-filtered 13 cards, so
        // clearFilter does not keep the switches ignored.
        activity.searchView.setQuery("zzz", false)
        Host.settle()
        activity.searchView.setQuery("", false)
        Host.settle()
        assertEquals(mainList, activity.rows())
    }

    @Test
    fun comingBackFromACardBringsTheNavigationBack() {
        val activity = loaded()
        activity.navigate(R.id.itemCards)
        // Opening a card hides the bottom navigation; back must show it again, along with the info
        // menu item.
        activity.tapRow("Clockwork Bell")
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomNavigationView).visibility)
        activity.onBackPressed()
        Host.settle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottomNavigationView).visibility)
        assertEquals(true, activity.menu.findItem(R.id.info).isVisible)
    }

    @Test
    fun infoOpensItsPopup() {
        val activity = loaded()
        // tapMenuItem goes through performIdentifierAction, as a menu selection does; latestPopup
        // then reads the popup the info item opened.
        activity.tapMenuItem(R.id.info)
        assertTrue(latestPopup().isShowing)
        assertTrue((latestPopup().contentView as TextView).text.startsWith("Card sounds"))
    }

    @Test
    fun listsSwitchesAndSearchSurviveRecreation() {
        // The controller is kept so the activity can be recreated; after recreate,
        // controller.get() returns the new instance, so the activity is read through the
        // controller each time instead of being held in a local.
        val controller = loadedController()
        controller.get().navigate(R.id.itemCards)
        controller.get().switchOn(R.id.spellSwitch)
        controller.get().menu.findItem(R.id.search).expandActionView()
        controller.get().searchView.setQuery("bolt", false)
        Host.settle()

        // The spell switch, the expanded search and the query "bolt" must all come back, leaving
        // only Flare Bolt, a spell.
        controller.recreate()
        Host.settle()
        assertEquals(listOf("Flare Bolt"), controller.get().rows())
        assertEquals("bolt", controller.get().searchView.query.toString())

        controller.get().menu.findItem(R.id.search).collapseActionView()
        // With search collapsed, the heroes list shows its three heroes.
        controller.get().navigate(R.id.itemHeroes)
        assertEquals(3, controller.get().rows().size)
    }

    @Test
    fun aSetTappedAfterRecreationStillListsItsCards() {
        val controller = loadedController()
        controller.recreate()
        Host.settle()
        // The set is tapped only on the recreated instance, which must still list that set's two
        // cards.
        controller.get().tapRow("Classic", R.id.setListTextView)
        assertEquals(listOf("Packmaster Orrin", "Clockwork Bell"), controller.get().rows())
    }
}
