package com.cynozo

import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView
import com.cynozo.stubs.Host
import com.cynozo.stubs.Speaker
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.ObjectInputStream
import java.time.Duration

/** MainActivity started against the stand-ins, with its card data loaded; the controller can recreate it. */
fun loadedController(): ActivityController<MainActivity> = Host.launch().also { Host.settle() }

fun loaded(): MainActivity = loadedController().get()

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

/** A card opened from its list, as a user opens it. */
fun openedController(name: String, listItem: Int = R.id.itemCards): ActivityController<MainActivity> = loadedController().also {
    it.get().navigate(listItem)
    it.get().tapRow(name)
}

fun opened(name: String, listItem: Int = R.id.itemCards): MainActivity = openedController(name, listItem).get()

/** Taps the button of a ProgressBarButton. */
fun MainActivity.tapInner(buttonId: Int) {
    findViewById<View>(buttonId).findViewById<Button>(R.id.button).performClick()
    Host.settle()
}

fun MainActivity.label(buttonId: Int) = findViewById<View>(buttonId).findViewById<Button>(R.id.button).text.toString()

/** Taps a sound button and lets its player prepare; returns the file it plays, or why it doesn't. */
fun MainActivity.play(buttonId: Int): String {
    var player: ShadowMediaPlayer? = null
    ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
    tapInner(buttonId)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Speaker.PREPARE_MS + 1L))
    Host.settle()
    val url = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(player!!.dataSource) as String
    return if (player!!.state == ShadowMediaPlayer.State.STARTED) url.removePrefix("https://media-store.example/") else "${player!!.state}: $url"
}

fun MainActivity.tapButton(buttonId: Int) {
    findViewById<Button>(buttonId).performClick()
    Host.settle()
}
