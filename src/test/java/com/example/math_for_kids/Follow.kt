package com.example.math_for_kids

import android.app.Activity
import android.view.View
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Opens the screen that [from] has just started, from the intent that it sent. */
fun <T : Activity> follow(from: Activity, screen: Class<T>): T {
    // nextStartedActivity removes the intent it returns, so each start can be followed only once.
    // A null here means [from] started nothing.
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(screen.name, intent.component!!.className)
    // Building from the sent intent keeps its extras, such as "r1".
    return Robolectric.buildActivity(screen, intent).setup().get()
}

/** Taps the home screen's operation r1 (1 +, 2 x, 3 ÷, 4 -) and opens its menu. */
fun openMenu(r1: Int): goTo_question_or_table {
    val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The list order fixes what r1 means, so it must match the home screen's own 1..4 order.
    home.findViewById<View>(listOf(R.id.plus, R.id.multi, R.id.division, R.id.mines)[r1 - 1]).performClick()
    return follow(home, goTo_question_or_table::class.java)
}

/** Opens the menu of operation r1, then taps its [entry]. */
fun <T : Activity> openFromHome(r1: Int, entry: Int, screen: Class<T>): T {
    val menu = openMenu(r1)
    menu.findViewById<View>(entry).performClick()
    return follow(menu, screen)
}
