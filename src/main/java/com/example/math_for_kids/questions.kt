/*
 * Runs an arithmetic drill where the integer extra "r1" picks addition (1), multiplication (2),
 * division (3) or subtraction (4). printNewNumber shows two operands from 1 to 12 and stores the
 * expected answer in resulte, or in resulteDouble for division. Keypad taps append characters to
 * userN and mirror it in the showNumbers view, whose text is what gets checked. The answer button
 * runs RightOrNot, which compares that text with the stored result, directly for whole-number
 * modes and through getResulte for division. It then calls win or lost, and both update the score
 * views and ask a new question.
 */
package com.example.math_for_kids

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.util.Random

// ACTIVITY CALLED FROM OTHER ACTIVITIES, HAS THE FUNCTION TO
// ANSWER ON THE (RANDOM) QUESTIONS WITH (RANDOM) NUMBERS X,+,-,\


@Suppress("DEPRECATION")
class questions : AppCompatActivity() {

    /**
     * Indices into numbersArray, not the operand values themselves; printNewNumber picks them anew
     * for each question.
     */
    var choseN1 : Int = 0
    var choseN2 : Int = 0

    var wrongCount :Int = 0
    /**
     * Operation mode read from the intent in onCreate; any value other than 1 to 4, including the
     * default -1, gives an error toast and no question.
     */
    var r1 = 0

    /**
     * Expected answer for modes 1, 2 and 4; mode 3 uses resulteDouble instead, so resulte keeps
     * its last value there.
     */
    var resulte : Int = 0
    var resulteDouble :Double = 0.0

    var rightCount = 0
    /**
     * Typed answer, kept equal to the showNumbers text by every key listener; cleared at the start
     * of RightOrNot.
     */
    var userN = ""
    var numbersArray = arrayListOf<Int>()
    var numbersArrayDouble = arrayListOf<Double>()

    var rightInARow = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questions)

        findViewById<TextView>(R.id.rightView).text = "✓ $rightCount"
        findViewById<TextView>(R.id.wrongView).text = "✗ $wrongCount "
        findViewById<TextView>(R.id.Del).text = "⌫"

        // Must be read before printNewNumber, which branches on r1 to build the question.
        this.r1 = intent.getIntExtra("r1",-1)

        printNewNumber()

        // The extra key depends on the mode: a decimal point for division, a minus sign for
        // subtraction (3 - 9 expects -6), and hidden otherwise.
        if (r1 == 3){
            findViewById<TextView>(R.id.dot).text = "."
            findViewById<TextView>(R.id.dot).visibility = View.VISIBLE
            findViewById<TextView>(R.id.dot).setOnClickListener {
                userN += "."
                findViewById<TextView>(R.id.showNumbers).text = userN
                playKeySound()
            }
        }else if (r1 ==4){
            findViewById<TextView>(R.id.dot).text = "-"
            findViewById<TextView>(R.id.dot).visibility = View.VISIBLE
            findViewById<TextView>(R.id.dot).setOnClickListener {
                userN += "-"
                findViewById<TextView>(R.id.showNumbers).text = userN
                playKeySound()
            }

        }else{
            findViewById<TextView>(R.id.dot).text = ""
            findViewById<TextView>(R.id.dot).visibility = View.GONE
        }

        findViewById<TextView>(R.id.zero).setOnClickListener {
            userN += "0"
            findViewById<TextView>(R.id.showNumbers).text = userN
            playKeySound()
        }

        findViewById<TextView>(R.id.one).setOnClickListener {
            userN += "1"
            findViewById<TextView>(R.id.showNumbers).text = userN
            playKeySound()
        }

        findViewById<TextView>(R.id.tow).setOnClickListener {
            userN += "2"
            findViewById<TextView>(R.id.showNumbers).text = userN
            playKeySound()
        }

        findViewById<TextView>(R.id.threa).setOnClickListener {
            userN += "3"
            findViewById<TextView>(R.id.showNumbers).text = userN
            playKeySound()
        }

        findViewById<TextView>(R.id.four).setOnClickListener {
            userN += "4"
            findViewById<TextView>(R.id.showNumbers).text = userN
            playKeySound()
        }

        findViewById<TextView>(R.id.five).setOnClickListener {
            userN += "5"
            findViewById<TextView>(R.id.showNumbers).text = userN
            playKeySound()
        }

        findViewById<TextView>(R.id.sex).setOnClickListener {
            userN += "6"
            findViewById<TextView>(R.id.showNumbers).text = userN
            playKeySound()
        }

        findViewById<TextView>(R.id.sven).setOnClickListener {
            userN += "7"
            findViewById<TextView>(R.id.showNumbers).text = userN
            playKeySound()
        }

        findViewById<TextView>(R.id.eight).setOnClickListener {
            userN += "8"
            findViewById<TextView>(R.id.showNumbers).text = userN
            playKeySound()
        }

        findViewById<TextView>(R.id.nine).setOnClickListener {
            userN += "9"
            findViewById<TextView>(R.id.showNumbers).text = userN
            playKeySound()
        }

        findViewById<TextView>(R.id.Del).setOnClickListener {
            // Deletion works on the displayed text and copies it back into userN, so both stay in
            // step; on an empty display nothing changes.
            if (findViewById<TextView>(R.id.showNumbers).text.toString().length >= 1) {

                userN =
                    findViewById<TextView>(R.id.showNumbers).text.toString().dropLast(1)

                findViewById<TextView>(R.id.showNumbers).text = userN
            }
        }

        // RightOrNot clears userN itself, and the display is cleared only afterwards here, so the
        // check still reads the typed text.
        findViewById<TextView>(R.id.joab).setOnClickListener {
            RightOrNot()
            findViewById<TextView>(R.id.showNumbers).text =""
        }

    }

    fun playKeySound() {
        try {
            // Builds an android.resource URI from the package name and the raw resource id of the
            // key sound.
            val sound = "android.resource://$packageName/raw/${R.raw.ball_sound_effect}"
            // A new player is created for every key press and released when its sound ends. If
            // playback fails, the error message is shown instead.
            MediaPlayer.create(this, Uri.parse(sound)).apply { setOnCompletionListener { it.release() } }.start()

        }catch (e :Exception){
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
        }

    }

    fun printNewNumber() {


        for (x in 1..12){
            numbersArray.add(x)
            numbersArrayDouble.add(x.toDouble())
        }


        // Both indices range over the whole list, which holds only the values 1 to 12, so each
        // operand is a number from 1 to 12 and the two may be equal.
        choseN1 = Random().nextInt(numbersArray.size)
        choseN2 = Random().nextInt(numbersArray.size)


        if (r1 == 1){

            findViewById<TextView>(R.id.Question).text =
                ("${numbersArray[this.choseN1]} + ${numbersArray[this.choseN2]} = ?")
            resulte = numbersArray[this.choseN1] + numbersArray[this.choseN2]

        }else if (r1 == 2) {

            findViewById<TextView>(R.id.Question).text =
                ("${numbersArray[this.choseN1]} x ${numbersArray[this.choseN2]} = ?")
            resulte = numbersArray[this.choseN1] * numbersArray[this.choseN2]

        }else if (r1 == 3) {

            findViewById<TextView>(R.id.Question).text =
                ("${numbersArray[this.choseN1]} ÷ ${numbersArray[this.choseN2]} = ?")

            // Dividing the Double copies keeps the fraction: 7 ÷ 3 gives 2.3333333333333335, where
            // Int division would give 2.
            resulteDouble = numbersArrayDouble[this.choseN1] /
                    numbersArrayDouble[this.choseN2]

        }else if (r1 == 4) {

            findViewById<TextView>(R.id.Question).text =
                ("${numbersArray[this.choseN1]} - ${numbersArray[this.choseN2]} = ?")
            resulte = numbersArray[this.choseN1] - numbersArray[this.choseN2]

        }else {
            // The question text is left unchanged, and RightOrNot then compares answers with
            // whatever resulte already holds.
            Toast.makeText(this, "Errore \"None\"", Toast.LENGTH_LONG).show()
        }

    }

    fun RightOrNot() {

        // Cleared before parsing, so even a wrong or failed check leaves the next entry starting
        // empty.
        userN = ""

        try {

            // An empty display is ignored, with no score change and no new question.
            if (findViewById<TextView>(R.id.showNumbers).text.isEmpty()) {

            }else if (r1 != 3){

                // toInt accepts a leading minus, so answers like -6 parse; a lone "-" or a number
                // beyond Int range throws and lands in the catch below, which shows the message
                // and keeps the same question.
                if (findViewById<TextView>(R.id.showNumbers).text.toString().toInt() == resulte) {
                    win()
                }else {
                    lost()
                }

            }else if (resulteDouble != 0.0){
                // Division answers go through getResulte, which accepts answers typed with fewer
                // decimals than the full quotient.
                if (getResulte(resulteDouble)){
                    win()
                }else{
                    lost()
                }
            }

        }catch (e :Exception){
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
        }
    }

    // Checks the typed answer against a division result; a shorter answer is
    // compared with the result cut down to the same number of characters
    fun getResulte(numbers :Double):Boolean {

        // Full Double text of the quotient, 2.3333333333333335 for 7 ÷ 3, which the typed answer
        // is matched against.
        val text = numbers.toString()
        val intRegex = Regex("[0-9]+\\.?")
        val doubleRegex = Regex("[0-9]+\\.0")
        val doubleRegex2 = Regex("[0-9]+\\.[0-9]+")

        // A whole number typed for a division, with or without a trailing point, is compared by
        // value. For 6 ÷ 3 the text "2.0" and the typed "2" or "2." all become 2.0.
        if (intRegex.matches(findViewById<TextView>(R.id.showNumbers).text.toString())){

            if (text.toDouble() != findViewById<TextView>(R.id.showNumbers).text.toString().toDouble()) {
                return false
            }
        }else if (doubleRegex.matches(text) && intRegex.matches(findViewById<TextView>(R.id.showNumbers).text.toString())){

            if (text.toDouble() != findViewById<TextView>(R.id.showNumbers).text.toString().toDouble()) {
                return false
            }
        }else if (doubleRegex2.matches(text)){

            // Typed answer shorter than the quotient text: the quotient is cut, not rounded, to
            // the same length. For 7 ÷ 3 and "2.33", 18 - 4 = 14 characters are dropped, giving
            // 2.33, a match; for 2 ÷ 3 the text 0.6666666666666666 cut to four characters is 0.66,
            // so "0.67" counts as wrong.
            if (text.length >= (findViewById<TextView>(R.id.showNumbers).text.toString().length + 1)){

                val rightNumber =
                    text.dropLast(
                        text.length -
                                findViewById<TextView>(R.id.showNumbers).text.toString().length
                    ).toDouble()
                if (rightNumber != findViewById<TextView>(R.id.showNumbers).text.toString().toDouble()) {
                    return false
                }
            }else if (text.length + 1 <= findViewById<TextView>(R.id.showNumbers).text.toString().length){
                return false
            }else if (text.length == findViewById<TextView>(R.id.showNumbers).text.toString().length){

                // Same length: compared by full value.
                if (text.toDouble() != findViewById<TextView>(R.id.showNumbers).text.toString().toDouble()) {
                    return false
                }
            }else {
                Toast.makeText(this, "Errore on print resulte", Toast.LENGTH_LONG).show()
            }

        }
        // Reaching here means no branch found a mismatch.
        return true
    }

    fun win() {

        rightCount += 1
        findViewById<TextView>(R.id.rightView).text = "✓ $rightCount"

        // rightInARow counts a run of right answers. On the fifth it shows a thumbs-up and starts
        // again from 1; lost() resets it to 1.
        if (rightInARow == 5) {
            Toast.makeText(this, "👍", Toast.LENGTH_LONG).show()
            // Set to 0 so the increment below brings the run back to 1.
            rightInARow = 0
        }

        rightInARow += 1
        // A right answer immediately replaces the question.
        printNewNumber()
    }

    fun lost() {

        wrongCount += 1
        findViewById<TextView>(R.id.wrongView).text = "✗ $wrongCount"
        // A wrong answer breaks the run, and a new question is asked without showing the right
        // result.
        rightInARow = 1

        printNewNumber()
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.share_and_rate, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.rateUser -> {
                rate()
            }
            R.id.shareUser -> {
                share()
            }
        }
        // Every item is reported as handled, including ones not matched above.
        return true
    }

    fun share() {

        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.putExtra(Intent.EXTRA_SUBJECT, "multiplication table app")
        share.putExtra(Intent.EXTRA_TEXT, "multiplication table: https://play.google.com/store/apps/details?id=com.example.math_for_kids")
        share.type = "text/plain"
        // The chooser lets the user pick which app sends the plain-text message with the store
        // link.
        startActivity(Intent.createChooser(share, ""))
    }

    fun rate() {
        // The market: scheme needs a store app; if none can handle it, startActivity throws and
        // the catch opens the same page over https instead.
        try {
            val uri = Uri.parse("market://details?id=com.example.math_for_kids")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            startActivity(goToMarket)
        }catch (e :Exception) {
            val uri =
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.math_for_kids")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            startActivity(goToMarket)
        }

    }

    override fun onStop() {
        super.onStop()

        // Once the screen is no longer visible the activity ends, so the scores and the current
        // question are not kept for a return.
        finish()
    }
}
