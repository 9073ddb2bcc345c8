/*
 * Hosts the app's screens and drives the first-time data load. On a fresh start it hides
 * navigation behind a progress bar, asks GetBuildTaskFragment for the build string, and downloads
 * cards through GetCardsTaskFragment when needed, saving them to the file "card". It then starts
 * two LoadCardsTaskFragments that fill mainCards and heroCards. Once both lists are present, the
 * bottom navigation swaps CardListFragment and SetListFragment in fragmentContainerView. Search,
 * filter switches and the saved query follow whichever CardListFragment is current, and all of
 * them survive recreation through the instance state.
 */
package com.cynozo

import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.SearchView
import android.widget.Switch
import kotlinx.android.synthetic.main.bottom_navigation_view.*
import java.io.File
import java.io.ObjectOutputStream

const val XML_URL: String = "https://raw.githubusercontent.com/HearthSim/hsdata/master/CardDefs.xml"

const val artURLPart: String = "https://art.hearthstonejson.com/v1/render/latest/enUS/256x/"
const val artURLPartAlt: String = "https://card-media.example/"
const val soundURLPart: String = "https://card-media.example/"


class MainActivity : AppCompatActivity(), OnCardSelectedListener, OnCardListResumedListener, SetListFragment.OnCardSetSelectedListener, GetCardsTaskFragment.GetCardsComplete, GetBuildTaskFragment.GetBuildComplete,
        LoadCardsTaskFragment.LoadCardsComplete {

    /**
     * These menu items and searchView are lateinit and are set only in onCreateOptionsMenu;
     * touching them earlier throws UninitializedPropertyAccessException, which onCardListResumed
     * catches.
     */
    private lateinit var infoMenuItem: MenuItem
    private lateinit var filterMenuItem: MenuItem
    private lateinit var searchMenuItem: MenuItem
    /**
     * Search text to restore after a card view or recreation; when it is empty, reactivateSearch
     * leaves search collapsed.
     */
    private var searchCharSequence: CharSequence = ""
    lateinit var searchView: SearchView
    /**
     * Filled by loadCardsComplete for task types 0 and 1, passed to CardListFragment as its CARDS
     * argument, and saved across recreation.
     */
    private var mainCards: CardList = CardList()
    private var heroCards: CardList = CardList()
    /**
     * Filter flags shared by the filter switches, the CardListFragment arguments and every
     * applyFilter call; all three start false.
     */
    internal var includeNonCollectible:Boolean = false
    internal var includeSpells: Boolean = false
    internal var includeWeapons:Boolean = false
    /**
     * When true, getBuildComplete downloads the cards again even if the build matches and the file
     * exists.
     */
    private var reload: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_navigation_view)

        // On first start show progress and check for card update, otherwise restore state
        if (savedInstanceState==null)
        {

            // The load chain starts only on a fresh start; after recreation the lists come from
            // the bundle instead.
            initialLoadProgressBar.visibility=View.VISIBLE
            divider.visibility=View.GONE
            bottomNavigationView.visibility=View.GONE
            navConstraintLayout.visibility=View.GONE
            // Check for card update
            val getBuildTaskFragment = GetBuildTaskFragment()
            getBuildTaskFragment.setGetBuildComplete(this)
            supportFragmentManager.beginTransaction().add(getBuildTaskFragment,"GET_BUILD_TASK_FRAGMENT").commit()
        } else {
            // Restoring instance state from when app was closed
            heroCards = savedInstanceState.getSerializable("HEROCARDS") as CardList
            // These keys must match the ones written in onSaveInstanceState; a missing key makes
            // these casts fail.
            mainCards = savedInstanceState.getSerializable("MAINCARDS") as CardList
            searchCharSequence = savedInstanceState.getCharSequence("SEARCH_QUERY") as CharSequence
            includeNonCollectible = savedInstanceState.getBoolean("INCLUDE_NON_COLLECTIBLE")
            includeSpells = savedInstanceState.getBoolean("INCLUDE_SPELLS")
            includeWeapons = savedInstanceState.getBoolean("INCLUDE_WEAPONS")
        }

        // Hide the nav bar if the card fragment is still on top
        if (supportFragmentManager.findFragmentByTag("CARD_FRAGMENT")!=null)
        {
            bottomNavigationView.visibility=View.GONE
        }


        // Handle bottom navigation view choices
        // Cards - CardListFragment with Main cards
        // Heroes - CardListFragment with Hero cards
        // Sets - SetListFragment with Main card sets

        // Listeners for bottomNavigation
        bottomNavigationView.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener
        {
            override fun onNavigationItemSelected(item: MenuItem): Boolean
            {
                when (item.itemId)
                {
                    // Cards and Heroes both replace the container with a new CardListFragment
                    // without adding a back stack entry.
                    R.id.itemCards -> {
                        setupCardListFragment(false, null)
                        return true
                    }
                    R.id.itemHeroes -> {
                        setupCardListFragment(true, null)
                        return true
                    }
                    R.id.itemSets -> {
                        // Pops the top back stack entry, such as a set's card list opened from the
                        // set list, before showing the set list again.
                        supportFragmentManager.popBackStackImmediate()
                        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainerView, SetListFragment().apply { setOnCardSetSelectedListener(this@MainActivity)}, "SET_LIST_FRAGMENT").commit()
                        return true
                    }
                    else -> return false
                }
            }
        })
    }

    /**
     * There are three outcomes. Any build other than "51510" downloads the cards. A matching build
     * downloads only when reload is set or the file "card" is missing. Otherwise the saved file is
     * used. For example, build "51510" with the file present and reload false goes straight to
     * init.
     */
    override fun getBuildComplete(build: String)
    {
        // Check if build is latest build name and file exists
        // From GetBuildTaskFragment
        if (build!="51510")
        {
            GetCardsTaskFragment().apply {setGetCardsComplete(this@MainActivity)}.apply {
                supportFragmentManager.beginTransaction().add(this, "GET_CARDS_TASK_FRAGMENT").commit()}
        } else if (reload || File(filesDir, "card").exists() == false) {
            GetCardsTaskFragment().apply { setGetCardsComplete(this@MainActivity) }.apply {
                supportFragmentManager.beginTransaction().
                        add(this, "GET_CARDS_TASK_FRAGMENT").commit() }
        } else {
            init()
        }

    }

    /**
     * The save runs synchronously on the main thread before init, so the loader tasks started
     * there find the new file. The whole list is written as one object and replaces the old file.
     */
    override fun getCardsComplete(cards: List<Card>)
    {

        // Cards were retrieved - save to file and launch fragments

        // Write to internal file for later use
        openFileOutput("card", Context.MODE_PRIVATE).use { ObjectOutputStream(it).writeObject(cards)}

        init()
    }

    /**
     * Shows the set list, then adds two LoadCardsTaskFragments: TASK_TYPE 0 loads the main cards
     * and TASK_TYPE 1 loads the heroes.
     */
    private fun init()
    {
        // Start CardSetListFragment in a transaction that is not added to the backstack
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainerView, SetListFragment().apply { setOnCardSetSelectedListener(this@MainActivity)}, "SET_LIST_FRAGMENT").commit()

        // Launch tasks to load Main and Hero CardLists
            LoadCardsTaskFragment().apply { setLoadCardsComplete(this@MainActivity) }.apply {
            arguments = Bundle().apply { this.putInt("TASK_TYPE", 0) } }.apply {
            supportFragmentManager.beginTransaction().add(this, "LOAD_CARDS_TASK_FRAGMENT_0").commit() }
            LoadCardsTaskFragment().apply { setLoadCardsComplete(this@MainActivity) }.apply {
            arguments = Bundle().apply { this.putInt("TASK_TYPE", 1) } }.apply {
            supportFragmentManager.beginTransaction().add(this, "LOAD_CARDS_TASK_FRAGMENT_1").commit() }
    }

    override fun loadCardsComplete(cards: List<Card>, taskType: Int?)
    {
        // Sets mainCards or heroCards from CardList type
        taskType.let {
            // A null or unknown task type is treated as the main list.
            when (it) {
                0 -> mainCards.cardList = cards
                1 -> heroCards.cardList = cards
                else -> mainCards.cardList = cards
            }
        }

        // Load nav bar if finished
        if (heroCards.cardList.isNotEmpty() && mainCards.cardList.isNotEmpty())
        {
            // Both lists must be non-empty. If the hero result arrives first, only heroCards is
            // set and the progress bar stays until the type 0 result lands; an empty result from
            // either task keeps navigation hidden.
            initialLoadProgressBar.visibility=View.GONE
            bottomNavigationView.visibility=View.VISIBLE
            divider.visibility=View.VISIBLE
            navConstraintLayout.visibility=View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean
    {
        // Inflate menu and get items
        this.menuInflater.inflate(R.menu.options_menu, menu)
        // The items are looked up by id and stored in the lateinit fields that the other methods
        // rely on.
        searchMenuItem = menu!!.findItem(R.id.search)
        filterMenuItem = menu.findItem(R.id.filter)
        infoMenuItem = menu.findItem(R.id.info)

        // Hide Menu if card fragment exists
        if (supportFragmentManager.findFragmentByTag("CARD_FRAGMENT")!=null)
        {
            // While a card view is open, search and filter stay hidden; reactivateSearch shows
            // them again when the list resumes.
            searchMenuItem.isVisible = false
            filterMenuItem.isVisible = false
        }


        // Get searchView from menu item
        searchView = searchMenuItem.actionView as SearchView
        searchView.isIconifiedByDefault = false

        // Info Menu
        infoMenuItem.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(it: MenuItem?): Boolean {
                // The popup is created focusable, through its last argument, and is centred on
                // baseLayout.
                val infoPopupWindow = PopupWindow(this@MainActivity.layoutInflater.inflate(R.layout.info_view, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                infoPopupWindow.showAtLocation(findViewById<View>(R.id.baseLayout), Gravity.CENTER, 0, 0)
                return true
            }
        })

        // Filter popup window
        filterMenuItem.setOnMenuItemClickListener(object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(it: MenuItem?): Boolean {
                // Display a popup window
                val popupWindow = PopupWindow(this@MainActivity.layoutInflater.inflate(R.layout.filter_options, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                // The popup is anchored under the filter item's view, and each time it opens the
                // switches are loaded from the activity flags.
                popupWindow.showAsDropDown(findViewById(R.id.filter), 0, 0)

                // Set status of switches
                popupWindow.contentView.findViewById<Switch>(R.id.ncSwitch).isChecked = includeNonCollectible
                // isChecked is set before the listener is attached, so restoring the switch state
                // does not start a filter pass. Each change updates its flag and, if a card list
                // is showing, applies all three flags again.
                popupWindow.contentView.findViewById<Switch>(R.id.ncSwitch).setOnCheckedChangeListener { _, isChecked -> // Pass filter information to CardListFragment
                    includeNonCollectible = isChecked
                    // Apply filter if fragment on top
                    if (supportFragmentManager.findFragmentByTag("CARD_LIST_FRAGMENT") != null) {
                        (supportFragmentManager.findFragmentByTag("CARD_LIST_FRAGMENT") as CardListFragment).applyFilter(null, includeNonCollectible, includeSpells, includeWeapons)
                    }
                }

                popupWindow.contentView.findViewById<Switch>(R.id.spellSwitch).isChecked = includeSpells
                // Same pattern as the first switch, for includeSpells.
                popupWindow.contentView.findViewById<Switch>(R.id.spellSwitch).setOnCheckedChangeListener { _, isChecked ->
                    includeSpells = isChecked
                    // Apply filter if fragment on top
                    if (supportFragmentManager.findFragmentByTag("CARD_LIST_FRAGMENT") != null) {
                        (supportFragmentManager.findFragmentByTag("CARD_LIST_FRAGMENT") as CardListFragment).applyFilter(null, includeNonCollectible, includeSpells, includeWeapons)
                    }
                }

                popupWindow.contentView.findViewById<Switch>(R.id.weaponSwitch).isChecked = includeWeapons
                // Same pattern again, for includeWeapons.
                popupWindow.contentView.findViewById<Switch>(R.id.weaponSwitch).setOnCheckedChangeListener { _, isChecked ->
                    includeWeapons = isChecked
                    // Apply filter if fragment on top
                    if (supportFragmentManager.findFragmentByTag("CARD_LIST_FRAGMENT") != null) {
                        (supportFragmentManager.findFragmentByTag("CARD_LIST_FRAGMENT") as CardListFragment).applyFilter(null, includeNonCollectible, includeSpells, includeWeapons)
                    }
                }


                return true
            }
        })

        // If fragment on top already reactivate search
        if (supportFragmentManager.findFragmentByTag("CARD_LIST_FRAGMENT")!=null)
        {
            // After recreation the menu and searchView are new objects, so the query listener must
            // be bound to the existing CardListFragment again before the saved query is restored.
            val cardListFragment = supportFragmentManager.findFragmentByTag("CARD_LIST_FRAGMENT") as CardListFragment
            setupSearchViewListener(cardListFragment)
            reactivateSearch()
        }


        //  Show soft keyboard automatically
        searchView.setOnQueryTextFocusChangeListener { view, hasFocus ->
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (hasFocus)
            {
                // Gaining focus forces the keyboard open, and losing focus hides it from the
                // search view's window.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
            } else {
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }


        // SearchView listener
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                // Navigate to CardListFragment if not already there
                bottomNavigationView.visibility = View.GONE
                // Expanding search hides navigation and gives the field focus. When no card list
                // is showing, it first switches to Cards so the query has a list to filter.
                searchView.isIconified = false
                searchView.requestFocusFromTouch()

                // Check if CardListFragment is loaded
                if (supportFragmentManager.findFragmentByTag("CARD_LIST_FRAGMENT") == null) {
                    // Navigate there
                    setupCardListFragment(false, null)
                    // Set nav bar to Cards
                    bottomNavigationView.selectedItemId = R.id.itemCards
                    // Hide nav bar
                    bottomNavigationView.visibility = View.GONE
                }
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                bottomNavigationView.visibility = View.VISIBLE
                searchView.clearFocus()
                // Clearing the query with submit set to true runs the text listener with empty
                // text. searchCharSequence is reset afterwards so reactivateSearch does not reopen
                // search.
                searchView.setQuery(null, true)
                searchCharSequence = ""
                return true
            }
        })

        // Searchview config options
        searchView.imeOptions = searchView.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI

        // Menu inflation complete
        return true
    }

    /**
     * Binds query changes to one specific CardListFragment instance, so it must be called again
     * each time a new list fragment replaces the old one. Submit is consumed with no action, and
     * every non-null text change applies the filter again with the current flags.
     */
    private fun setupSearchViewListener(cardListFragment: CardListFragment) {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let { cardListFragment.applyFilter(newText, includeNonCollectible, includeSpells, includeWeapons) }
                return true
            }
        })
    }

    // Called OnCardListResumed and when Menu inflation complete to determine if search should remain active
    private fun reactivateSearch()
    {
        // This runs only when no card view is on top. It shows the menu items and, if a non-empty
        // query was saved, expands search and sets that text again, which reaches the query
        // listener and hides navigation.
        if (supportFragmentManager.findFragmentByTag("CARD_FRAGMENT")==null) {
            // Display filter menu option
            searchMenuItem.isVisible = true
            filterMenuItem.isVisible = true
            infoMenuItem.isVisible = true

            // Restore search activation if text query is non-empty
            if (searchCharSequence.toString()!= "")
            {
                // Restore search view view
                searchMenuItem.expandActionView()
                searchView.setQuery(searchCharSequence, true)
                bottomNavigationView.visibility = View.GONE
            }
        }
    }

    /**
     * Main lists get mainCards, the three filter flags and an optional set code; heroes get only
     * heroCards. Only a set selection adds the transaction to the back stack, so Back returns to
     * the set list. The search listener is bound again to the new fragment.
     */
    private fun setupCardListFragment(isHeroes: Boolean, cardSetCode: String?)
    {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragmentContainerView, CardListFragment().apply {
            setOnCardSelectedListener(this@MainActivity)
            setOnCardListResumedListener(this@MainActivity)
            searchCharSequence = ""
            setupSearchViewListener(this)
            arguments = Bundle().apply {
            if (!isHeroes) {
                putSerializable("CARDS", mainCards)
                putBoolean("INCLUDE_NON_COLLECTIBLE", includeNonCollectible)
                putBoolean("INCLUDE_SPELLS", includeSpells)
                putBoolean("INCLUDE_WEAPONS", includeWeapons)
                cardSetCode?.let { putString("CARD_SET", cardSetCode); fragmentTransaction.addToBackStack("SET_LIST_FRAGMENT") }
            }  else {
                putSerializable("CARDS", heroCards)
                                } }
        }, "CARD_LIST_FRAGMENT").commit()
    }

    /**
     * Order matters here. Collapsing search first triggers onMenuItemActionCollapse, which clears
     * searchCharSequence and shows navigation. The saved search is stored after that and
     * navigation is hidden again, so reactivateSearch can restore the query when the list resumes.
     * A null savedSearch leaves the current value in place.
     */
    override fun onCardSelected(savedSearch: CharSequence?)
    {
        // Close search when Card chosen
        searchMenuItem.collapseActionView()
        // Save search string where not null passed
        savedSearch?.let { searchCharSequence = savedSearch }
        // Hide menu items
        searchMenuItem.isVisible = false
        filterMenuItem.isVisible = false
        infoMenuItem.isVisible = false
        bottomNavigationView.visibility = View.GONE
    }

    // Callback when the CardListFragment resumes
    override fun onCardListResumed() {
        // If UninitializedPropertyAccess invoked too early - menu fragment loaded before onOptionsMenuCreated
        try {
            // Show the nav bar unless search is expanded
            if (!searchMenuItem.isActionViewExpanded) {
                // Show nav icon
                bottomNavigationView.visibility = View.VISIBLE
            }
            // Returning from a card view to the list lands here; reactivateSearch brings back the
            // menu items and any query stored by onCardSelected.
            reactivateSearch()
        } catch (e:UninitializedPropertyAccessException)
        {Log.e("HS_SOUNDS",e.toString())}
    }

    /**
     * A chosen set opens the main list limited to that set, on the back stack.
     */
    override fun onCardSetSelected(cardSet: String)
    {
        setupCardListFragment(false, cardSet)
    }

    /**
     * Only a non-empty live query overwrites searchCharSequence, so a query kept by onCardSelected
     * while search is collapsed is still saved. These keys must match the ones read in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle?)
    {
        // Save entered search query between activity kills
        if (searchView.query!=null ) {
            if (searchView.query.toString()!="") {
                searchCharSequence = searchView.query
            }
        }
        super.onSaveInstanceState(outState)
        outState?.putSerializable("MAINCARDS", mainCards)
        outState?.putSerializable("HEROCARDS", heroCards)
        outState?.putCharSequence("SEARCH_QUERY", searchCharSequence)
        outState?.putBoolean("INCLUDE_NON_COLLECTIBLE", includeNonCollectible)
        outState?.putBoolean("INCLUDE_SPELLS", includeSpells)
        outState?.putBoolean("INCLUDE_WEAPONS", includeWeapons)

    }
}
