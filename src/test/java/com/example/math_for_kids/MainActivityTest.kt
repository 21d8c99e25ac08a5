/*
 * Checks the way into the app. The manifest's launch intent must resolve to MainActivity, whose
 * four operation buttons read +, x, ÷ and - in that order. Tapping each button must start the
 * operation menu with r1 set to the button's position counted from 1, the numbering every other
 * test passes as r1.
 */
package com.example.math_for_kids

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** Starts the manifest's launcher as the device would, then taps each operation. */
    @Test
    fun launcherShowsTheOperationsAndEachOpensItsMenu() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the package manager, so the manifest's launcher entry
        // itself is what gets checked.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        assertEquals(MainActivity::class.java, activity.javaClass)

        val ids = listOf(R.id.plus, R.id.multi, R.id.division, R.id.mines)
        assertEquals(listOf("+", "x", "÷", "-"), ids.map { activity.findViewById<TextView>(it).text.toString() })
        ids.forEachIndexed { i, id ->
            activity.findViewById<TextView>(id).performClick()
            // nextStartedActivity removes the intent it returns, so each tap is matched with its
            // own intent.
            val next: Intent = shadowOf(activity).nextStartedActivity
            assertEquals(goTo_question_or_table::class.java.name, next.component!!.className)
            assertEquals(i + 1, next.getIntExtra("r1", 0))
        }
    }
}
