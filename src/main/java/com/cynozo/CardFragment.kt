package com.cynozo

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/*Shows the card image and flavor text
and hosts a SoundFragment for the card
 */
class CardFragment : Fragment() {
    private lateinit var card: Card
    var subSpecialLayout: Int = 0

    private lateinit var viewManager: LinearLayoutManager
    private lateinit var viewAdapter: TokenListAdapter

    //reads card and subSpecialLayout and puts a SoundFragment for card into soundContainer
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View

        // A fresh start reads the card from arguments. On recreation the saved state is used, and
        // a SoundFragment is added only if none was restored under the same tag.
        if (savedInstanceState == null) {
            val bundle = arguments!!
            activity?.closeOptionsMenu()
            // The "CARD" argument is required; without it this throws.
            card = bundle.getSerializable("CARD") as Card

            view =  inflater.inflate(R.layout.card_view_minion_intro, container, false)

            val newFragment = SoundFragment()
            // Add arguments to the fragment
            val args = Bundle()
            args.putSerializable("CARD",card)
            args.putInt("SUB_SPECIAL_LAYOUT", subSpecialLayout)
            newFragment.arguments = args

            // The tag includes the card name so the restore branch can find this fragment later.
            val transaction = fragmentManager!!.beginTransaction()

            // Replace whatever is in the soundContainer view with this fragment
            transaction.replace(R.id.soundContainer, newFragment, "SOUND_FRAGMENT ${card.name}")
            transaction.commit()
        } else{
            card = savedInstanceState.getSerializable("CARD") as Card
            subSpecialLayout = savedInstanceState.getInt("SUB_SPECIAL_LAYOUT")
            view = inflater.inflate(R.layout.card_view_minion_intro, container, false)

            // The fragment manager restores its own fragments after recreation, so adding again
            // would stack a second SoundFragment.
            if (fragmentManager!!.findFragmentByTag("SOUND_FRAGMENT ${card.name}") == null) {
                val newFragment = SoundFragment()
                // Add arguments to the fragment
                val args = Bundle()
                args.putSerializable("CARD", card)
                args.putInt("SUB_SPECIAL_LAYOUT", subSpecialLayout)
                newFragment.arguments = args

                val transaction = fragmentManager!!.beginTransaction()

                // Replace whatever is in the soundContainer view with this fragment
                transaction.replace(R.id.soundContainer, newFragment, "SOUND_FRAGMENT ${card.name}")
                transaction.commit()
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val cardImageView = view.findViewById<ImageView>(R.id.cardImageView)
        val downloadImage = DownloadImageTask(cardImageView)
        val heroList = Heroes.values().map { it.name }

        //hero cards use their own images
        if (heroList.contains(card.id)) {
            // Hero ids, matched against Heroes enum names, take both the image and the flavor text
            // from Heroes instead of the card.
            downloadImage.execute("https://card-images.example/${card.id}.png")
        } else
            downloadImage.execute("$artURLPart${card.id}.png")

        // The token list is only wired up when the card has tokens.
        if (card.tokenCards.isNotEmpty()) {
            setupTokenRecyclerView(card.tokenCards)
        }

        // valueOf cannot fail here because card.id was just found among the Heroes names.
        val flavorText = if (heroList.contains(card.id)) {
            Heroes.valueOf(card.id).flavorText
        } else {
            card.flavorText
        }
        view.findViewById<TextView>(R.id.flavorTextView).text = flavorText

        //italicize and/or bold flavortext
        val styledFlavorText = SpannableStringBuilder(flavorText)

        formatFlavorText(styledFlavorText,"i")
        formatFlavorText(styledFlavorText,"b")
    }

    private fun formatFlavorText (flavorText: SpannableStringBuilder, formatType: String) {

        // "<i>" is 3 characters and "</i>" is 4. Example: in "A <i>big</i> one", startIndex is 2.
        // After the opening tag is removed, endIndex is 5, so the span covers 2..5, which is
        // "big".
        val startIndex = flavorText.indexOf("<$formatType>")
        if (startIndex >= 0) {
            flavorText.replace(startIndex, startIndex+3, "")
            val endIndex = flavorText.indexOf("</$formatType>")
            flavorText.replace(endIndex, endIndex+4, "")

            var style = Typeface.NORMAL
            when (formatType) {
                "i" -> style = Typeface.ITALIC
                "b" -> style = Typeface.BOLD
            }
            flavorText.setSpan(
                StyleSpan(style),
                // Start
                startIndex,
                // End
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Overwrites the plain text set in onViewCreated. The span stays in flavorText, so a
            // later pass for another tag keeps it.
            view!!.findViewById<TextView>(R.id.flavorTextView).text = flavorText
        }
    }

    /**
     * Saved so onCreateView can rebuild from state when arguments are not reread.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("CARD", card)
        outState.putInt("SUB_SPECIAL_LAYOUT", subSpecialLayout)
    }

    private fun setupTokenRecyclerView(tokenCard:MutableList<Card>) {
            viewAdapter = TokenListAdapter(tokenCard, this)
        viewManager = LinearLayoutManager(context)

        view!!.findViewById<RecyclerView>(R.id.tokenRecyclerView).apply {
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            // specify the viewAdapter
            adapter = viewAdapter // brings in onBindViewHolder etc. from TokenListAdapter
        }
    }

}
