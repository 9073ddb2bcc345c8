/*
 * A serializable record of one card's fields, with two mutable lists of related cards that
 * addToken and addSpecial grow, and a lookup from the class string to a small class icon.
 */
package com.cynozo

import java.io.Serializable

class Card(
    val id: String,
    val name: String,
    val cardSet: String,
    val cardClass: String,
    val cardType: String,
    val rarity: String,
    val collectible: Int,
    val flavorText: String,
    val tokenCards: MutableList<Card> = mutableListOf(),
    val specialCards: MutableList<Card> = mutableListOf(),
    var token: Boolean = false,
    var hasTrigger: Boolean = false
) : Serializable {
    /*
    cardClass is WARLOCK, MAGE, etc.
    */

    fun classImage(): Int {
        // Only exact upper-case matches pick a class icon; any other string, including a different
        // case, gets the neutral icon, the same as NEUTRAL.
        when (this.cardClass) {
            "WARRIOR" -> return R.drawable.class_small_warrior
            "MAGE" -> return R.drawable.class_small_mage
            "SHAMAN" -> return R.drawable.class_small_shaman
            "DEMONHUNTER" -> return R.drawable.class_small_demonhunter
            "PALADIN" -> return R.drawable.class_small_paladin
            "DRUID" -> return R.drawable.class_small_druid
            "HUNTER" -> return R.drawable.class_small_hunter
            "PRIEST" -> return R.drawable.class_small_priest
            "ROGUE" -> return R.drawable.class_small_rogue
            "WARLOCK" -> return R.drawable.class_small_warlock
            "NEUTRAL" -> return R.drawable.class_small_neutral
            else -> return R.drawable.class_small_neutral
        }
    }

    /**
     * Appends with no duplicate check, so the same card can be listed twice.
     */
    fun addToken(tokenCard: Card) {
        tokenCards.add(tokenCard)
    }

    fun addSpecial(specialCard: Card) {
        specialCards.add(specialCard)
    }
}
