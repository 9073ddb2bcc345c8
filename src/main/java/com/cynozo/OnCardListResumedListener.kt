/*
 * Tells the host that a card list has resumed; MainActivity then restores navigation and search.
 */
package com.cynozo

interface OnCardListResumedListener{
    fun onCardListResumed()
}
