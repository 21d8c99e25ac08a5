/*
 * Covers the per-operation menu and the times-table screen it opens. For r1 1 to 4 the menu,
 * reached as from the home screen, must show its background and entry labels, and each entry must
 * start its screen with the same r1. An r1 outside that range must only show an error. The table
 * test parses every line of the twelve column TextViews and recomputes each result, so it depends
 * on the exact tab, space and newline layout. Other tests check that pausing, resuming or
 * recreating adds no duplicate lines, and that a missing r1 leaves every column empty.
 */
package com.example.math_for_kids

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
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
class OperationMenuAndTableTest {

    /**
     * Operation signs indexed by r1 - 1, in the home screen's order.
     */
    private val signs = listOf("+", "x", "÷", "-")
    /**
     * The twelve table columns; column k + 1 holds the lines whose second operand is k + 1.
     */
    private val columns = listOf(R.id.number1, R.id.number2, R.id.number3, R.id.number4, R.id.number5, R.id.number6,
        R.id.number7, R.id.number8, R.id.number9, R.id.number10, R.id.number11, R.id.number12)

    @Test
    fun menuShowsTheOperationAndOpensItsThreeEntries() {
        val backgrounds = listOf(R.drawable.background_go_to_table_or_questions1, R.drawable.background_go_to_table_or_questions2,
            R.drawable.background_go_to_table_or_questions3, R.drawable.background_go_to_table_or_questions4)
        for (r1 in 1..4) {
            val menu = openMenu(r1)
            // Each operation has its own menu background, told apart by resource id.
            assertEquals(backgrounds[r1 - 1], shadowOf(menu.findViewById<View>(R.id.home).background).createdFromResId)
            assertEquals(signs[r1 - 1], menu.findViewById<TextView>(R.id.goToTable).text.toString())
            assertEquals("?", menu.findViewById<TextView>(R.id.goToQuestion).text.toString())
            assertEquals("\t\uD83C\uDFAE", menu.findViewById<TextView>(R.id.goToGame1).text.toString())
            val entries = mapOf(R.id.goToTable to start_taple::class.java, R.id.goToQuestion to questions::class.java,
                R.id.goToGame1 to game1_for_all::class.java)
            // All three entries are tapped on the same menu; each tap's intent is popped in turn
            // and must carry the same r1.
            for ((entry, screen) in entries) {
                menu.findViewById<View>(entry).performClick()
                val next = shadowOf(menu).nextStartedActivity
                assertEquals(screen.name, next.component!!.className)
                assertEquals(r1, next.getIntExtra("r1", 0))
            }
        }
    }

    @Test
    fun menuWithoutAnOperationShowsItsErrorAndOpensNothing() {
        // 5 lies past the four operations, so the menu must toast its error text.
        val intent = Intent(RuntimeEnvironment.getApplication(), goTo_question_or_table::class.java).putExtra("r1", 5)
        val menu = Robolectric.buildActivity(goTo_question_or_table::class.java, intent).setup().get()
        assertEquals("Errore 101 \"None\"", ShadowToast.getTextOfLatestToast())
        // After the error no entry may start a screen.
        for (entry in listOf(R.id.goToTable, R.id.goToQuestion, R.id.goToGame1)) menu.findViewById<View>(entry).performClick()
        assertNull(shadowOf(menu).nextStartedActivity)
    }

    /** Each column K holds "A op K = result" for A = 1..12, after one empty line; ÷ is cut by toFixed. */
    @Test
    fun tableFillsEachColumnWithItsSecondOperand() {
        // Matches one line such as tab, space, "12 x 7 = 84", space, tab; the result is any run of
        // non-space characters, so decimals and negatives parse.
        val line = Regex("\t (\\d+) (.) (\\d+) = (\\S+) \t")
        for (r1 in 1..4) {
            val table = openFromHome(r1, R.id.goToTable, start_taple::class.java)
            columns.forEachIndexed { k, id ->
                val text = table.findViewById<TextView>(id).text.toString()
                // Each column begins with an empty line followed by exactly twelve lines, one per
                // first operand; the trailing newline is dropped before splitting.
                assertTrue(text.startsWith("\n"))
                val lines = text.removePrefix("\n").removeSuffix("\n").split("\n")
                assertEquals(12, lines.size)
                lines.forEachIndexed { a, l ->
                    val (first, sign, second, result) = line.matchEntire(l)!!.destructured
                    assertEquals(listOf(a + 1, signs[r1 - 1], k + 1), listOf(first.toInt(), sign, second.toInt()))
                    // The exact value for first operand a + 1 and second operand k + 1, chosen by
                    // r1; for r1 = 4, a = 0 and k = 11 it is 1 - 12 = -11.
                    val exact = listOf(a + 1.0 + (k + 1), (a + 1.0) * (k + 1), (a + 1.0) / (k + 1), a + 1.0 - (k + 1))[r1 - 1]
                    // A quotient may only sit below the exact value by less than 0.01, so 7 ÷ 3
                    // passes as 2.33 but not as 2.34 or 2.3; the other operations must show the
                    // exact whole number.
                    if (r1 == 3) assertTrue(l, result.toDouble() <= exact && exact - result.toDouble() < 0.01)
                    else assertEquals(l, exact.toInt().toString(), result)
                }
            }
            // Samples indexed by r1 - 2 pin full line texts, and a whole quotient such as 12 ÷ 1
            // must keep its ".0".
            val shown = columns.joinToString("") { table.findViewById<TextView>(it).text.toString() }
            val samples = listOf("\t 12 x 7 = 84 \t", "\t 7 ÷ 3 = 2.33 \t", "\t 1 - 12 = -11 \t")
            if (r1 > 1) assertTrue(shown.contains(samples[r1 - 2]))
            if (r1 == 3) assertTrue(shown.contains("\t 12 ÷ 1 = 12.0 \t"))
        }
    }

    @Test
    fun tableShowsEachLineOnceWhenItIsShownAgain() {
        val intent = Intent(RuntimeEnvironment.getApplication(), start_taple::class.java).putExtra("r1", 2)
        val controller = Robolectric.buildActivity(start_taple::class.java, intent).setup()
        // Column 7 must hold 13 newlines, the leading one plus one per line, both after a pause
        // and resume and after a recreate, so lines written twice would be caught.
        controller.pause().resume()
        assertEquals(13, controller.get().findViewById<TextView>(R.id.number7).text.split("\n").size - 1)
        controller.recreate()
        assertEquals(13, controller.get().findViewById<TextView>(R.id.number7).text.split("\n").size - 1)
    }

    @Test
    fun tableWithoutAnOperationShowsItsErrorAndFillsNothing() {
        // Without any r1, the table toasts its error text and leaves every column empty.
        val table = Robolectric.buildActivity(start_taple::class.java).setup().get()
        assertEquals("حدث خطأما", ShadowToast.getTextOfLatestToast())
        assertTrue(columns.all { table.findViewById<TextView>(it).text.isEmpty() })
    }
}
