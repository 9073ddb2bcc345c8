/*
 * Gives each class a numeric string code and a sort rank; fromString finds a class by that code
 * and returns null for an unknown one.
 */
package com.cynozo

enum class CardClass(val enum: String, val sort: Int) {

    INVALID("0", 99),
    DEATHKNIGHT("1", 99),
    DRUID("2", 2),
    HUNTER("3", 3),
    MAGE("4", 4),
    PALADIN("5", 5),
    PRIEST("6", 6),
    ROGUE("7", 7),
    SHAMAN("8", 8),
    WARLOCK("9", 9),
    WARRIOR("10", 10),
    DREAM("11", 99),
    NEUTRAL("12", 99),
    WHIZBANG("13", 99),
    DEMONHUNTER("14", 1);

    companion object {
        fun fromString(cardClass: String) = map[cardClass]
        private val map = values().associateBy(CardClass::enum)
    }
}
