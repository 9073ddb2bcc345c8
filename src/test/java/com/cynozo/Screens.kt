package com.cynozo

import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.cynozo.stubs.Host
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
