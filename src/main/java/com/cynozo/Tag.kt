/*
 * Pairs eight card fields with numeric tag codes held as strings.
 */
package com.cynozo

enum class Tag(val enum: String) {
    CARDNAME("185"),
    CARDTEXT("184"),
    FLAVORTEXT("351"),
    CARD_SET("183"),
    COLLECTIBLE("321"),
    CLASS("199"),
    CARDTYPE("202"),
    RARITY("203")
}
