package com.cynozo

import android.util.Xml

import java.io.IOException
import java.io.InputStream

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Parses card-definition XML with a pull parser, either into a build string or into a list of Card
 * objects, and then links those cards to each other using the Tokens, Specials and Triggers enums.
 */
class XmlParser {
    // We don't use namespaces
    private val ns: String? = null

    @Throws(XmlPullParserException::class, IOException::class)
    fun parseCardDefBuild(inputStream: InputStream): String {
        // use closes the stream whether parsing returns or throws.
        inputStream.use {
            val parser: XmlPullParser = Xml.newPullParser()
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(inputStream, null)
            // Moves to the root start tag, which readCardDefBuild then requires to be CardDefs.
            parser.nextTag()
            return readCardDefBuild(parser)
        }
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun readCardDefBuild(parser: XmlPullParser): String {
        // Throws XmlPullParserException if the root element is not CardDefs.
        parser.require(XmlPullParser.START_TAG, ns, "CardDefs")
        var build = "0"
        // If reading the build attribute throws, the catch keeps "0" as the result.
        try {
            build = parser.getAttributeValue(null, "build")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return build
    }

    @Throws(XmlPullParserException::class, IOException::class)
    fun parseEntities(inputStream: InputStream): List<Card> {
        inputStream.use {
            val parser: XmlPullParser = Xml.newPullParser()
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(inputStream, null)
            // Unlike parseCardDefBuild, the root name is not checked here; readEntities scans
            // every event from this point on.
            parser.nextTag()
            return readEntities(parser)
        }
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun readEntities(parser: XmlPullParser): List<Card> {
        val cards = mutableListOf<Card>()

        // Walks the whole document, so Entity elements are read at any depth.
        while (parser.eventType != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Entity") {
                val card = readEntity(parser)
                if (card != null) {
                    cards.add(card)
                }
            }
            // readEntity returns with the parser on the Entity end tag, so this call moves past
            // that entity.
            parser.next()
        }
        // The linking steps run only after every Entity has been parsed, because each step looks
        // cards up by id across the full list.
        attachTokensToCards(cards)
        attachSpecialsToCards(cards)
        attachTriggersToCards(cards)
        setToken(cards)
        return cards
    }

    private fun attachTokensToCards(cards: List<Card>) {
        for (token in Tokens.values()) {
            // Each enum constant's name is matched against a card id; if no card has that id, none
            // of that constant's tokens are attached.
            val cardWithTokens = cards.find { it.id == token.name }
            for (tokenizedCard in token.tokens) {
                val card = cards.find { it.id == tokenizedCard }
                if (card != null && cardWithTokens != null) {
                    cardWithTokens.addToken(card)
                }
            }
        }
    }

    private fun attachSpecialsToCards(cards: List<Card>) {
        for (special in Specials.values()) {
            val cardWithSpecial = cards.find { it.id == special.name }
            for (specialCard in special.specials) {
                // Only the first element of each specials entry is used as the id to look up.
                val card = cards.find { it.id == specialCard[0] }
                if (card != null && cardWithSpecial != null) {
                    cardWithSpecial.addSpecial(card)
                }
            }
        }
    }

    private fun attachTriggersToCards(cards: List<Card>) {
        for (trigger in Triggers.values()) {
            // Triggers constants whose name matches no card are skipped.
            cards.find { it.id == trigger.name }?.hasTrigger = true
        }
    }

    private fun setToken(cards: List<Card>) {
        for (token in Tokens.values()) {
            for (tokenizedCard in token.tokens) {
                // A card listed under any Tokens constant is flagged as a token, even when no card
                // matches the constant's own name.
                cards.find { it.id == tokenizedCard }?.token = true
            }
        }
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun readEntity(parser: XmlPullParser): Card? {
        var cardId = ""
        var cardName = ""
        var cardSet = ""
        var cardClass = ""
        var cardType = ""
        var rarity = ""
        var collectible = 0
        var flavorText = ""
        while (!(parser.eventType == XmlPullParser.END_TAG && parser.name == "Entity")) {
            // Get cardId from Entity Tag
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Entity") {
                // The first pass of the loop always lands here, since the parser starts on the
                // Entity tag.
                cardId = parser.getAttributeValue(null, "CardID")
            }
            // Get card name
            else if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Tag" && parser.getAttributeValue(null, "enumID") == Tag.CARDNAME.enum) {
                cardName = readTagText(parser)
            }
            // Get cardSet
            else if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Tag" && parser.getAttributeValue(null, "enumID") == Tag.CARD_SET.enum) {
                val value = parser.getAttributeValue(null, "value")
                // If fromString returns null for this value, the !! throws and the whole parse
                // fails.
                cardSet = CardSet.fromString(value)!!.name
            }
            // Get CardClass
            else if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Tag" && parser.getAttributeValue(null, "enumID") == Tag.CLASS.enum) {
                val value = parser.getAttributeValue(null, "value")
                cardClass = CardClass.fromString(value)!!.name
            }
            // Get CardType
            else if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Tag" && parser.getAttributeValue(null, "enumID") == Tag.CARDTYPE.enum) {
                val value = parser.getAttributeValue(null, "value")
                cardType = CardType.fromString(value)!!.name
            }
            // Get Collectible
            else if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Tag" && parser.getAttributeValue(null, "enumID") == Tag.COLLECTIBLE.enum) {
                val value = parser.getAttributeValue(null, "value")
                // A non-numeric value throws NumberFormatException.
                collectible = value.toInt()
            }
            // Get Flavor Text
            else if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Tag" && parser.getAttributeValue(null, "enumID") == Tag.FLAVORTEXT.enum) {
                flavorText = readTagText(parser)
            }
            // Get Rarity
            else if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Tag" && parser.getAttributeValue(null, "enumID") == Tag.RARITY.enum) {
                val value = parser.getAttributeValue(null, "value")
                // Rarity is looked up by number, while set, class and type are looked up through
                // fromString.
                rarity = Rarity.fromInt(value.toInt())!!.name
            }
            // After readTagText the parser sits inside that Tag, and the events left in it match
            // no branch.
            parser.next()
        }
        return Card(cardId, cardName, cardSet, cardClass, cardType, rarity, collectible, flavorText)
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun readTagText(parser: XmlPullParser): String {
        // skip to correct tag
        var text = "test"
        while (!(parser.eventType == XmlPullParser.END_TAG && parser.name == "Tag")) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.name == "enUS") {
                parser.next()
                // Reads the event right after the enUS start tag, which is that element's text
                // content.
                text = parser.text
                return text
            }
            parser.next()
        }
        return text
    }
}
