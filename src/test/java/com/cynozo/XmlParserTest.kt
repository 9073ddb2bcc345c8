/*
 * Tests XmlParser on small CardDefs documents built in the test. parseEntities turns entities into
 * Card objects and links tokens, specials and triggers, while parseCardDefBuild reads the root's
 * build attribute. entity() writes one Entity with a given id, set value and name, plus two
 * further tags with fixed values.
 */
package com.cynozo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParserException

@RunWith(RobolectricTestRunner::class)
class XmlParserTest {
    private fun entity(id: String, set: String = "3", name: String = id) =
        """<Entity CardID="$id"><Tag enumID="185"><enUS>$name</enUS></Tag><Tag enumID="183" value="$set"/>
           <Tag enumID="199" value="12"/><Tag enumID="202" value="4"/></Entity>"""

    /**
     * Wraps the entities in a CardDefs root with build 1 and parses them from a byte stream.
     */
    private fun parse(vararg entities: String) =
        XmlParser().parseEntities("<CardDefs build=\"1\">${entities.joinToString("")}</CardDefs>".byteInputStream())

    @Test
    fun tokensSpecialsAndTriggersAttachWhereverTheCardsStand() {
        // The token and the special card stand before the cards they belong to; UNG_116 is absent.
        val cards = parse(entity("NEW1_032"), entity("NEW1_031"), entity("HERO_05"), entity("UNG_116t"), entity("EX1_006")).associateBy { it.id }
        assertEquals(listOf("NEW1_032"), cards.getValue("NEW1_031").tokenCards.map { it.id })
        assertEquals(listOf("NEW1_031"), cards.getValue("HERO_05").specialCards.map { it.id })
        assertTrue(cards.getValue("UNG_116t").token)
        assertFalse(cards.getValue("NEW1_031").token)
        assertTrue(cards.getValue("EX1_006").hasTrigger)
        assertFalse(cards.getValue("NEW1_031").hasTrigger)
    }

    @Test(expected = NullPointerException::class)
    fun anUnknownSetEndsTheWholeParse() {
        // A set value the parser doesn't know fails the whole parse with a NullPointerException
        // instead of dropping that one entity.
        parse(entity("CS2_124"), entity("CS2_125", set = "9999"))
    }

    @Test
    fun theBuildIsTheRootsAttributeOrZero() {
        assertEquals("51510", XmlParser().parseCardDefBuild("<CardDefs build=\"51510\"/>".byteInputStream()))
        // With no build attribute, the result is the string "0".
        assertEquals("0", XmlParser().parseCardDefBuild("<CardDefs/>".byteInputStream()))
    }

    @Test(expected = XmlPullParserException::class)
    fun anotherRootIsRefused() {
        // A root other than CardDefs raises XmlPullParserException.
        XmlParser().parseCardDefBuild("<Cards build=\"51510\"/>".byteInputStream())
    }
}
