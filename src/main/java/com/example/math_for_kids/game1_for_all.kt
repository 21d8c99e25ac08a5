/*
 * Runs one arithmetic quiz screen whose mode comes from the launching intent: 1 adds, 2
 * multiplies, 3 divides and 4 subtracts. getQuestion draws two operands from 1 to 12 and builds a
 * list of candidate answers with the right one at index 0. It then shows nine distinct candidates
 * on the tiles num1 to num9. A tap goes to RightOrNot, which compares the tile with the stored
 * answer, adds points and starts one of two seconds timers, while the flags right and not block
 * further taps. The win timer's onFinish clears right and asks the next question; the lost timer's
 * ticks paint the tapped tile and the right one, and its onFinish hands mode and score to
 * game_over.
 */
package com.example.math_for_kids

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.util.Random

/**
 * All quiz state lives in the mutable fields below, shared by getQuestion, RightOrNot, findRight
 * and the timer callbacks; nothing is saved, and onPause ends the screen.
 */
@Suppress("DEPRECATION")
class game1_for_all : AppCompatActivity() {

    /**
     * Operand pool: getQuestion adds 1 to 12 at the start of each question and clears it after the
     * tiles are filled.
     */
    var numbersIntArray = ArrayList<Int>()
    var numbersD = ArrayList<Double>()
    /**
     * Integer candidate answers for modes 1, 2 and 4. Index 0 always holds the right answer, which
     * the tile picking relies on, and each branch clears the list after use.
     */
    var no = ArrayList<Int>()
    /**
     * Division candidates, already cut by toFixed, with the right quotient at index 0.
     */
    var noD = ArrayList<Double>()

    /**
     * One-second timer started on a right answer; its onFinish loads the next question.
     */
    var getSecondWin = seconds(1000,1000)
    /**
     * Four-second timer started on a wrong answer; its ticks show the wrong and right tiles, and
     * its onFinish ends the game.
     */
    var getSecondLost = seconds(4000,1000)
    /**
     * Set to 1 on a wrong tap. While it is 1, taps are ignored and onTick paints the feedback. It
     * is not reset here, because the lost timer ends the activity.
     */
    var not = 0
    /**
     * Set to 1 on a right tap and back to 0 in onFinish before the next question, so taps are
     * blocked only during the one-second pause.
     */
    var right = 0
    /**
     * The tile last tapped; both timers change its background.
     */
    var tappedView: TextView? = null

    /**
     * chose1 to chose9 first hold the operand indices (chose1 and chose2 only). They are then
     * reused for the nine distinct candidate indices shown on num1 to num9.
     */
    var chose1 = 0
    var chose2 = 0
    var chose3 = 0
    var chose4 = 0
    var chose5 = 0
    var chose6 = 0
    var chose7 = 0
    var chose8 = 0
    var chose9 = 0
    /**
     * Right answer for modes 1, 2 and 4; RightOrNot and findRight compare tile values with it.
     */
    var resulte1 = 0
    /**
     * Exact quotient n1 / n2 for division. It is only ever compared after toFixed, the same cut
     * the tiles show.
     */
    var resulteD1 : Double = 0.0
    /**
     * resulteD2 to resulteD9 hold decoy quotients derived from resulteD1 in getQuestion.
     */
    var resulteD2 : Double = 0.0
    var resulteD3 : Double = 0.0
    var resulteD4 : Double = 0.0
    var resulteD5 : Double = 0.0
    var resulteD6 : Double = 0.0
    var resulteD7 : Double = 0.0
    var resulteD8 : Double = 0.0
    var resulteD9 : Double = 0.0
    var resulteD10 : Double = 0.0
    var resulteD11 : Double = 0.0
    var resulteD12 : Double = 0.0


    /**
     * Operands shown in the question text.
     */
    var n1 = 0
    var n2 = 0
    /**
     * Game mode read from the intent. It is -1 when the extra is missing, which getQuestion
     * answers with an error toast.
     */
    var r1 = 0

    /**
     * Running score. Each right answer adds 20, 50 or 80 by mode, and lost passes the total on.
     */
    var point = 0




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below, or those lookups find no views.
        setContentView(R.layout.activity_game1_for_all)
        try {
            r1 = intent.getIntExtra("r1",-1)
            // The score starts at 0 on every launch, since point is never restored.
            findViewById<TextView>(R.id.userPoints).text = point.toString()
            // getQuestion branches on r1, so it must run after the extra is read above.
            getQuestion()
            // Each tile passes itself to RightOrNot, which reads its text as the player's answer.
            findViewById<TextView>(R.id.num1).setOnClickListener {
                RightOrNot(findViewById(R.id.num1))
            }
            findViewById<TextView>(R.id.num2).setOnClickListener {
                RightOrNot(findViewById(R.id.num2))
            }
            findViewById<TextView>(R.id.num3).setOnClickListener {
                RightOrNot(findViewById(R.id.num3))
            }
            findViewById<TextView>(R.id.num4).setOnClickListener {
                RightOrNot(findViewById(R.id.num4))
            }
            findViewById<TextView>(R.id.num5).setOnClickListener {
                RightOrNot(findViewById(R.id.num5))
            }
            findViewById<TextView>(R.id.num6).setOnClickListener {
                RightOrNot(findViewById(R.id.num6))
            }
            findViewById<TextView>(R.id.num7).setOnClickListener {
                RightOrNot(findViewById(R.id.num7))
            }
            findViewById<TextView>(R.id.num8).setOnClickListener {
                RightOrNot(findViewById(R.id.num8))
            }
            findViewById<TextView>(R.id.num9).setOnClickListener {
                RightOrNot(findViewById(R.id.num9))
            }
        }catch (e:Exception ){
            // A setup error is shown as a toast, and the screen stays open with whatever was set
            // before it.
            Toast.makeText(this,e.message,Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Returns a random whole number from min to max, both ends included. For example,
     * randomInRange(1, 12) yields 1 to 12, because floor(random * 12 + 1) never reaches 13.
     */
    fun randomInRange(min:Int,max: Int) : Int{
        return Math.floor((Math.random() * ((max - min + 1)) + min )).toInt()
    }

    /**
     * Builds and shows one question for the current mode. Each branch fills a candidate list with
     * the right answer at index 0 and draws nine distinct indices until index 0 is among them. It
     * writes those values to num1 to num9, then clears the lists so the next call starts empty.
     * resulte1 or resulteD1 keeps the answer for RightOrNot and findRight.
     */
    @SuppressLint("SetTextI18n")
    fun getQuestion() {
        // The pool is rebuilt on every call because each branch clears it at the end.
        for (i in 1..12){
            numbersIntArray.add(i)
            numbersD.add(i.toDouble())
        }
        when {
            r1 == 1 -> {
                // nextInt(size) gives an index from 0 to 11, so in addition the operands range
                // over 1..12.
                chose1 = Random().nextInt(numbersIntArray.size)
                chose2 = Random().nextInt(numbersIntArray.size)
                // Index i holds value i + 1, so for example chose1 = 4 gives n1 = 5.
                n1 = numbersIntArray[chose1]
                n2 = numbersIntArray[chose2]
                resulte1= n1 + n2

                // The right sum goes at index 0, followed by 20 nearby decoys. Values can repeat:
                // resulte1 - 12 is added twice, and for 5 + 7 = 12 both resulte1 + 5 and resulte1
                // + n1 give 17. Two tiles can therefore show the same number, and RightOrNot
                // compares values, so either such tile counts as right.
                no.add(resulte1)
                no.add(resulte1 + 1)
                no.add(resulte1 + 3)
                no.add(resulte1 + 4)
                no.add(resulte1 + 5)
                no.add(resulte1 + 7)
                no.add(resulte1 + 9)
                no.add(resulte1 + 11)
                no.add(resulte1 + 12)
                no.add(resulte1 + n1)
                no.add(resulte1 - 1)
                no.add(resulte1 - 2)
                no.add(resulte1 - 4)
                no.add(resulte1 - 5)
                no.add(resulte1 - 6)
                no.add(resulte1 - 7)
                no.add(resulte1 - 12)
                no.add(resulte1 - 14)
                no.add(resulte1 - 12)
                no.add(resulte1 - 20)
                no.add(resulte1 - n2)

                // chose1 is drawn once and kept; only chose2 to chose9 are drawn again by the
                // outer loop.
                chose1 = Random().nextInt(no.size)
                // pick again until the right answer (index 0) is one of the nine
                do {
                    // Each draw repeats until it differs from every earlier pick, so the nine
                    // indices are distinct. With 21 entries there is always a free index.
                    do {
                        chose2 = Random().nextInt(no.size)
                    } while (chose2 == chose1)
                    do {
                        chose3 = Random().nextInt(no.size)
                    }while (chose3 == chose1 || chose3 == chose2)
                    do{
                        chose4 = Random().nextInt(no.size)
                    }while (chose4 == chose1 || chose4 == chose2 || chose4 == chose3)
                    do {
                        chose5 = Random().nextInt(no.size)
                    }while (chose5 == chose1 || chose5 == chose2 || chose5 == chose3 || chose5 == chose4)
                    do {
                        chose6 = Random().nextInt(no.size)
                    }while (chose6 == chose1 || chose6 == chose2 || chose6 == chose3 || chose6 == chose4 || chose6 == chose5)
                    do {
                        chose7 = Random().nextInt(no.size)
                    }while (chose7 == chose1 || chose7 == chose2 || chose7 == chose3 || chose7 == chose4 || chose7 == chose5|| chose7 == chose6)
                    do {
                        chose8 = Random().nextInt(no.size)
                    }while (chose8 == chose1 || chose8 == chose2 || chose8 == chose3 || chose8 == chose4 || chose8 == chose5|| chose8 == chose6|| chose8 == chose7)
                    do {
                        chose9 = Random().nextInt(no.size)
                    }while (chose9 == chose1 || chose9 == chose2 || chose9 == chose3 || chose9 == chose4 || chose9 == chose5|| chose9 == chose6|| chose9 == chose7|| chose9 == chose8)
                } while (chose1 != 0 && chose2 != 0 && chose3 != 0 && chose4 != 0 && chose5 != 0 && chose6 != 0 && chose7 != 0 && chose8 != 0 && chose9 != 0)

                findViewById<TextView>(R.id.question).text = "$n1 + $n2 = ?"
                // Each tile k shows no[chosek], so the right answer lands on whichever tile
                // received index 0.
                findViewById<TextView>(R.id.num1).text = no[chose1].toString()
                findViewById<TextView>(R.id.num2).text = no[chose2].toString()
                findViewById<TextView>(R.id.num3).text = no[chose3].toString()
                findViewById<TextView>(R.id.num4).text = no[chose4].toString()
                findViewById<TextView>(R.id.num5).text = no[chose5].toString()
                findViewById<TextView>(R.id.num6).text = no[chose6].toString()
                findViewById<TextView>(R.id.num7).text = no[chose7].toString()
                findViewById<TextView>(R.id.num8).text = no[chose8].toString()
                findViewById<TextView>(R.id.num9).text = no[chose9].toString()

                // Both lists must be cleared here, because the next call appends to them and index
                // 0 must again be the new answer.
                no.clear()
                numbersIntArray.clear()
                return

            }
            r1 == 2 -> {
                // nextInt(size) covers indices 0..11, so multiplication and division use operands
                // 1..12, as addition and subtraction do.
                chose1 = Random().nextInt(numbersIntArray.size)
                chose2 = Random().nextInt(numbersIntArray.size)
                n1 = numbersIntArray[chose1]
                n2 = numbersIntArray[chose2]
                // Products range from 1 to 144. For example, 7 x 8 = 56 gives decoys such as 57,
                // 58 and 61, with resulte1 - n1 = 49 and resulte1 - n2 = 48.
                resulte1= n1 * n2

                // There are twenty candidates with the right product at index 0. resulte1 - 12
                // appears twice, so one decoy value can fill two tiles, and small products give
                // negative decoys, for example 1 - 20 = -19.
                no.add(resulte1)
                no.add(resulte1 + 1)
                no.add(resulte1 + 2)
                no.add(resulte1 + 5)
                no.add(resulte1 + 6)
                no.add(resulte1 + 7)
                no.add(resulte1 + 12)
                no.add(resulte1 + 14)
                no.add(resulte1 + n1)
                no.add(resulte1 + n2)
                no.add(resulte1 - 1)
                no.add(resulte1 - 2)
                no.add(resulte1 - 4)
                no.add(resulte1 - 5)
                no.add(resulte1 - 12)
                no.add(resulte1 - 14)
                no.add(resulte1 - 12)
                no.add(resulte1 - 20)
                no.add(resulte1 - n1)
                no.add(resulte1 - n2)


                chose1 = Random().nextInt(no.size)
                // pick again until the right answer (index 0) is one of the nine
                do {
                    do {
                        chose2 = Random().nextInt(no.size)
                    } while (chose2 == chose1)
                    do {
                        chose3 = Random().nextInt(no.size)
                    }while (chose3 == chose1 || chose3 == chose2)
                    do{
                        chose4 = Random().nextInt(no.size)
                    }while (chose4 == chose1 || chose4 == chose2 || chose4 == chose3)
                    do {
                        chose5 = Random().nextInt(no.size)
                    }while (chose5 == chose1 || chose5 == chose2 || chose5 == chose3 || chose5 == chose4)
                    do {
                        chose6 = Random().nextInt(no.size)
                    }while (chose6 == chose1 || chose6 == chose2 || chose6 == chose3 || chose6 == chose4 || chose6 == chose5)
                    do {
                        chose7 = Random().nextInt(no.size)
                    }while (chose7 == chose1 || chose7 == chose2 || chose7 == chose3 || chose7 == chose4 || chose7 == chose5|| chose7 == chose6)
                    do {
                        chose8 = Random().nextInt(no.size)
                    }while (chose8 == chose1 || chose8 == chose2 || chose8 == chose3 || chose8 == chose4 || chose8 == chose5|| chose8 == chose6|| chose8 == chose7)
                    do {
                        chose9 = Random().nextInt(no.size)
                    }while (chose9 == chose1 || chose9 == chose2 || chose9 == chose3 || chose9 == chose4 || chose9 == chose5|| chose9 == chose6|| chose9 == chose7|| chose9 == chose8)
                } while (chose1 != 0 && chose2 != 0 && chose3 != 0 && chose4 != 0 && chose5 != 0 && chose6 != 0 && chose7 != 0 && chose8 != 0 && chose9 != 0)



                findViewById<TextView>(R.id.question).text = "$n1 x $n2 = ?"
                findViewById<TextView>(R.id.num1).text = no[chose1].toString()
                findViewById<TextView>(R.id.num2).text = no[chose2].toString()
                findViewById<TextView>(R.id.num3).text = no[chose3].toString()
                findViewById<TextView>(R.id.num4).text = no[chose4].toString()
                findViewById<TextView>(R.id.num5).text = no[chose5].toString()
                findViewById<TextView>(R.id.num6).text = no[chose6].toString()
                findViewById<TextView>(R.id.num7).text = no[chose7].toString()
                findViewById<TextView>(R.id.num8).text = no[chose8].toString()
                findViewById<TextView>(R.id.num9).text = no[chose9].toString()

                no.clear()
                numbersIntArray.clear()
                return
            }
            r1 == 3 -> {
                // Division runs inside its own try. If a parse error comes from toFixed, a toast
                // is shown and the method ends without filling the tiles.
                try {
                    chose1 = Random().nextInt(numbersIntArray.size)
                    chose2 = Random().nextInt(numbersIntArray.size)
                    n1 = numbersIntArray[chose1]
                    n2 = numbersIntArray[chose2]
                    // n2 is at least 1, so the quotient is finite; for example 7 / 4 = 1.75 and 2
                    // / 3 = 0.666….
                    resulteD1= n1.toDouble() / n2.toDouble()
                    // The decoys divide the quotient by n1, n2 or fixed divisors. For 2 ÷ 3,
                    // resulteD2 is 0.333… and resulteD3 is 0.222…, shown as 0.33 and 0.22. When n1
                    // equals n2, resulteD2 and resulteD3 are equal, so two tiles can match.
                    resulteD2 = resulteD1 / n1.toDouble()
                    resulteD3 = resulteD1 / n2.toDouble()
                    resulteD4 = resulteD1 / 2.3
                    resulteD5 = resulteD1 / 2.8
                    resulteD6 = resulteD1 / 3.0
                    resulteD7 = resulteD1 / 4.0
                    resulteD8 = resulteD1 / 5.5
                    resulteD9 = resulteD1 / 6.0

                    // Every candidate passes through toFixed before it is stored. For example,
                    // 0.666… is stored as 0.66, while 1.75 stays 1.75.
                    noD.add(toFixed(resulteD1))
                    noD.add(toFixed(resulteD1 + 1.0))
                    noD.add(toFixed(resulteD1 + 2.0))
                    noD.add(toFixed(resulteD1 + 4.0))
                    noD.add(toFixed(resulteD1 + 5.0))
                    noD.add(toFixed(resulteD1 + 7.0))
                    noD.add(toFixed(resulteD1 / 13.0))
                    noD.add(toFixed(resulteD2))
                    noD.add(toFixed(resulteD3))
                    noD.add(toFixed(resulteD4))
                    noD.add(toFixed(resulteD5))
                    noD.add(toFixed(resulteD6))
                    noD.add(toFixed(resulteD7))
                    noD.add(toFixed(resulteD8))
                    noD.add(toFixed(resulteD9))

                    // The list has fifteen entries, still enough for nine distinct picks.
                    chose1 = Random().nextInt(noD.size)
                    // pick again until the right answer (index 0) is one of the nine
                    do {
                        do {
                            chose2 = Random().nextInt(noD.size)
                        } while (chose2 == chose1)
                        do {
                            chose3 = Random().nextInt(noD.size)
                        }while (chose3 == chose1 || chose3 == chose2)
                        do{
                            chose4 = Random().nextInt(noD.size)
                        }while (chose4 == chose1 || chose4 == chose2 || chose4 == chose3)
                        do {
                            chose5 = Random().nextInt(noD.size)
                        }while (chose5 == chose1 || chose5 == chose2 || chose5 == chose3 || chose5 == chose4)
                        do {
                            chose6 = Random().nextInt(noD.size)
                        }while (chose6 == chose1 || chose6 == chose2 || chose6 == chose3 || chose6 == chose4 || chose6 == chose5)
                        do {
                            chose7 = Random().nextInt(noD.size)
                        }while (chose7 == chose1 || chose7 == chose2 || chose7 == chose3 || chose7 == chose4 || chose7 == chose5|| chose7 == chose6)
                        do {
                            chose8 = Random().nextInt(noD.size)
                        }while (chose8 == chose1 || chose8 == chose2 || chose8 == chose3 || chose8 == chose4 || chose8 == chose5|| chose8 == chose6|| chose8 == chose7)
                        do {
                            chose9 = Random().nextInt(noD.size)
                        }while (chose9 == chose1 || chose9 == chose2 || chose9 == chose3 || chose9 == chose4 || chose9 == chose5|| chose9 == chose6|| chose9 == chose7|| chose9 == chose8)
                    } while (chose1 != 0 && chose2 != 0 && chose3 != 0 && chose4 != 0 && chose5 != 0 && chose6 != 0 && chose7 != 0 && chose8 != 0 && chose9 != 0)


                    findViewById<TextView>(R.id.question).text = "$n1 ÷ $n2 = ?"
                    // The tile text is the stored Double's toString, which RightOrNot parses back
                    // to the same value for its == test.
                    findViewById<TextView>(R.id.num1).text = noD[chose1].toString()
                    findViewById<TextView>(R.id.num2).text = noD[chose2].toString()
                    findViewById<TextView>(R.id.num3).text = noD[chose3].toString()
                    findViewById<TextView>(R.id.num4).text = noD[chose4].toString()
                    findViewById<TextView>(R.id.num5).text = noD[chose5].toString()
                    findViewById<TextView>(R.id.num6).text = noD[chose6].toString()
                    findViewById<TextView>(R.id.num7).text = noD[chose7].toString()
                    findViewById<TextView>(R.id.num8).text = noD[chose8].toString()
                    findViewById<TextView>(R.id.num9).text = noD[chose9].toString()

                    noD.clear()
                    numbersIntArray.clear()
                    return
                }catch (e:Exception){
                    Toast.makeText(this,e.message,Toast.LENGTH_LONG).show()
                }
            }
            r1 == 4 -> {
                // As in addition, the operands come from 1..12. The difference can be zero or
                // negative; for example, 3 - 9 = -6.
                chose1 = Random().nextInt(numbersIntArray.size)
                chose2 = Random().nextInt(numbersIntArray.size)
                n1 = numbersIntArray[chose1]
                n2 = numbersIntArray[chose2]
                resulte1= n1 - n2

                // Twenty-one candidates, built as in addition. For 3 - 9 = -6 they include -5, -3
                // and -26.
                no.add(resulte1)
                no.add(resulte1 + 1)
                no.add(resulte1 + 3)
                no.add(resulte1 + 4)
                no.add(resulte1 + 5)
                no.add(resulte1 + 7)
                no.add(resulte1 + 9)
                no.add(resulte1 + 11)
                no.add(resulte1 + 12)
                no.add(resulte1 + n1)
                no.add(resulte1 - 1)
                no.add(resulte1 - 2)
                no.add(resulte1 - 4)
                no.add(resulte1 - 5)
                no.add(resulte1 - 6)
                no.add(resulte1 - 7)
                no.add(resulte1 - 12)
                no.add(resulte1 - 14)
                no.add(resulte1 - 12)
                no.add(resulte1 - 20)
                no.add(resulte1 - n2)


                chose1 = Random().nextInt(no.size)
                // pick again until the right answer (index 0) is one of the nine
                do {
                    do {
                        chose2 = Random().nextInt(no.size)
                    } while (chose2 == chose1)
                    do {
                        chose3 = Random().nextInt(no.size)
                    }while (chose3 == chose1 || chose3 == chose2)
                    do{
                        chose4 = Random().nextInt(no.size)
                    }while (chose4 == chose1 || chose4 == chose2 || chose4 == chose3)
                    do {
                        chose5 = Random().nextInt(no.size)
                    }while (chose5 == chose1 || chose5 == chose2 || chose5 == chose3 || chose5 == chose4)
                    do {
                        chose6 = Random().nextInt(no.size)
                    }while (chose6 == chose1 || chose6 == chose2 || chose6 == chose3 || chose6 == chose4 || chose6 == chose5)
                    do {
                        chose7 = Random().nextInt(no.size)
                    }while (chose7 == chose1 || chose7 == chose2 || chose7 == chose3 || chose7 == chose4 || chose7 == chose5|| chose7 == chose6)
                    do {
                        chose8 = Random().nextInt(no.size)
                    }while (chose8 == chose1 || chose8 == chose2 || chose8 == chose3 || chose8 == chose4 || chose8 == chose5|| chose8 == chose6|| chose8 == chose7)
                    do {
                        chose9 = Random().nextInt(no.size)
                    }while (chose9 == chose1 || chose9 == chose2 || chose9 == chose3 || chose9 == chose4 || chose9 == chose5|| chose9 == chose6|| chose9 == chose7|| chose9 == chose8)
                } while (chose1 != 0 && chose2 != 0 && chose3 != 0 && chose4 != 0 && chose5 != 0 && chose6 != 0 && chose7 != 0 && chose8 != 0 && chose9 != 0)


                findViewById<TextView>(R.id.question).text = "$n1 - $n2 = ?"
                findViewById<TextView>(R.id.num1).text = no[chose1].toString()
                findViewById<TextView>(R.id.num2).text = no[chose2].toString()
                findViewById<TextView>(R.id.num3).text = no[chose3].toString()
                findViewById<TextView>(R.id.num4).text = no[chose4].toString()
                findViewById<TextView>(R.id.num5).text = no[chose5].toString()
                findViewById<TextView>(R.id.num6).text = no[chose6].toString()
                findViewById<TextView>(R.id.num7).text = no[chose7].toString()
                findViewById<TextView>(R.id.num8).text = no[chose8].toString()
                findViewById<TextView>(R.id.num9).text = no[chose9].toString()

                no.clear()
                numbersIntArray.clear()
                return
            }
            else -> {
                // Reached for any r1 outside 1 to 4, including the -1 default. In that case no
                // question text or tile values are set.
                Toast.makeText(this,"Errore",Toast.LENGTH_SHORT).show()
            }
        }
    }
    // keeps the first four characters of a number with more than one decimal
    fun toFixed(number: Double): Double {
        // The cut works on the Double's decimal text, so it truncates rather than rounds. For
        // example, 0.6666… becomes 0.66, and 11.333… becomes 11.3 because the four characters
        // include both integer digits.
        var num = number.toString()
        // reg1 must match the whole string: digits, a point and at least one decimal. Text with a
        // sign or in exponent form does not match.
        val reg1 = Regex("[0-9]+\\.[0-9]+")
        // reg2 accepts at most one decimal, such as 1.5 or 12.0, and those values come back
        // unchanged.
        val reg2 = Regex("[0-9]+\\.[0-9]?")
        num = if (reg1.matches(num)){
            if (reg2.matches(num)){
                return num.toDouble()
            }else{
                // This is the number of trailing characters to drop so that four remain. For
                // 0.08333… the result is 0.08.
                val count = num.length - 4
                num.dropLast(count)
            }
        }else{
            ""
        }

        return num.toDouble()
    }



    /**
     * Judges one tap. It stores the tile and compares its text with the current answer. On a match
     * it paints the tile right, adds the mode's points and starts the win timer; otherwise it sets
     * not and starts the lost timer, which paints the feedback. Parse errors are shown as a toast.
     */
    @SuppressLint("SetTextI18n")
    fun RightOrNot(number: TextView) {
        // While the win or lost timer runs, the answer is already judged, so other taps are ignored.
        if (right == 1 || not == 1) return
        try {
            // tappedView must be set before either timer starts, because onTick and onFinish
            // dereference it with !!.
            tappedView = number
            // Modes 1, 2 and 4 compare whole numbers, so a difference of 0 is judged like any
            // other; division takes the Double branch.
            if (r1 != 3){
                // Integer modes put integer text on the tiles, so toInt parses them. Any tile
                // whose value equals resulte1 counts as right.
                if (number.text.toString().toInt() == resulte1){
                    right = 1
                    number.setBackgroundResource(R.drawable.background_game1_if_right)
                    // Addition and subtraction give 20 points and multiplication 50; division's 80
                    // is handled below.
                    if (r1 == 1 || r1 == 4){
                        winPlusOrMinus()
                    }else{
                        winMulti()
                    }
                    // right is set before the timer starts, so any tap before onFinish returns at
                    // the guard above.
                    getSecondWin.start()
                }else{
                    // not is set before the timer starts, so the timer's first onTick already
                    // paints the feedback.
                    not = 1
                    getSecondLost.start()
                }
            }else{
                // The tile holds a toFixed value, so the answer is cut the same way before ==. For
                // 2 ÷ 3 this compares 0.66 with 0.66, not with 0.666….
                if (number.text.toString().toDouble() == toFixed(resulteD1)){
                    right = 1
                    number.setBackgroundResource(R.drawable.background_game1_if_right)
                    winD()
                    getSecondWin.start()
                }else{
                    not = 1
                    getSecondLost.start()
                }
            }
        }catch (e:Exception){
            Toast.makeText(this,e.message,Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Adds 20 and shows the new score; called for modes 1 and 4.
     */
    @SuppressLint("SetTextI18n")
    fun winPlusOrMinus(){
        point += 20
        findViewById<TextView>(R.id.userPoints).text = point.toString()
    }
    /**
     * Adds 50 and shows the new score; called for mode 2.
     */
    @SuppressLint("SetTextI18n")
    fun winMulti(){
        point += 50
        findViewById<TextView>(R.id.userPoints).text = point.toString()
    }
    /**
     * Adds 80 and shows the new score; called for division.
     */
    @SuppressLint("SetTextI18n")
    fun winD(){
        point += 80
        findViewById<TextView>(R.id.userPoints).text = point.toString()
    }
    /**
     * Hands mode and score to game_over and finishes this activity, so Back does not return to the
     * ended game. It is called only from a timer's onFinish when right is 0.
     */
    fun lost(){
        val intent = Intent(this, game_over::class.java)
        intent.putExtra("r1",r1)
        intent.putExtra("point",point)
        startActivity(intent)
        finish()
    }

    /**
     * Paints the tile that holds the right answer, checking num1 to num9 in order and stopping at
     * the first match, so only one tile is marked even when a value repeats. It runs on each tick
     * of the lost timer, and each run sets the same background again.
     */
    @SuppressLint("SetTextI18n")
    fun findRight() {
        if (r1 != 3){
            if (r1 == 4){
                if (findViewById<TextView>(R.id.num1).text.toString().toInt() == resulte1){
                    findViewById<TextView>(R.id.num1).setBackgroundResource(R.drawable.background_game1_if_right)
                }else{
                    if (findViewById<TextView>(R.id.num2).text.toString().toInt() == resulte1){
                        findViewById<TextView>(R.id.num2).setBackgroundResource(R.drawable.background_game1_if_right)
                    }else{
                        if (findViewById<TextView>(R.id.num3).text.toString().toInt() == resulte1){
                            findViewById<TextView>(R.id.num3).setBackgroundResource(R.drawable.background_game1_if_right)
                        }else{
                            if (findViewById<TextView>(R.id.num4).text.toString().toInt() == resulte1){
                                findViewById<TextView>(R.id.num4).setBackgroundResource(R.drawable.background_game1_if_right)
                            }else{
                                if (findViewById<TextView>(R.id.num5).text.toString().toInt() == resulte1){
                                    findViewById<TextView>(R.id.num5).setBackgroundResource(R.drawable.background_game1_if_right)
                                }else{
                                    if (findViewById<TextView>(R.id.num6).text.toString().toInt() == resulte1){
                                        findViewById<TextView>(R.id.num6).setBackgroundResource(R.drawable.background_game1_if_right)
                                    }else{
                                        if (findViewById<TextView>(R.id.num7).text.toString().toInt() == resulte1){
                                            findViewById<TextView>(R.id.num7).setBackgroundResource(R.drawable.background_game1_if_right)
                                        }else{
                                            if (findViewById<TextView>(R.id.num8).text.toString().toInt() == resulte1){
                                                findViewById<TextView>(R.id.num8).setBackgroundResource(R.drawable.background_game1_if_right)
                                            }else{
                                                if (findViewById<TextView>(R.id.num9).text.toString().toInt() == resulte1){
                                                    findViewById<TextView>(R.id.num9).setBackgroundResource(R.drawable.background_game1_if_right)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // This chain runs for modes 1, 2 and 4 alike; for subtraction it follows the chain
            // above and finds the same tile.
            if (findViewById<TextView>(R.id.num1).text.toString().toInt() == resulte1){
                findViewById<TextView>(R.id.num1).setBackgroundResource(R.drawable.background_game1_if_right)
            }else{
                if (findViewById<TextView>(R.id.num2).text.toString().toInt() == resulte1){
                    findViewById<TextView>(R.id.num2).setBackgroundResource(R.drawable.background_game1_if_right)
                }else{
                    if (findViewById<TextView>(R.id.num3).text.toString().toInt() == resulte1){
                        findViewById<TextView>(R.id.num3).setBackgroundResource(R.drawable.background_game1_if_right)
                    }else{
                        if (findViewById<TextView>(R.id.num4).text.toString().toInt() == resulte1){
                            findViewById<TextView>(R.id.num4).setBackgroundResource(R.drawable.background_game1_if_right)
                        }else{
                            if (findViewById<TextView>(R.id.num5).text.toString().toInt() == resulte1){
                                findViewById<TextView>(R.id.num5).setBackgroundResource(R.drawable.background_game1_if_right)
                            }else{
                                if (findViewById<TextView>(R.id.num6).text.toString().toInt() == resulte1){
                                    findViewById<TextView>(R.id.num6).setBackgroundResource(R.drawable.background_game1_if_right)
                                }else{
                                    if (findViewById<TextView>(R.id.num7).text.toString().toInt() == resulte1){
                                        findViewById<TextView>(R.id.num7).setBackgroundResource(R.drawable.background_game1_if_right)
                                    }else{
                                        if (findViewById<TextView>(R.id.num8).text.toString().toInt() == resulte1){
                                            findViewById<TextView>(R.id.num8).setBackgroundResource(R.drawable.background_game1_if_right)
                                        }else{
                                            if (findViewById<TextView>(R.id.num9).text.toString().toInt() == resulte1){
                                                findViewById<TextView>(R.id.num9).setBackgroundResource(R.drawable.background_game1_if_right)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }else {
            // Division compares the parsed tile values with toFixed(resulteD1), the same way
            // RightOrNot judged the tap.
            if (findViewById<TextView>(R.id.num1).text.toString().toDouble() == toFixed(resulteD1)){
                findViewById<TextView>(R.id.num1).setBackgroundResource(R.drawable.background_game1_if_right)
            }else{
                if (findViewById<TextView>(R.id.num2).text.toString().toDouble() == toFixed(resulteD1)){
                    findViewById<TextView>(R.id.num2).setBackgroundResource(R.drawable.background_game1_if_right)
                }else{
                    if (findViewById<TextView>(R.id.num3).text.toString().toDouble() == toFixed(resulteD1)){
                        findViewById<TextView>(R.id.num3).setBackgroundResource(R.drawable.background_game1_if_right)
                    }else{
                        if (findViewById<TextView>(R.id.num4).text.toString().toDouble() == toFixed(resulteD1)){
                            findViewById<TextView>(R.id.num4).setBackgroundResource(R.drawable.background_game1_if_right)
                        }else{
                            if (findViewById<TextView>(R.id.num5).text.toString().toDouble() == toFixed(resulteD1)){
                                findViewById<TextView>(R.id.num5).setBackgroundResource(R.drawable.background_game1_if_right)
                            }else{
                                if (findViewById<TextView>(R.id.num6).text.toString().toDouble() == toFixed(resulteD1)){
                                    findViewById<TextView>(R.id.num6).setBackgroundResource(R.drawable.background_game1_if_right)
                                }else{
                                    if (findViewById<TextView>(R.id.num7).text.toString().toDouble() == toFixed(resulteD1)){
                                        findViewById<TextView>(R.id.num7).setBackgroundResource(R.drawable.background_game1_if_right)
                                    }else{
                                        if (findViewById<TextView>(R.id.num8).text.toString().toDouble() == toFixed(resulteD1)){
                                            findViewById<TextView>(R.id.num8).setBackgroundResource(R.drawable.background_game1_if_right)
                                        }else{
                                            if (findViewById<TextView>(R.id.num9).text.toString().toDouble() == toFixed(resulteD1)){
                                                findViewById<TextView>(R.id.num9).setBackgroundResource(R.drawable.background_game1_if_right)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Adds the share and rate entries from the share_and_rate menu.
        menuInflater.inflate(R.menu.share_and_rate,menu)
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.rateUser -> {
                rate()
            }
            R.id.shareUser -> {
                share()
            }
        }
        // Returns true for every item, whether it was handled or not.
        return true
    }
    /**
     * Sends a fixed plain-text subject and message through the system chooser, which has an empty
     * title.
     */
    fun share() {
        val txtSubject = "multiplication table app"
        val txtText = "multiplication table: https://play.google.com/store/apps/details?id=com.ICM.math_for_kids"
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_SUBJECT, txtSubject)
        intent.putExtra(Intent.EXTRA_TEXT, txtText)
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent,""))
    }
    fun rate() {
        // Tries the store's market scheme first. If startActivity throws, for example
        // ActivityNotFoundException when no app handles that scheme, the catch opens the same page
        // over https.
        try {
            val uri = Uri.parse("market://details?id=com.ICM.math_for_kids")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            startActivity(intent)
        }catch (e: Exception){
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ICM.math_for_kids")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            startActivity(intent)
        }
    }
    /**
     * A CountDownTimer bound to this activity, so its callbacks read and change right, not and
     * tappedView. Both timers use this class and tell a win from a loss by those flags, not by
     * which instance fired.
     */
    inner class seconds(allSecond:Long, second:Long) : CountDownTimer(allSecond,second){
        /**
         * Ticks come about once per interval, the first right after start. On a loss each tick
         * repaints the tapped tile as wrong and calls findRight. On a win not is 0, so the ticks
         * do nothing.
         */
        override fun onTick(millisUntilFinished: Long) {
            if (not == 1){
                tappedView!!.setBackgroundResource(R.drawable.background_game1_if_not)
                findRight()
            }
        }

        override fun onFinish() {
            // right is 1 only after a correct tap, so this branch belongs to the win timer; the
            // lost timer finds right at 0 and ends the game.
            if (right == 1){
                // Only the tapped tile is reset, because it is the only tile the win path painted.
                tappedView!!.setBackgroundResource(R.drawable.background_game_numbers)
                // right is cleared before getQuestion so taps on the new tiles are accepted.
                right = 0
                getQuestion()
            }else{
                lost()
            }

        }
    }


    override fun onPause() {
        super.onPause()
        // Cancelling both timers stops a pending onFinish from loading a question or opening
        // game_over after the screen is left. finish then closes the screen, so leaving it ends
        // the game.
        getSecondWin.cancel()
        getSecondLost.cancel()
        finish()
    }
}
