/*
 * Tests the typed-answer quiz screen, reached from home through the menu's question entry. Answers
 * are entered key by key through type and submitted with the joab button. rightAnswer rebuilds the
 * expected text from the question currently shown, so every submit is checked against a freshly
 * read question. The tests cover the right and wrong counters, the typed-text view, the key sound
 * players, division judging through getResulte, the five-in-a-row toast, and empty or sign-only
 * input, each on its own screen instance.
 */
package com.example.math_for_kids

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class QuestionsTest {

    /**
     * Digit keys indexed by value, so digits[c - '0'] maps a typed character to its key.
     */
    private val digits = listOf(R.id.zero, R.id.one, R.id.tow, R.id.threa, R.id.four, R.id.five, R.id.sex, R.id.sven,
        R.id.eight, R.id.nine)

    private fun open(r1: Int) = openFromHome(r1, R.id.goToQuestion, questions::class.java)

    private fun text(activity: questions, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun type(activity: questions, answer: String) {
        // Any non-digit character taps the dot key, which shows "." for ÷ and "-" for subtraction.
        for (c in answer) activity.findViewById<View>(if (c.isDigit()) digits[c - '0'] else R.id.dot).performClick()
    }

    /**
     * An empty typed string submits with nothing entered.
     */
    private fun answer(activity: questions, typed: String) {
        type(activity, typed)
        activity.findViewById<View>(R.id.joab).performClick()
    }

    /** The right answer to the shown question; a division's is its quotient cut to four characters. */
    private fun rightAnswer(activity: questions): String {
        val (a, sign, b) = Regex("(\\d+) (.) (\\d+) = \\?").matchEntire(text(activity, R.id.Question))!!.destructured
        val x = a.toInt()
        val y = b.toInt()
        // A whole quotient gives the plain integer, for example 6 ÷ 3 gives "2". Otherwise the
        // quotient's text is cut to four characters, so 7 ÷ 3 gives "2.33" and 7 ÷ 2 gives "3.5".
        return when (sign) {
            "+" -> "${x + y}"
            "x" -> "${x * y}"
            "-" -> "${x - y}"
            else -> if (x % y == 0) "${x / y}" else (x.toDouble() / y).toString().take(4)
        }
    }

    @Test
    fun typedAnswersAreJudgedAndCountedForEachOperation() {
        listOf("+", "x", "÷", "-").forEachIndexed { i, sign ->
            val activity = open(i + 1)
            // Both operands must lie from 1 to 12, and \Q…\E keeps a sign such as + from acting as
            // a regex operator.
            assertTrue(text(activity, R.id.Question).matches(Regex("([1-9]|1[0-2]) \\Q$sign\\E ([1-9]|1[0-2]) = \\?")))
            answer(activity, rightAnswer(activity))
            // A right answer raises only the right counter and clears the typed text; adding a 1
            // makes the next answer wrong, which raises only the trimmed wrong counter.
            assertEquals("✓ 1", text(activity, R.id.rightView))
            assertEquals("", text(activity, R.id.showNumbers))
            answer(activity, rightAnswer(activity) + "1")
            assertEquals("✗ 1", text(activity, R.id.wrongView).trim())
            assertEquals("✓ 1", text(activity, R.id.rightView))
            // printNewNumber ran once at the start and once after each answer.
            assertEquals(36, activity.numbersArray.size)
        }
    }

    @Test
    fun keysTypeDeleteAndPlayTheSound() {
        val app = RuntimeEnvironment.getApplication()
        // Registers the key sound's resource address with the fake media player as a 100 ms clip
        // and records every player the screen creates, so key presses can be counted as players.
        val sound = Uri.parse("android.resource://${app.packageName}/raw/${R.raw.ball_sound_effect}")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), ShadowMediaPlayer.MediaInfo(100, 0))
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }

        // The extra key for each operation: hidden for + and x, "." for ÷, "-" for -.
        val extraKey = listOf(null, null, ".", "-")
        for (r1 in 1..4) {
            val activity = open(r1)
            val dot = activity.findViewById<TextView>(R.id.dot)
            assertEquals(if (extraKey[r1 - 1] == null) View.GONE else View.VISIBLE, dot.visibility)
            players.clear()
            type(activity, "0123456789")
            extraKey[r1 - 1]?.let { dot.performClick() }
            assertEquals("0123456789" + (extraKey[r1 - 1] ?: ""), text(activity, R.id.showNumbers))
            // Each typed character must start one player; after 100 ms of looper time every player
            // must be in END, meaning it was released after playing.
            assertEquals(text(activity, R.id.showNumbers).length, players.size)
            assertTrue(players.all { it.state == ShadowMediaPlayer.State.STARTED })
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertTrue(players.all { it.state == ShadowMediaPlayer.State.END })
            // Delete drops the last character, leaving nine digits, or all ten digits when the
            // extra key was typed last.
            activity.findViewById<View>(R.id.Del).performClick()
            assertEquals("0123456789".take(if (extraKey[r1 - 1] == null) 9 else 10), text(activity, R.id.showNumbers))
        }
        assertEquals("⌫", text(open(1), R.id.Del))
    }

    @Test
    fun divisionAnswersAreJudgedByValueOrByTheCutQuotient() {
        val activity = open(3)
        // Sets the typed text directly and asks getResulte whether it matches the given quotient,
        // bypassing the keys.
        fun judged(quotient: Double, typed: String): Boolean {
            activity.findViewById<TextView>(R.id.showNumbers).text = typed
            return activity.getResulte(quotient)
        }
        // A whole quotient accepts "2" and "2.0"; otherwise only the quotient cut to two decimals
        // passes, so 7/3 takes 2.33 but not 2.34, and 7/2 takes 3.5 but neither 3.51 nor 3.4.
        assertTrue(judged(6.0 / 3, "2"))
        assertFalse(judged(7.0 / 3, "2"))
        assertTrue(judged(6.0 / 3, "2.0"))
        assertTrue(judged(7.0 / 3, "2.33"))
        assertFalse(judged(7.0 / 3, "2.34"))
        assertTrue(judged(7.0 / 2, "3.5"))
        assertFalse(judged(7.0 / 2, "3.51"))
        assertFalse(judged(7.0 / 2, "3.4"))
    }

    @Test
    fun theFifthRightAnswerInARowGetsAThumbsUpAlsoAfterAMistake() {
        val activity = open(2)
        // In each round the thumbs-up toast must appear on the fifth right answer and not before;
        // between rounds, one right and one wrong answer break the run.
        repeat(2) { round ->
            repeat(4) {
                answer(activity, rightAnswer(activity))
                assertNotEquals("👍", ShadowToast.getTextOfLatestToast())
            }
            answer(activity, rightAnswer(activity))
            assertEquals("👍", ShadowToast.getTextOfLatestToast())
            ShadowToast.reset()
            if (round == 0) {
                answer(activity, rightAnswer(activity))
                answer(activity, rightAnswer(activity) + "1")
            }
        }
        // Right answers: 5 + 1 + 5 = 11, with the wrong one left out.
        assertEquals("✓ 11", text(activity, R.id.rightView))
    }

    @Test
    fun aSubtractionWhoseAnswerIsZeroIsRight() {
        val activity = open(4)
        // With the expected result forced to 0, typing 0 must count as right and leave the wrong
        // counter at 0.
        activity.resulte = 0
        answer(activity, "0")
        assertEquals("✓ 1", text(activity, R.id.rightView))
        assertEquals("✗ 0", text(activity, R.id.wrongView).trim())
    }

    @Test
    fun anEmptyAnswerIsIgnoredAndALoneSignShowsTheParseError() {
        val activity = open(4)
        val question = text(activity, R.id.Question)
        // Submitting nothing shows no toast; a lone "-" shows an error quoting it, and neither
        // submit replaces the question or changes a counter.
        answer(activity, "")
        assertNull(ShadowToast.getTextOfLatestToast())
        answer(activity, "-")
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"-\""))
        assertEquals(question, text(activity, R.id.Question))
        assertEquals(listOf("✓ 0", "✗ 0"), listOf(text(activity, R.id.rightView), text(activity, R.id.wrongView).trim()))
    }
}
