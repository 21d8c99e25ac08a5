/*
 * Checks what all six screens share; each one is opened straight from an intent with r1 = 1
 * instead of through the home screen. The screens map pairs each screen with a view that proves
 * its own layout was inflated. select builds a fake menu, lets the screen fill it and fires one
 * item, so the share and rate handlers run without a real action bar. The started intent is then
 * read from the activity's shadow.
 */
package com.example.math_for_kids

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu

/** What every screen shares: it opens from the app's intent, and its menu shares and rates. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Each screen with a view that only its own layout holds. */
    private val screens = mapOf(
        MainActivity::class.java to R.id.plus,
        goTo_question_or_table::class.java to R.id.home,
        start_taple::class.java to R.id.number1,
        questions::class.java to R.id.joab,
        game1_for_all::class.java to R.id.num1,
        game_over::class.java to R.id.showUserPoint,
    )

    /**
     * Every screen gets r1 = 1, so screens that read it open with addition.
     */
    private fun open(screen: Class<out Activity>): Activity =
        Robolectric.buildActivity(screen, Intent(app, screen).putExtra("r1", 1)).setup().get()

    private fun select(activity: Activity, id: Int) {
        val menu = RoboMenu(activity)
        // findItem only finds the item once onCreateOptionsMenu has inflated it into the fake
        // menu.
        activity.onCreateOptionsMenu(menu)
        activity.onOptionsItemSelected(menu.findItem(id))
    }

    @Test
    fun everyScreenIsDeclaredAndOpensWithItsLayout() {
        for ((screen, view) in screens) {
            // getActivityInfo throws when the screen is not in the manifest, so this also checks
            // that the screen is declared.
            assertNotNull(app.packageManager.getActivityInfo(ComponentName(app, screen), 0))
            assertNotNull(screen.simpleName, open(screen).findViewById<View>(view))
        }
    }

    @Test
    fun shareSendsTheStoreLinkThroughAChooser() {
        for (screen in screens.keys) {
            val activity = open(screen)
            select(activity, R.id.shareUser)
            val chooser = shadowOf(activity).nextStartedActivity
            // The chooser wraps the real intent, read back from EXTRA_INTENT; it must be a
            // plain-text send carrying the app's store page address.
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertEquals("text/plain", send.type)
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id="))
        }
    }

    @Test
    fun rateOpensTheStoreAppOrElseTheStorePage() {
        for (screen in screens.keys) {
            val activity = open(screen)
            select(activity, R.id.rateUser)
            // With handler checks off, rating starts the store-app address first.
            val market = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, market.action)
            assertTrue(market.dataString!!.startsWith("market://details?id="))
        }

        // No store app now: only a browser opens https addresses.
        val browser = ComponentName("browser", "browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        // From here on, starting an intent with no matching handler fails, so the store-app
        // address cannot be started and each screen must fall back to the web store page.
        shadowOf(app).checkActivities(true)
        for (screen in screens.keys) {
            val activity = open(screen)
            select(activity, R.id.rateUser)
            assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("https://play.google.com/store/apps/details?id="))
        }
    }
}
