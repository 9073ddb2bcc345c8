package com.cynozo

import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView
import com.cynozo.stubs.Host
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ObjectInputStream

/** MainActivity started against the stand-ins, with its card data loaded. */
fun loaded(): MainActivity = Host.launch().get().also { Host.settle() }

/** The texts of the list shown, row by row. */
fun MainActivity.rows(textId: Int = R.id.cardTextView): List<String> {
    val list = findViewById<RecyclerView>(R.id.recyclerView)
    return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(textId).text.toString() }
}

fun MainActivity.navigate(itemId: Int) {
    findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = itemId
    Host.settle()
}

@Suppress("UNCHECKED_CAST")
fun MainActivity.cachedCards(): List<Card> = ObjectInputStream(openFileInput("card")).use { it.readObject() as List<Card> }

/** The options menu as the action bar holds it. */
val MainActivity.menu: Menu get() = findViewById<Toolbar>(android.support.v7.appcompat.R.id.action_bar).menu

fun MainActivity.tapMenuItem(itemId: Int) {
    menu.performIdentifierAction(itemId, 0)
    Host.settle()
}

fun MainActivity.tapRow(text: String, textId: Int = R.id.cardTextView) {
    val list = findViewById<RecyclerView>(R.id.recyclerView)
    (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(textId).text == text }.performClick()
    Host.settle()
}

fun latestPopup(): PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

/** Turns a switch of the filter popup on, as a user does from the filter menu item. */
fun MainActivity.switchOn(switchId: Int) {
    tapMenuItem(R.id.filter)
    latestPopup().contentView.findViewById<Switch>(switchId).isChecked = true
    Host.settle()
}
