/*
 * Shows the sound buttons for one card, or for one of the card's sub views when layout is nonzero.
 * Each button plays a sound whose URL is built from the media base, the card id and a suffix, and
 * playSound plays it. onCreate reads the card, layout, sub-layout and custom flag from saved state
 * or from arguments. onCreateView inflates either the given layout or one chosen by card type and
 * id. onViewCreated then wires buttons: cardLayouts and customCardLayouts for the card view, or
 * subLayouts and customCardSubLayouts for a sub view. Sub views are new SoundFragment instances
 * pushed on the back stack in soundContainer under the tag SUB_SOUND_FRAGMENT, and the fragment
 * tagged CARD_FRAGMENT carries subSpecialLayout between rebuilds.
 */
package com.cynozo

import android.media.MediaPlayer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import kotlin.KotlinNullPointerException

class SoundFragment : Fragment() {

    /**
     * The card whose sounds are played. onCreate assigns it from saved state or arguments under
     * key CARD, and SpecialListAdapter reads it through its soundFragment reference, so it must be
     * set before any view work begins.
     */
    lateinit var card: Card
    /**
     * Layout resource for a sub view; 0 selects the card view, whose layout onCreateView picks
     * from card type and id. onViewCreated uses the same 0 test to choose between cardLayouts and
     * subLayouts, and SpecialListAdapter copies this value into the card fragment's
     * subSpecialLayout.
     */
    var layout = 0
    /**
     * Set to "P" or "A" by the buttons that customCardLayouts wires. customCardSubLayouts reads it
     * for DAL_058 and LOOT_013 to choose between play and attack sounds. Any other value,
     * including null, leaves those buttons without a label or listener from that code.
     */
    private var customLayoutFlag: String? = null
    /**
     * When nonzero, holds a sub view layout that onViewCreated pushes once on top of this
     * fragment; it is reset to 0 right after that push.
     */
    private var subSpecialLayout = 0
    /**
     * Both are assigned only when layout is sound_fragment_subview_special; on every other layout
     * they stay uninitialised, and reading them would throw.
     */
    private lateinit var viewManager: LinearLayoutManager
    private lateinit var viewAdapter: SpecialListAdapter

    /**
     * Saved state wins over arguments: when the bundle is present, the values written in
     * onSaveInstanceState are used and the arguments are not read at all.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            card = savedInstanceState.getSerializable("CARD") as Card
            // getInt and getString return 0 and null for missing keys, so a bundle without LAYOUT
            // or SUB_SPECIAL_LAYOUT gives the card view and no sub view to reopen.
            layout = savedInstanceState.getInt("LAYOUT")
            subSpecialLayout = savedInstanceState.getInt("SUB_SPECIAL_LAYOUT")
            customLayoutFlag = savedInstanceState.getString("CUSTOM_LAYOUT")

        } else {
            // The card must come from the arguments; the !! throws if no arguments were set on
            // this fragment.
            card = arguments!!.getSerializable("CARD") as Card
            // A KotlinNullPointerException from these reads is swallowed, leaving layout and
            // subSpecialLayout at 0 and the flag null, which means the plain card view with
            // nothing to reopen.
            try {
                layout = arguments!!.getInt("LAYOUT")
                subSpecialLayout = arguments!!.getInt("SUB_SPECIAL_LAYOUT")
                customLayoutFlag = arguments!!.getString("CUSTOM_LAYOUT")
            } catch (_:KotlinNullPointerException) {}
        }
    }

    /**
     * Returns the inflated view as an expression body. A nonzero layout is inflated as given.
     * Otherwise HERO cards get the hero layout, two specific ids get layouts with extra buttons,
     * and every other card gets the default. attachToRoot is false because the fragment manager
     * adds the view to the container itself.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = if (layout != 0) {
            inflater.inflate(layout, container, false)
        } else {
            // cardLayouts looks up buttonPlay2 for AT_114, and buttonPlay2, buttonAttack2 and
            // buttonDeath2 for CS2_124, so these ids have their own layouts here. Changing this
            // mapping means changing those lookups as well.
            when (card.cardType) {
                "HERO" -> inflater.inflate(R.layout.hero_sound_fragment_view, container, false)
                else -> when (card.id) {
                    "CS2_124" -> inflater.inflate(R.layout.sound_fragment_view_custom_two_attack_death_play, container, false)
                    "AT_114" -> inflater.inflate(R.layout.sound_fragment_view_custom_two_plays, container, false)
                    else -> inflater.inflate(R.layout.default_sound_fragment_view, container, false)
                }
            }
        }

    /**
     * Runs only once the view exists, which matters because every wiring method goes through
     * requireView, and requireView throws while no view has been returned. After wiring, it may
     * stack a remembered sub view on top.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val transaction: FragmentTransaction
        val soundFragment: SoundFragment
        val args: Bundle

        // Uses the same test as onCreateView: a card view gets the card buttons, and a sub view
        // gets the back button plus the sub view's own buttons.
        if (layout == 0) {
            cardLayouts()
        } else {
            subLayouts()
        }

        // Reopen the sub view that was showing before a special card was opened
        if (subSpecialLayout != 0) {
            transaction = fragmentManager!!.beginTransaction()
            soundFragment = SoundFragment()
            args = Bundle()
            // The new fragment gets only CARD and LAYOUT, so its own subSpecialLayout stays 0 and
            // it reopens nothing further.
            args.putSerializable("CARD", card)
            args.putInt("LAYOUT", subSpecialLayout)
            // Cleared before the commit so this instance does not act on the value again.
            // onSaveInstanceState does not write it either, so a restored instance reads 0.
            subSpecialLayout = 0
            // The cast requires a fragment tagged CARD_FRAGMENT to exist. Its subSpecialLayout is
            // reset so that a value set by SpecialListAdapter is consumed only once.
            val oldCardFragment = fragmentManager!!.findFragmentByTag("CARD_FRAGMENT") as CardFragment
            oldCardFragment.subSpecialLayout = 0
            soundFragment.arguments = args
            // Putting the transaction on the back stack lets the back button's popBackStack in
            // subLayouts, or system Back, return to this card view.
            transaction.addToBackStack("SOUND_FRAGMENT")
            transaction.replace(R.id.soundContainer, soundFragment, "SUB_SOUND_FRAGMENT").commit()
        }
    }

    /**
     * Wires the top-level card view. A View holds a single click listener, so a listener set later
     * on the same button replaces an earlier one. That lets the id-specific blocks, and after them
     * customCardLayouts, override the generic minion wiring. Each sound listener builds the URL
     * and calls playSound with the owning ProgressBarButton.
     */
    private fun cardLayouts() {
        if (card.cardType == "MINION") {
            // The click target is the inner Button with id button inside each ProgressBarButton.
            // The ProgressBarButton itself is looked up again at click time and passed to
            // playSound, so its loading and playing states can be updated.
            requireView().findViewById<ProgressBarButton>(R.id.buttonPlay).findViewById<Button>(R.id.button).setOnClickListener {
                // For a card with id ABC_1, the play button fetches ABC_1_P.wav from the media
                // base; attack and death use the suffixes _A and _D in the same way.
                val soundString = "https://media-store.example/" + card.id + "_P.wav"
                val button: ProgressBarButton = requireView().findViewById(R.id.buttonPlay)
                playSound(soundString, button)
            }
            requireView().findViewById<ProgressBarButton>(R.id.buttonAttack).findViewById<Button>(R.id.button).setOnClickListener {
                val soundString = "https://media-store.example/" + card.id + "_A.wav"
                val button: ProgressBarButton = requireView().findViewById(R.id.buttonAttack)
                playSound(soundString, button)
            }
            requireView().findViewById<ProgressBarButton>(R.id.buttonDeath).findViewById<Button>(R.id.button).setOnClickListener {
                val soundString = "https://media-store.example/" + card.id + "_D.wav"
                val button: ProgressBarButton = requireView().findViewById(R.id.buttonDeath)
                playSound(soundString, button)
            }
            // The summon button is shown for legendary cards, or for ids equal to the name of a
            // NonLegendaryStingers constant. The id must match a constant's name exactly; the
            // button then fetches _S.
            if (card.rarity == "LEGENDARY" || NonLegendaryStingers.values().map { it.name }.contains(card.id)) {
                requireView().findViewById<ProgressBarButton>(R.id.buttonSummon).visibility = View.VISIBLE
                requireView().findViewById<ProgressBarButton>(R.id.buttonSummon).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_S.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.buttonSummon)
                    playSound(soundString, button)
                }
            }
            // Any minion with a non-empty specialCards list gets the special button. It opens
            // sound_fragment_subview_special in soundContainer, where subLayouts fills a
            // RecyclerView from the same card.specialCards.
            if (card.specialCards.size > 0) {
                requireView().findViewById<ProgressBarButton>(R.id.buttonMinionSpecial).visibility = View.VISIBLE
                requireView().findViewById<ProgressBarButton>(R.id.buttonMinionSpecial).findViewById<Button>(R.id.button).setOnClickListener {
                    // Each click builds a fresh SoundFragment and a fresh argument bundle, so
                    // repeated clicks stack separate back stack entries, each undone by one Back.
                    val transaction = fragmentManager!!.beginTransaction()
                    val soundFragment = SoundFragment()
                    val args = Bundle()
                    args.putSerializable("CARD", card)
                    args.putInt("LAYOUT", R.layout.sound_fragment_subview_special)
                    soundFragment.arguments = args
                    transaction.addToBackStack("SOUND_FRAGMENT")
                    transaction.replace(R.id.soundContainer, soundFragment, "SUB_SOUND_FRAGMENT").commit()
                }
            }
            // Cards with hasTrigger get a trigger button, made visible here, that fetches the _TR
            // sound.
            if (card.hasTrigger) {
                requireView().findViewById<ProgressBarButton>(R.id.buttonTrigger).visibility = View.VISIBLE
                requireView().findViewById<ProgressBarButton>(R.id.buttonTrigger).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_TR.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.buttonTrigger)
                    playSound(soundString, button)
                }
            }
            // Replaces the play listener set above, so this card's first play button fetches _P1
            // instead of _P, and adds a second play button that fetches _P2. This block must stay
            // after the generic one, or the generic listener would win.
            if (card.id == "AT_114") {
                requireView().findViewById<ProgressBarButton>(R.id.buttonPlay).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_P1.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.buttonPlay)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.buttonPlay2).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_P2.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.buttonPlay2)
                    playSound(soundString, button)
                }
            }
            // This card's layout has a second play, attack and death button. The first set keeps
            // _P, _A and _D from above, and the second set fetches _P2, _A2 and _D2.
            if (card.id == "CS2_124") {
                requireView().findViewById<ProgressBarButton>(R.id.buttonPlay2).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_P2.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.buttonPlay2)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.buttonAttack2).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_A2.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.buttonAttack2)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.buttonDeath2).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_D2.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.buttonDeath2)
                    playSound(soundString, button)
                }
            }
        }

        // Each button opens the hero sub view whose layout it puts into its own copy of args.
        if (card.cardType == "HERO") {
            // Holds only CARD; the layout key is left for each listener to add, so no LAYOUT is
            // put into this bundle.
            val args = Bundle()
            args.putSerializable("CARD", card)
            // Going back to the card view shows the flavor text again, which subLayouts hides
            // while a sub view is open. If the card fragment has no view, the !! throws a
            // NullPointerException, which is caught so only this visibility change is skipped.
            try {
                val cardFragment = fragmentManager?.findFragmentByTag("CARD_FRAGMENT") as CardFragment
                cardFragment.view!!.findViewById<TextView>(R.id.flavorTextView)?.visibility = View.VISIBLE
            } catch (_: NullPointerException) {}
            requireView().findViewById<Button>(R.id.buttonGameplay).setOnClickListener(GameplayLayoutClickListener(args, fragmentManager!!))
            requireView().findViewById<Button>(R.id.buttonEmote).setOnClickListener(EmotesLayoutClickListener(args, fragmentManager!!))
            requireView().findViewById<Button>(R.id.buttonErrors).setOnClickListener(ErrorsLayoutClickListener(args, fragmentManager!!))
            requireView().findViewById<Button>(R.id.buttonHoliday).setOnClickListener(HolidaysLayoutClickListener(args, fragmentManager!!))
            // The special button is shown only when the hero has special cards; otherwise it keeps
            // its inflated visibility and gets no listener.
            if (card.specialCards.size > 0) {
                requireView().findViewById<Button>(R.id.buttonSpecial).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.buttonSpecial).setOnClickListener(SpecialLayoutClickListener(args, fragmentManager!!))
            }
        }

        // These types use the default layout, but the minion branch never ran for them, so play,
        // attack and death have no sounds wired. INVISIBLE hides those buttons while keeping their
        // space in the layout.
        if (card.cardType == "SPELL" || card.cardType == "HERO_POWER" || card.cardType == "WEAPON") {
            requireView().findViewById<ProgressBarButton>(R.id.buttonAttack).visibility = View.INVISIBLE
            requireView().findViewById<ProgressBarButton>(R.id.buttonDeath).visibility = View.INVISIBLE
            requireView().findViewById<ProgressBarButton>(R.id.buttonPlay).visibility = View.INVISIBLE
        }

        // Runs last, so its id-specific labels and listeners replace any set above on the same
        // buttons.
        customCardLayouts()
    }


    /**
     * Applies per-card exceptions on the card view. Some hero buttons are disabled, and some
     * minion buttons are redirected to sound_fragment_subview_custom. customCardSubLayouts then
     * fills in the buttons of that custom sub view for each of these cards.
     */
    private fun customCardLayouts() {
        // Uses buttonErrors and buttonHoliday, which the HERO branch of cardLayouts also looks up,
        // so these ids are expected to be hero cards. The same id set appears three times in
        // customCardSubLayouts, and the copies must be kept in step.
        if (card.id == "BOT_238" || DeathKnights.values().map { it.name }.contains(card.id)
            || card.id == "GIL_504" || card.id == "TRL_065" || card.id == "YOD_009") {
            requireView().findViewById<Button>(R.id.buttonErrors).isEnabled = false
            requireView().findViewById<Button>(R.id.buttonHoliday).isEnabled = false
        }
        // These three cards get the minion special button, but it opens the custom sub view
        // instead of the special list; customCardSubLayouts has a branch for each of them.
        if (card.id == "OG_280" || card.id == "LOOT_108" || card.id == "LOOT_420") {
            requireView().findViewById<ProgressBarButton>(R.id.buttonMinionSpecial).visibility = View.VISIBLE
            requireView().findViewById<ProgressBarButton>(R.id.buttonMinionSpecial).findViewById<Button>(R.id.button).setOnClickListener {
                val transaction = fragmentManager!!.beginTransaction()
                val soundFragment = SoundFragment()
                val args = Bundle()
                args.putSerializable("CARD", card)
                args.putInt("LAYOUT", R.layout.sound_fragment_subview_custom)
                soundFragment.arguments = args
                transaction.addToBackStack("SOUND_FRAGMENT")
                transaction.replace(R.id.soundContainer, soundFragment, "SUB_SOUND_FRAGMENT").commit()
            }
        }
        // The play button is relabelled, and its click now opens the custom sub view with this
        // card's play variants instead of playing _P directly.
        if (card.id == "KAR_114") {
            requireView().findViewById<ProgressBarButton>(R.id.buttonPlay).setText(getString(R.string.play_extras))
            requireView().findViewById<ProgressBarButton>(R.id.buttonPlay).findViewById<Button>(R.id.button).setOnClickListener {
                val transaction = fragmentManager!!.beginTransaction()
                val soundFragment = SoundFragment()
                val args = Bundle()
                args.putSerializable("CARD", card)
                args.putInt("LAYOUT", R.layout.sound_fragment_subview_custom)
                soundFragment.arguments = args
                transaction.addToBackStack("SOUND_FRAGMENT")
                transaction.replace(R.id.soundContainer, soundFragment, "SUB_SOUND_FRAGMENT").commit()
            }
        }
        // Play and attack open the same custom sub view, told apart only by CUSTOM_LAYOUT. That
        // value becomes customLayoutFlag in the new fragment: "P" offers play variants and "A"
        // offers attack variants.
        if (card.id == "DAL_058" || card.id == "LOOT_013") {
            requireView().findViewById<ProgressBarButton>(R.id.buttonPlay).setText(getString(R.string.play_extras))
            requireView().findViewById<ProgressBarButton>(R.id.buttonPlay).findViewById<Button>(R.id.button).setOnClickListener {
                val transaction = fragmentManager!!.beginTransaction()
                val soundFragment = SoundFragment()
                val args = Bundle()
                args.putSerializable("CARD", card)
                args.putInt("LAYOUT", R.layout.sound_fragment_subview_custom)
                args.putString("CUSTOM_LAYOUT", "P")
                soundFragment.arguments = args
                transaction.addToBackStack("SOUND_FRAGMENT")
                transaction.replace(R.id.soundContainer, soundFragment, "SUB_SOUND_FRAGMENT").commit()
            }
            requireView().findViewById<ProgressBarButton>(R.id.buttonAttack).setText(getString(R.string.attack_extras))
            requireView().findViewById<ProgressBarButton>(R.id.buttonAttack).findViewById<Button>(R.id.button).setOnClickListener {
                val transaction = fragmentManager!!.beginTransaction()
                val soundFragment = SoundFragment()
                val args = Bundle()
                args.putSerializable("CARD", card)
                args.putInt("LAYOUT", R.layout.sound_fragment_subview_custom)
                args.putString("CUSTOM_LAYOUT", "A")
                soundFragment.arguments = args
                transaction.addToBackStack("SOUND_FRAGMENT")
                transaction.replace(R.id.soundContainer, soundFragment, "SUB_SOUND_FRAGMENT").commit()
            }
        }
    }

    /**
     * Sets up per-card extras for a sub view, chosen first by layout and then by card id. It runs
     * from subLayouts before that method attaches the standard listeners for the layout. Labels
     * and enabled states set here therefore stay, while a standard listener on the same button
     * would replace one set here.
     */
    private fun customCardSubLayouts() {
        when (layout) {
            R.layout.sound_fragment_subview_custom -> {
                // The twelve buttons are listed in order, so index 0 is customButton1. The
                // explicit type on the first lookup lets the others infer ProgressBarButton.
                val buttonArrayList = arrayListOf(
                    requireView().findViewById<ProgressBarButton>(R.id.customButton1),
                    requireView().findViewById(R.id.customButton2),
                    requireView().findViewById(R.id.customButton3),
                    requireView().findViewById(R.id.customButton4),
                    requireView().findViewById(R.id.customButton5),
                    requireView().findViewById(R.id.customButton6),
                    requireView().findViewById(R.id.customButton7),
                    requireView().findViewById(R.id.customButton8),
                    requireView().findViewById(R.id.customButton9),
                    requireView().findViewById(R.id.customButton10),
                    requireView().findViewById(R.id.customButton11),
                    requireView().findViewById(R.id.customButton12)
                )
                if (card.id == "OG_280") {
                    for (customButton in buttonArrayList) {
                        // c is the one-based position found by indexOf; for example, customButton5
                        // gives c = 5. It is captured by the listener, so each button keeps its
                        // own number.
                        val c: Int = buttonArrayList.indexOf(customButton) + 1
                        customButton.setText(getString(R.string.whisper, c))
                        customButton.findViewById<Button>(R.id.button).setOnClickListener {
                            // All twelve buttons play sequential files: button c fetches the card
                            // id plus _SP and c, so the last button fetches _SP12.
                            val soundString = "https://media-store.example/" + card.id + "_SP" + c.toString() + ".wav"
                            playSound(soundString, customButton)
                        }
                    }
                }
                if (card.id == "LOOT_108") {
                    for (customButton in buttonArrayList) {
                        val c: Int = buttonArrayList.indexOf(customButton) + 1
                        // Labels restart within each group while the sound number does not. For
                        // example, c = 7 is labelled trigger 4 (7 - 3) but fetches _SP7, and c =
                        // 11 is labelled death 2 (11 - 9) but fetches _SP11.
                        when (c) {
                            in 1..3 -> customButton.setText(getString(R.string.play_custom, c))
                            in 4..9 -> customButton.setText(getString(R.string.trigger_custom, c - 3))
                            in 10..12 -> customButton.setText(getString(R.string.death_custom, c - 9))
                        }
                        customButton.findViewById<Button>(R.id.button).setOnClickListener {
                            val soundString = "https://media-store.example/" + card.id + "_SP" + c.toString() + ".wav"
                            playSound(soundString, customButton)
                        }
                    }
                }
                if (card.id == "LOOT_420") {
                    for (customButton in buttonArrayList) {
                        val c: Int = buttonArrayList.indexOf(customButton) + 1
                        // Only eight buttons are labelled: 1 to 3 play, 4 to 6 trigger, and 7 to 8
                        // death, so c = 8 is death 2. Buttons 9 to 12 are hidden, yet the line
                        // below still sets their listeners.
                        when (c) {
                            in 1..3 -> customButton.setText(getString(R.string.play_custom, c))
                            in 4..6 -> customButton.setText(getString(R.string.trigger_custom, c - 3))
                            in 7..8 -> customButton.setText(getString(R.string.death_custom, c - 6))
                            else -> customButton.visibility = View.INVISIBLE
                        }
                        customButton.findViewById<Button>(R.id.button).setOnClickListener {
                            val soundString = "https://media-store.example/" + card.id + "_SP" + c.toString() + ".wav"
                            playSound(soundString, customButton)
                        }
                    }
                }
                // Six play variants: buttons 1 to 6 fetch _P1 to _P6 and use a smaller 12sp label.
                // The remaining six are hidden and get no listener.
                if (card.id == "KAR_114") {
                    for (customButton in buttonArrayList) {
                        val c: Int = buttonArrayList.indexOf(customButton) + 1
                        when (c) {
                            in 1..6 -> {
                                customButton.setText(getString(R.string.play_custom, c))
                                customButton.findViewById<Button>(R.id.button).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                                customButton.findViewById<Button>(R.id.button).setOnClickListener {
                                    val soundString = "https://media-store.example/" + card.id + "_P" + c.toString() + ".wav"
                                    playSound(soundString, customButton)
                                }
                            }
                            else -> customButton.visibility = View.INVISIBLE
                        }
                    }
                }
                // Nine variants on buttons 1 to 9, with 10 to 12 hidden. With flag "A", for
                // example, button 3 is labelled attack 3 and fetches the card id plus _A3.
                if (card.id == "DAL_058") {
                    for (customButton in buttonArrayList) {
                        val c: Int = buttonArrayList.indexOf(customButton) + 1
                        when (c) {
                            in 1..9 -> {
                                // The flag set by the card-view button that opened this sub view
                                // chooses play or attack. With any other value, the button only
                                // gets the smaller text size below, with no label or listener.
                                if (customLayoutFlag == "P") {
                                    customButton.setText(getString(R.string.play_custom, c))
                                    customButton.findViewById<Button>(R.id.button).setOnClickListener {
                                        val soundString = "https://media-store.example/" + card.id + "_P" + c.toString() + ".wav"
                                        playSound(soundString, customButton)
                                    }
                                } else if (customLayoutFlag == "A") {
                                    customButton.setText(getString(R.string.attack_custom, c))
                                    customButton.findViewById<Button>(R.id.button).setOnClickListener {
                                        val soundString = "https://media-store.example/" + card.id + "_A" + c.toString() + ".wav"
                                        playSound(soundString, customButton)
                                    }
                                }
                                customButton.findViewById<Button>(R.id.button).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                            }
                            else -> customButton.visibility = View.INVISIBLE
                        }
                    }
                }
                // Follows the same scheme as the block above, but with four variants, so buttons 5
                // to 12 are hidden.
                if (card.id == "LOOT_013") {
                    for (customButton in buttonArrayList) {
                        val c: Int = buttonArrayList.indexOf(customButton) + 1
                        when (c) {
                            in 1..4 -> {
                                if (customLayoutFlag == "P") {
                                    customButton.setText(getString(R.string.play_custom, c))
                                    customButton.findViewById<Button>(R.id.button).setOnClickListener {
                                        val soundString = "https://media-store.example/" + card.id + "_P" + c.toString() + ".wav"
                                        playSound(soundString, customButton)
                                    }
                                } else if (customLayoutFlag == "A") {
                                    customButton.setText(getString(R.string.attack_custom, c))
                                    customButton.findViewById<Button>(R.id.button).setOnClickListener {
                                        val soundString = "https://media-store.example/" + card.id + "_A" + c.toString() + ".wav"
                                        playSound(soundString, customButton)
                                    }
                                }
                                customButton.findViewById<Button>(R.id.button).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                            }
                            else -> customButton.visibility = View.INVISIBLE
                        }
                    }
                }
            }
            // Emote extras, set before subLayouts wires the standard emote sounds, including the
            // mirror greeting and sorry buttons that are disabled here.
            R.layout.hero_sound_fragment_subview_emotes -> {
                // The same id set as in customCardLayouts disables the mirror greeting and sorry
                // emotes.
                if (card.id == "BOT_238" || DeathKnights.values().map { it.name }.contains(card.id)
                    || card.id == "GIL_504" || card.id == "TRL_065" || card.id == "YOD_009") {
                    requireView().findViewById<ProgressBarButton>(R.id.heroGreetingsMirrorButton).isEnabled = false
                    requireView().findViewById<ProgressBarButton>(R.id.heroSorryButton).isEnabled = false
                }
                // Re-enabling after the disabling lets cards in that set keep some emotes: GIL_504
                // and TRL_065 keep the mirror greeting, and YOD_009 keeps both. Moving this above
                // the disabling block would undo that.
                when (card.id) {
                    "ICC_828", "GIL_504", "TRL_065" -> requireView().findViewById<ProgressBarButton>(R.id.heroGreetingsMirrorButton).isEnabled = true
                    "YOD_009" -> {
                        requireView().findViewById<ProgressBarButton>(R.id.heroGreetingsMirrorButton).isEnabled = true
                        requireView().findViewById<ProgressBarButton>(R.id.heroSorryButton).isEnabled = true
                    }
                }
                // Only HERO_10b gets a second threaten emote. The button is made visible here and
                // fetches _EM_T2.
                if (card.id == "HERO_10b") {
                    requireView().findViewById<ProgressBarButton>(R.id.heroThreaten2Button).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBarButton>(R.id.heroThreaten2Button).findViewById<Button>(R.id.button).setOnClickListener {
                        val soundString = "https://media-store.example/" + card.id + "_EM_T2.wav"
                        val button: ProgressBarButton = requireView().findViewById(R.id.heroThreaten2Button)
                        playSound(soundString, button)
                    }
                }
            }
            // HERO_10b also gets a second mana error, which fetches _E2A, a suffix distinct from
            // the standard mana error's _E2.
            R.layout.hero_sound_fragment_subview_errors -> {
                if (card.id == "HERO_10b") {
                    requireView().findViewById<ProgressBarButton>(R.id.heroErrorMana2Button).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBarButton>(R.id.heroErrorMana2Button).findViewById<Button>(R.id.button).setOnClickListener {
                        val soundString = "https://media-store.example/" + card.id + "_E2A.wav"
                        val button: ProgressBarButton = requireView().findViewById(R.id.heroErrorMana2Button)
                        playSound(soundString, button)
                    }
                }
            }
            R.layout.hero_sound_fragment_subview_gameplay -> {
                // These two ids lose the opening, mirror opening and chosen buttons.
                if (card.id == "EX1_323h" || card.id == "BRM_027h") {
                    requireView().findViewById<ProgressBarButton>(R.id.heroOpeningButton).isEnabled = false
                    requireView().findViewById<ProgressBarButton>(R.id.heroOpeningMirrorButton).isEnabled = false
                    requireView().findViewById<ProgressBarButton>(R.id.heroChosenButton).isEnabled = false
                }
                // The broad id set relabels the opening button as summon and disables mirror
                // opening and chosen. The two checks after it undo part of this, so their order
                // matters: ICC_828 gets the mirror opening back with a summon-mirror label, and
                // YOD_009 gets chosen back.
                if (card.id == "BOT_238" || DeathKnights.values().map { it.name }.contains(card.id)
                    || card.id == "GIL_504" || card.id == "TRL_065" || card.id == "YOD_009") {
                    requireView().findViewById<ProgressBarButton>(R.id.heroOpeningButton).setText(getString(R.string.summon))
                    requireView().findViewById<ProgressBarButton>(R.id.heroOpeningMirrorButton).isEnabled = false
                    requireView().findViewById<ProgressBarButton>(R.id.heroChosenButton).isEnabled = false
                }
                if (card.id == "ICC_828") {
                    requireView().findViewById<ProgressBarButton>(R.id.heroOpeningMirrorButton).isEnabled = true
                    requireView().findViewById<ProgressBarButton>(R.id.heroOpeningMirrorButton).setText(getString(R.string.summon_mirror))
                }
                if (card.id == "YOD_009") {
                    requireView().findViewById<ProgressBarButton>(R.id.heroChosenButton).isEnabled = true
                }
                // Ids equal to the name of a Galakronds constant get a summon button that fetches
                // the card's _P sound, the same suffix the minion play button uses.
                if (Galakronds.values().map { it.name }.contains(card.id)) {
                    requireView().findViewById<ProgressBarButton>(R.id.heroSummonButton).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBarButton>(R.id.heroSummonButton).findViewById<Button>(R.id.button).setOnClickListener {
                        val soundString = "https://media-store.example/" + card.id + "_P.wav"
                        val button: ProgressBarButton = requireView().findViewById(R.id.heroSummonButton)
                        playSound(soundString, button)
                    }
                }
                // HERO_10b extras: a second attack that fetches _A2 and a fourth thinking line
                // that fetches _T4, both made visible here.
                if (card.id == "HERO_10b") {
                    requireView().findViewById<ProgressBarButton>(R.id.heroAttack2Button).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBarButton>(R.id.heroAttack2Button).findViewById<Button>(R.id.button).setOnClickListener {
                        val soundString = "https://media-store.example/" + card.id + "_A2.wav"
                        val button: ProgressBarButton = requireView().findViewById(R.id.heroAttack2Button)
                        playSound(soundString, button)
                    }
                    requireView().findViewById<ProgressBarButton>(R.id.heroThinking4Button).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBarButton>(R.id.heroThinking4Button).findViewById<Button>(R.id.button).setOnClickListener {
                        val soundString = "https://media-store.example/" + card.id + "_T4.wav"
                        val button: ProgressBarButton = requireView().findViewById(R.id.heroThinking4Button)
                        playSound(soundString, button)
                    }
                }

            }
            // HERO_08a has the midsummer and pirate day buttons disabled; subLayouts still
            // attaches their listeners afterwards.
            R.layout.hero_sound_fragment_subview_holidays -> {
                if (card.id == "HERO_08a") {
                requireView().findViewById<ProgressBarButton>(R.id.heroHolidayMidsummerButton).isEnabled = false
                    requireView().findViewById<ProgressBarButton>(R.id.heroHolidayPirateDayButton).isEnabled = false
                }
            }
        }
    }

    /**
     * Wires a sub view in a fixed order: the back button, then per-card extras, then hiding the
     * card's flavor text, then the standard sounds for the layout. Each standard button maps to
     * one suffix; for example, heroErrorManaButton on card id ABC_1 fetches ABC_1_E2.wav.
     */
    private fun subLayouts() {
        // Popping returns to the entry below, which is the card view that pushed this sub view
        // with addToBackStack.
        requireView().findViewById<ImageButton>(R.id.buttonBack).setOnClickListener {
            fragmentManager!!.popBackStack()
        }
        customCardSubLayouts()
        // The flavor text stays hidden while a sub view shows, and the HERO branch of cardLayouts
        // shows it again when the card view is rebuilt. A missing card fragment view throws at the
        // !!, and the catch skips only this step.
        try {
            val cardFragment = fragmentManager?.findFragmentByTag("CARD_FRAGMENT") as CardFragment
            cardFragment.view!!.findViewById<TextView>(R.id.flavorTextView)?.visibility = View.INVISIBLE
        } catch (_: NullPointerException) {}

        // Layouts not listed here, such as sound_fragment_subview_custom, get no standard
        // listeners; customCardSubLayouts wires their buttons entirely.
        when (layout) {
            R.layout.hero_sound_fragment_subview_errors -> {
                // Error sounds are numbered _E1 to _E12 in the order listed, from the need-weapon
                // button to the generic one.
                requireView().findViewById<ProgressBarButton>(R.id.heroErrorNeedWeaponButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_E1.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroErrorNeedWeaponButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroErrorManaButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_E2.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroErrorManaButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroErrorMinionAttackedButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_E3.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroErrorMinionAttackedButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroErrorHeroAttackedButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_E4.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroErrorHeroAttackedButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroErrorMinionRestingButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_E5.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroErrorMinionRestingButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroErrorFullHandButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_E6.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroErrorFullHandButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroErrorTooManyMinionsButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_E7.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroErrorTooManyMinionsButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroErrorStealthMinion).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_E8.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroErrorStealthMinion)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroErrorCantPlayButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_E9.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroErrorCantPlayButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroErrorInvalidTargetButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_E10.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroErrorInvalidTargetButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroErrorTauntMinionButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_E11.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroErrorTauntMinionButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroErrorGenericButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_E12.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroErrorGenericButton)
                    playSound(soundString, button)
                }
            }
            // Gameplay suffixes: S1 and S2 for the opening and its mirror, A1 attack, C concede, D
            // death, T out of time, T1 to T3 thinking, LC and NC for low and out of cards, and PA
            // for chosen.
            R.layout.hero_sound_fragment_subview_gameplay -> {
                requireView().findViewById<ProgressBarButton>(R.id.heroOpeningButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_S1.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroOpeningButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroOpeningMirrorButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_S2.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroOpeningMirrorButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroAttackButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_A1.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroAttackButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroConcedeButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_C.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroConcedeButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroDeathButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_D.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroDeathButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroOutOfTimeButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_T.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroOutOfTimeButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroThinking1Button).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_T1.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroThinking1Button)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroThinking2Button).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_T2.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroThinking2Button)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroThinking3Button).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_T3.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroThinking3Button)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroLowOnCardsButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_LC.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroLowOnCardsButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroOutOfCardsButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_NC.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroOutOfCardsButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroChosenButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_PA.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroChosenButton)
                    playSound(soundString, button)
                }
            }
            // Every emote suffix starts with _EM_, and the greeting and its mirror use G1 and G2.
            R.layout.hero_sound_fragment_subview_emotes -> {
                requireView().findViewById<ProgressBarButton>(R.id.heroThanksButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_EM_TH1.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroThanksButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroWellPlayedButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_EM_WP.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroWellPlayedButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroGreetingsButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_EM_G1.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroGreetingsButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroGreetingsMirrorButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_EM_G2.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroGreetingsMirrorButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroWowButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_EM_W.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroWowButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroOopsButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_EM_O.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroOopsButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroThreatenButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_EM_T.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroThreatenButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroSorryButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_EM_S1.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroSorryButton)
                    playSound(soundString, button)
                }
            }
            // Each holiday button fetches _H_ followed by its own code; the new year button, for
            // example, uses _H_NY.
            R.layout.hero_sound_fragment_subview_holidays -> {
                requireView().findViewById<ProgressBarButton>(R.id.heroHolidayNewYearButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_H_NY.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroHolidayNewYearButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroHolidayLunarNewYearButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_H_LNY.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroHolidayLunarNewYearButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroHolidayNoblegardenButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_H_NG.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroHolidayNoblegardenButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroHolidayMidsummerButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_H_MS.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroHolidayMidsummerButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroHolidayPirateDayButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_H_PD.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroHolidayPirateDayButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroHolidayHallowsEndButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_H_HE.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroHolidayHallowsEndButton)
                    playSound(soundString, button)
                }
                requireView().findViewById<ProgressBarButton>(R.id.heroHolidayWinterVeilButton).findViewById<Button>(R.id.button).setOnClickListener {
                    val soundString = "https://media-store.example/" + card.id + "_H_WV.wav"
                    val button: ProgressBarButton = requireView().findViewById(R.id.heroHolidayWinterVeilButton)
                    playSound(soundString, button)
                }
            }
            // The special list scrolls horizontally over card.specialCards. The adapter also
            // receives this fragment so it can read card and call playSound.
            R.layout.sound_fragment_subview_special -> {
                viewAdapter = SpecialListAdapter(card.specialCards, this)
                viewManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                requireView().findViewById<RecyclerView>(R.id.specialRecyclerView).apply {
                    // Fixed size tells RecyclerView that item changes do not change the list
                    // view's own size, so it can skip resizing itself on updates.
                    setHasFixedSize(true)
                    layoutManager = viewManager
                    adapter = viewAdapter
                }
            }
        }
    }

    /**
     * Writes the values that onCreate reads back. SUB_SPECIAL_LAYOUT is not written, so a restored
     * instance starts with it at 0 and reopens nothing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("CARD", card)
        outState.putInt("LAYOUT", layout)
        outState.putString("CUSTOM_LAYOUT", customLayoutFlag)
    }

    /**
     * Each call creates a new MediaPlayer and passes it, together with this fragment and the
     * button, to PlayAudioTask, which is run with the URL. Nothing here stops earlier players, so
     * each click gets its own player.
     */
    private fun playSound(sound: String, button: ProgressBarButton) {
        val mp = MediaPlayer()
        // Returning true marks the error as handled, which under MediaPlayer's contract keeps the
        // completion listener from being called. The toast uses the fragment's context, which is
        // null once the fragment is detached, and any exception from showing it is swallowed.
        mp.setOnErrorListener { _, _, _ ->
            val text = "Could not retrieve sound. Please try again."
            val duration = Toast.LENGTH_SHORT
            try {
                val toast = Toast.makeText(context, text, duration)
                toast.show()
            } catch (_: Exception) {}
            return@setOnErrorListener true
        }
        // Exceptions thrown while creating or starting the task are printed and not rethrown, so a
        // failed click never crashes the fragment.
        try {
            val audioTask = PlayAudioTask(mp, this, button)
            audioTask.execute(sound)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the label and shows the progress bar inside the given ProgressBarButton. It is
     * public, like buttonPlaying, so code outside this fragment can switch the button between
     * states.
     */
    fun buttonLoading(button: ProgressBarButton) {
        button.findViewById<Button>(R.id.button).text = ""
        button.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    /**
     * Reverses buttonLoading, taking the label back from buttonText.
     */
    fun buttonPlaying(button: ProgressBarButton) {
        button.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        button.findViewById<Button>(R.id.button).text = button.buttonText
    }

    /**
     * Lists the special cards of soundFragment.card, each row with an image, a label and a sound
     * button. Tapping the image opens that special card in the main container.
     */
    class SpecialListAdapter(
            private val specialCards: List<Card>,
            private val soundFragment: SoundFragment) : RecyclerView.Adapter<SpecialListAdapter.MyViewHolder>() {

        /**
         * Finds the row's two views once per inflated row, so binding a recycled row does not
         * repeat the lookups.
         */
        class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val cardImageView: ImageView = view.findViewById(R.id.specialCardImageView)
            val button: ProgressBarButton = view.findViewById(R.id.specialButton)
        }

        /**
         * Inflates one row per holder; attachToRoot is false because RecyclerView attaches the row
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.special_list_item, parent, false)
            return MyViewHolder(view)
        }

        /**
         * position indexes both specialCards and the Specials rows for the shown card, so both
         * must list the same cards in the same order. A Specials entry with fewer rows than the
         * list would throw when the extra rows are bound.
         */
        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            // Clearing the image first keeps a recycled row from showing the previous card's
            // picture while the new download runs.
            holder.cardImageView.setImageBitmap(null)
            val task = DownloadImageTask(holder.cardImageView)
            // Hero specials load from the media base and all other cards from the prefix in
            // artURLPart; both append the id and .png.
            if (specialCards[position].cardType == "HERO") {
                task.execute("https://media-store.example/" + specialCards[position].id + ".png")
            } else {
                task.execute(artURLPart + specialCards[position].id + ".png")
            }
            // Column 1 of the Specials row is the button label and column 2 the sound file name,
            // to which .wav is appended on click.
            holder.button.setText(Specials.valueOf(soundFragment.card.id).specials[position][1])
            holder.button.findViewById<Button>(R.id.button).setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            holder.button.findViewById<Button>(R.id.button).setOnClickListener {
                // Plays through the owning fragment, so the same loading display and error toast
                // apply as for that fragment's own buttons.
                soundFragment.playSound("https://media-store.example/" + Specials.valueOf(soundFragment.card.id).specials[position][2] + ".wav", holder.button)
            }
            // Opens the tapped special card as its own CardFragment in fragmentContainerView.
            holder.cardImageView.setOnClickListener {
                val cardFragment = CardFragment()
                val args = Bundle()
                args.putSerializable("CARD", specialCards[position])
                cardFragment.arguments = args
                val fm = soundFragment.fragmentManager
                // The nullable cast tolerates a missing card fragment. If one exists, it records
                // the layout of the sub view that is open, so that a SoundFragment later given
                // this value as SUB_SPECIAL_LAYOUT can reopen it.
                val priorCardFragment = fm!!.findFragmentByTag("CARD_FRAGMENT") as CardFragment?
                priorCardFragment?.subSpecialLayout = soundFragment.layout
                // An open sub view is popped first, so the special card replaces the card rather
                // than sitting on top of the sub view; Back rebuilds the card and reopens it.
                if (fm.findFragmentByTag("SUB_SOUND_FRAGMENT") != null) {
                    fm.popBackStack()
                }
                // popBackStack only enqueues the pop, and this transaction is committed after it,
                // so the pop runs before the replace.
                val fragmentTransaction = fm.beginTransaction()
                fragmentTransaction.replace(R.id.fragmentContainerView, cardFragment, "SPECIAL_CARD_FRAGMENT")
                // The back stack entry is named CARD_FRAGMENT, and Back from the special card
                // returns to the card fragment that this replace removed.
                fragmentTransaction.addToBackStack("CARD_FRAGMENT")
                fragmentTransaction.commit()
            }
        }

        /**
         * One row per special card; an empty list shows no rows.
         */
        override fun getItemCount(): Int {
            return specialCards.size
        }
    }
}
