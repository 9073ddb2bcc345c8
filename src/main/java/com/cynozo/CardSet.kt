/*
 * Maps the set id strings carried by cards to named sets, each with a display name, which is empty
 * for many sets. It also reports whether a set is craftable and which drawable icon it uses.
 * fromString looks ids up in a map built once from all entries, while craftable and image decide
 * from fixed lists of sets.
 */
package com.cynozo

/**
 * Enum of sets names and their IDs. The ID is the value given to the card and is used to map it here to a readable set name.
 */
enum class CardSet(val enum: String, val longName: String) {
    INVALID("0", ""),
    TEST_TEMPORARY("1", ""),
    CORE("2", "Basic"),
    EXPERT1("3", "Classic"),
    HOF("4", "Hall of Fame"),
    MISSIONS("5", ""),
    DEMO("6", ""),
    NONE("7", ""),
    CHEAT("8", ""),
    BLANK("9", ""),
    DEBUG_SP("10", ""),
    PROMO("11", ""),
    NAXX("12", "Curse of Naxxramas"),
    GVG("13", "Goblins vs Gnomes"),
    BRM("14", "Blackrock Mountain"),
    TGT("15", "The Grand Tournament"),
    CREDITS("16", ""),
    HERO_SKINS("17", ""),
    TB("18", ""),
    SLUSH("19", ""),
    LOE("20", "The League of Explorers"),
    OG("21", "Whispers of the Old Gods"),
    OG_RESERVE("22", ""),
    KARA("23", "One Night in Karazhan"),
    KARA_RESERVE("24", ""),
    GANGS("25", "Mean Streets of Gadgetzan"),
    GANGS_RESERVE("26", ""),
    UNGORO("27", "Journey to Un'Goro"),

    /**
     * Ids from here on have four digits and are not in ascending order. fromString matches the
     * whole string, so "1001" finds ICECROWN and "01001" finds nothing.
     */
    ICECROWN("1001", "Knights of the Frozen Throne"),
    LOOTAPALOOZA("1004", "Kobolds & Catacombs"),
    GILNEAS("1125", "The Witchwood"),
    BOOMSDAY("1127", "The Boomsday Project"),
    TROLL("1129", "Rastakhan's Rumble"),
    DALARAN("1130", "Rise of Shadows"),
    ULDUM("1158", "Saviors of Uldum"),
    DRAGONS("1347", "Descent of Dragons"),
    YEAR_OF_THE_DRAGON("1403", "Galakrond's Awakening"),

    DEMON_HUNTER_INITIATE("1463", "Demon Hunter Initiate"),

    BLACK_TEMPLE("1414", "Ashes of Outland"),
    WILD_EVENT("1439", ""),
    BATTLEGROUNDS("1453", "Battlegrounds"),
    SCHOLOMANCE("1443", "Scholomance Academy"),
    TAVERNS_OF_TIME("1143", "");

    /**
     * Get whether or not this set can be crafted
     */
    fun craftable(): Boolean {
        // CORE, HOF, BATTLEGROUNDS and every set with an empty longName return false. For example,
        // GVG gives true and CORE gives false.
        return when(this) {
            EXPERT1, NAXX, GVG, BRM, TGT, LOE, OG, KARA, GANGS, UNGORO, ICECROWN, LOOTAPALOOZA, GILNEAS, BOOMSDAY, TROLL, DALARAN, ULDUM, DRAGONS, BLACK_TEMPLE, DEMON_HUNTER_INITIATE, YEAR_OF_THE_DRAGON, SCHOLOMANCE -> true
            else -> false
        }
    }

    /**
     * Get the drawable image set icon for this set
     */
    fun image(): Int {
        // Matches on the constant's name rather than on the constant itself. EXPERT1 and every set
        // not listed, such as CORE or BATTLEGROUNDS, get base_icon.
        return when(this.name) {
            "EXPERT1" -> R.drawable.base_icon
            "NAXX" -> R.drawable.naxx_icon
            "GVG" -> R.drawable.gvg_icon
            "BRM" -> R.drawable.brm_icon
            "TGT" -> R.drawable.tgt_icon
            "LOE" -> R.drawable.loe_icon
            "OG" -> R.drawable.og_icon
            "KARA" -> R.drawable.kara_icon
            "GANGS" -> R.drawable.gangs_icon
            "UNGORO" -> R.drawable.ung_icon

            "ICECROWN" -> R.drawable.icc_icon
            "LOOTAPALOOZA" -> R.drawable.loot_icon
            "GILNEAS" -> R.drawable.gil_icon
            "BOOMSDAY" -> R.drawable.bot_icon
            "TROLL" -> R.drawable.trl_icon
            "DALARAN" -> R.drawable.dal_icon
            "ULDUM" -> R.drawable.uld_icon
            "DRAGONS" -> R.drawable.drg_icon
            "YEAR_OF_THE_DRAGON" -> R.drawable.drg_miniset_icon

            "SCHOLOMANCE" -> R.drawable.sch_icon


            "DEMON_HUNTER_INITIATE" -> R.drawable.dh_icon

            "BLACK_TEMPLE" -> R.drawable.bt_icon
            else -> R.drawable.base_icon
        }
    }

    companion object {
        /**
         * Built once when the companion object is initialised. Every id string is distinct, so
         * associateBy drops no entry. Example: fromString("13") gives GVG, and fromString("99")
         * gives null.
         */
        private val map = CardSet.values().associateBy(CardSet::enum)
        fun fromString(cardSet: String): CardSet? = map[cardSet]
    }
}
