/*
 * A serializable holder for a card list that starts empty and is replaced whole.
 */
package com.cynozo

import java.io.Serializable

class CardList : Serializable {
        var cardList = listOf<Card>()
}
