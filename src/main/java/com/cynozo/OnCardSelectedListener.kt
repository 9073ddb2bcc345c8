/*
 * Reports a card pick along with the search text to keep; null keeps MainActivity's current query.
 */
package com.cynozo

interface OnCardSelectedListener{
    fun onCardSelected(savedSearch: CharSequence?)
}
