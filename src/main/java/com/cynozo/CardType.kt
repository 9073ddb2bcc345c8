package com.cynozo

enum class CardType(val enum: String) {
    INVALID("0"),
    GAME("1"),
    PLAYER("2"),
    HERO("3"),
    MINION("4"),
    SPELL("5"),
    ENCHANTMENT("6"),
    WEAPON("7"),
    ITEM("8"),
    TOKEN("9"),
    HERO_POWER("10"),
    BLANK("11"),
    GAME_MODE_BUTTON("12"),
    MOVE_MINION_HOVER_TARGET("22");

    companion object {
        /**
         * Keys are the numeric strings, so lookups need the exact text: "10" gives HERO_POWER,
         * "010" gives null.
         */
        private val map = values().associateBy { it.enum }

        // Looks up a card type by its numeric value as text, null if unknown
        fun fromString(cardType: String) = map[cardType]
    }
}
