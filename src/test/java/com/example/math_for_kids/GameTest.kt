/*
 * Drives the timed multiple-choice game screen through Robolectric, opening it from the home
 * screen and the operation menu for r1 values 1 to 4. Each test reads the shown question and works
 * out the expected value with rightAnswer. It then splits the nine number buttons into right and
 * wrong ones with buttonsWith, taps them, and checks the background drawables, the points text and
 * whether the screen finishes. Delayed effects happen only when advance idles the main looper for
 * a set time, so every check before an advance sees the state right after the tap.
 */
package com.example.math_for_kids

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GameTest {

    /**
     * The nine answer buttons of the game layout, in the order buttonsWith scans them.
     */
    private val buttons = listOf(R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7,
        R.id.num8, R.id.num9)

    /**
     * Each test gets a fresh game by going home, choosing operation r1 and tapping the menu's game
     * entry, so the game's intent is built by the app itself.
     */
    private fun open(r1: Int) = openFromHome(r1, R.id.goToGame1, game1_for_all::class.java)

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Compares backgrounds by the drawable resource they were made from, so a tap's colour change
     * can be checked by resource id.
     */
    private fun background(activity: Activity, id: Int) =
        shadowOf(activity.findViewById<View>(id).background).createdFromResId

    /**
     * Runs the main-thread work that falls due within the next millis, which is the only way the
     * delayed reset and finish callbacks run in these tests.
     */
    private fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The value of the shown question's answer; a quotient with more than one decimal is cut to four characters. */
    private fun rightAnswer(game: game1_for_all): Double {
        // The question must read like "7 x 3 = ?", with one character for the sign; any other form
        // makes matchEntire return null and the !! fails.
        val (a, sign, b) = Regex("(\\d+) (.) (\\d+) = \\?").matchEntire(text(game, R.id.question))!!.destructured
        val x = a.toDouble()
        val y = b.toDouble()
        // For ÷, 7 / 3 gives "2.3333333333333335", which the one-decimal pattern rejects, so it is
        // cut to "2.33". The quotient 7 / 2 gives "3.5" and 6 / 3 gives "2.0", and both are kept
        // whole.
        return when (sign) {
            "+" -> x + y
            "x" -> x * y
            "-" -> x - y
            else -> (x / y).toString().let { if (Regex("[0-9]+\\.[0-9]?").matches(it)) it else it.take(4) }.toDouble()
        }
    }

    /**
     * rightAnswer is recomputed for every button, so the question must not change while filtering;
     * with right = false it yields every button holding another value.
     */
    private fun buttonsWith(game: game1_for_all, right: Boolean) =
        buttons.filter { (text(game, it).toDouble() == rightAnswer(game)) == right }

    @Test
    fun aRightTapScoresAndBringsTheNextQuestion() {
        // Expected score after one right tap, indexed by r1 - 1: 20 for + and -, 50 for x, 80 for
        // ÷.
        val points = listOf(20, 50, 80, 20)
        for (r1 in 1..4) {
            val game = open(r1)
            val right = buttonsWith(game, right = true).first()
            game.findViewById<View>(right).performClick()
            assertEquals(R.drawable.background_game1_if_right, background(game, right))
            assertEquals(points[r1 - 1].toString(), text(game, R.id.userPoints))
            // After one second the tapped button is back to the plain number background, numbersD
            // holds 24 values, and a right answer is again among the buttons.
            advance(1000)
            assertEquals(R.drawable.background_game_numbers, background(game, right))
            assertEquals(24, game.numbersD.size)
            assertTrue(buttonsWith(game, right = true).isNotEmpty())
        }
    }

    @Test
    fun tapsWhileTheWinTimerRunsChangeNothing() {
        val game = open(1)
        val right = buttonsWith(game, right = true).first()
        // A second tap on the right button and a tap on a wrong one, both before the one-second
        // timer fires, must leave the score at 20, and five seconds later the game must still be
        // running.
        game.findViewById<View>(right).performClick()
        game.findViewById<View>(right).performClick()
        game.findViewById<View>(buttonsWith(game, right = false).first()).performClick()
        assertEquals("20", text(game, R.id.userPoints))
        advance(5000)
        assertFalse(game.isFinishing)
    }

    @Test
    fun aWrongTapShowsTheRightOneThenTheScoreScreenLeadsBack() {
        val game = open(2)
        // One right answer first, so the score screen later has 50 points to show.
        game.findViewById<View>(buttonsWith(game, right = true).first()).performClick()
        advance(1000)
        val right = buttonsWith(game, right = true).first()
        val wrong = buttonsWith(game, right = false).first()
        game.findViewById<View>(wrong).performClick()
        advance(1000)
        // One second after the wrong tap, both the wrong and the right button are marked, but the
        // score screen has not been started yet.
        assertEquals(R.drawable.background_game1_if_not, background(game, wrong))
        assertEquals(R.drawable.background_game1_if_right, background(game, right))
        assertNull(shadowOf(game).nextStartedActivity)
        // Four seconds after the wrong tap, the game has started the score screen and is
        // finishing.
        advance(3000)
        assertTrue(game.isFinishing)

        val over = follow(game, game_over::class.java)
        assertEquals("50", text(over, R.id.showUserPoint))
        assertEquals("\u27A0", text(over, R.id.back))
        // The back button starts the next screen with the same r1, 2 here, and closes the score
        // screen.
        over.findViewById<View>(R.id.back).performClick()
        assertEquals(2, shadowOf(over).nextStartedActivity.getIntExtra("r1", 0))
        assertTrue(over.isFinishing)
    }

    @Test
    fun theScoreScreenShowsMinusOneWithoutAScore() {
        // Built with no extras, the score screen shows -1 as its points.
        val over = Robolectric.buildActivity(game_over::class.java).setup().get()
        assertEquals("-1", text(over, R.id.showUserPoint))
    }

    @Test
    fun theRightAnswerIsAlwaysAmongTheNineAndOperandsSpanOneToTwelve() {
        for (r1 in 1..4) {
            val game = open(r1)
            val operands = mutableSetOf<Int>()
            // Across 300 new questions, every one must put its right value on some button, and
            // each value from 1 to 12 must appear at least once as n1 or n2.
            repeat(300) {
                game.getQuestion()
                // The question text is the failure message, so a failing draw names its question.
                assertTrue(text(game, R.id.question), buttonsWith(game, right = true).isNotEmpty())
                operands.add(game.n1)
                operands.add(game.n2)
            }
            assertEquals((1..12).toSet(), operands)
        }
    }

    @Test
    fun aSubtractionWhoseAnswerIsZeroScoresAsSubtraction() {
        val game = open(4)
        // Sets the expected result to 0 and puts 0 on the first button; tapping it must give the
        // 20 points of a right subtraction.
        game.resulte1 = 0
        game.findViewById<TextView>(R.id.num1).text = "0"
        game.findViewById<View>(R.id.num1).performClick()
        assertEquals("20", text(game, R.id.userPoints))
    }

    @Test
    fun toFixedCutsToTwoDecimalsAndKeepsShortOnes() {
        val game = open(3)
        // toFixed truncates rather than rounds: 2/3 gives 0.66 and not 0.67, values with at most
        // two decimals pass unchanged, and 1/156 drops to 0.0; the 0.0 delta demands exact
        // equality.
        assertEquals(0.66, game.toFixed(2.0 / 3), 0.0)
        assertEquals(2.33, game.toFixed(7.0 / 3), 0.0)
        assertEquals(3.5, game.toFixed(7.0 / 2), 0.0)
        assertEquals(12.0, game.toFixed(12.0), 0.0)
        assertEquals(0.0, game.toFixed(1.0 / 12 / 13), 0.0)
    }

    @Test
    fun anUnknownOperationShowsTheError() {
        // An intent with no r1 extra makes the game show its error toast during setup.
        val intent = Intent(RuntimeEnvironment.getApplication(), game1_for_all::class.java)
        Robolectric.buildActivity(game1_for_all::class.java, intent).setup()
        assertEquals("Errore", ShadowToast.getTextOfLatestToast())
    }
}
