/*
 * Maps rarity codes 0 to 5 to named levels; fromInt returns null for any other code.
 */
package com.cynozo

enum class Rarity (val enum: Int) {
    INVALID(0),
    COMMON(1),
    FREE(2),
    RARE(3),
    EPIC(4),
    LEGENDARY(5);

    companion object {
        private val map = values().associateBy(Rarity::enum)
        fun fromInt(rarity: Int) = map[rarity]
    }
}
