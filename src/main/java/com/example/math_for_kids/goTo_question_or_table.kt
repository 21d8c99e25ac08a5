/*
 * Acts as the hub for one operation. The "r1" code (1 to 4) picks the background drawable and the
 * symbol shown on the table button. The same code becomes the extra forwarded to whichever of
 * start_taple, questions or game1_for_all the user opens. An unknown code shows an error toast and
 * leaves the three buttons without click listeners. Button labels are set after the branch, so
 * they appear even when it fails, and the activity is not finished when it launches a target, so
 * back returns here.
 */
package com.example.math_for_kids

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

class goTo_question_or_table : AppCompatActivity() {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_to_question_or_table)

        // Defaults to -1 when the extra is missing, which falls through to the error branch below.
        val r1 = intent.getIntExtra("r1",-1)
        // Stays empty unless a branch sets it, so with an unknown code the table button ends up
        // with no text.
        var nr: String = ""

        // Any exception thrown while styling or wiring the buttons is shown as a toast with its
        // message rather than ending the activity. The label code after the try still runs.
        try {
            // Each branch repeats the same three listeners and differs only in background drawable
            // and symbol; code 1 comes from the plus button and shows +. A change to navigation
            // must be made in all four branches.
            if (r1 == 1){
                findViewById<ConstraintLayout>(R.id.home).setBackgroundResource(R.drawable.background_go_to_table_or_questions1)
                nr = "+"
                // Each listener reuses the captured r1, so the target screen receives the same
                // code this screen was started with.
                findViewById<TextView>(R.id.goToTable).setOnClickListener{
                    val intent = Intent(this, start_taple::class.java)
                    intent.putExtra("r1", r1)
                    startActivity(intent)
                }
                findViewById<TextView>(R.id.goToQuestion).setOnClickListener{
                    val intent = Intent(this, questions::class.java)
                    intent.putExtra("r1", r1)
                    startActivity(intent)
                }
                findViewById<TextView>(R.id.goToGame1).setOnClickListener{
                    val intent = Intent(this, game1_for_all::class.java)
                    intent.putExtra("r1", r1)
                    startActivity(intent)
                }
            }else if(r1 == 2){
                findViewById<ConstraintLayout>(R.id.home).setBackgroundResource(R.drawable.background_go_to_table_or_questions2)
                nr = "x"
                findViewById<TextView>(R.id.goToTable).setOnClickListener{
                    val intent = Intent(this, start_taple::class.java)
                    intent.putExtra("r1", r1)
                    startActivity(intent)
                }
                findViewById<TextView>(R.id.goToQuestion).setOnClickListener{
                    val intent = Intent(this, questions::class.java)
                    intent.putExtra("r1", r1)
                    startActivity(intent)
                }
                findViewById<TextView>(R.id.goToGame1).setOnClickListener{
                    val intent = Intent(this, game1_for_all::class.java)
                    intent.putExtra("r1", r1)
                    startActivity(intent)
                }
            }else if(r1 == 3){
                findViewById<ConstraintLayout>(R.id.home).setBackgroundResource(R.drawable.background_go_to_table_or_questions3)
                nr = "÷"
                findViewById<TextView>(R.id.goToTable).setOnClickListener{
                    val intent = Intent(this, start_taple::class.java)
                    intent.putExtra("r1", r1)
                    startActivity(intent)
                }
                findViewById<TextView>(R.id.goToQuestion).setOnClickListener{
                    val intent = Intent(this, questions::class.java)
                    intent.putExtra("r1", r1)
                    startActivity(intent)
                }
                findViewById<TextView>(R.id.goToGame1).setOnClickListener{
                    val intent = Intent(this, game1_for_all::class.java)
                    intent.putExtra("r1", r1)
                    startActivity(intent)
                }
            }else if(r1 == 4){
                findViewById<ConstraintLayout>(R.id.home).setBackgroundResource(R.drawable.background_go_to_table_or_questions4)
                nr = "-"
                findViewById<TextView>(R.id.goToTable).setOnClickListener{
                    val intent = Intent(this, start_taple::class.java)
                    intent.putExtra("r1", r1)
                    startActivity(intent)
                }
                findViewById<TextView>(R.id.goToQuestion).setOnClickListener{
                    val intent = Intent(this, questions::class.java)
                    intent.putExtra("r1", r1)
                    startActivity(intent)
                }
                findViewById<TextView>(R.id.goToGame1).setOnClickListener{
                    val intent = Intent(this, game1_for_all::class.java)
                    intent.putExtra("r1", r1)
                    startActivity(intent)
                }
            }else{
                Toast.makeText(this, "Errore 101 \"None\"", Toast.LENGTH_LONG).show()
            }
        }catch ( error: Exception){
            Toast.makeText(this, error.message, Toast.LENGTH_LONG).show()
        }

        findViewById<TextView>(R.id.goToTable).text = nr
        findViewById<TextView>(R.id.goToQuestion).text = "?"
        findViewById<TextView>(R.id.goToGame1).text = "	\uD83C\uDFAE"
    }

    //rate app and share app
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.share_and_rate, menu)
        return true
    }
    /**
     * Always returns true, whichever item was chosen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.rateUser ->{
                rate()
            }
            R.id.shareUser ->{
                share()
            }
        }
        return true
    }
    fun share(){
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "multiplication table app")
        sharingIntent.putExtra(Intent.EXTRA_TEXT,"multiplication table: https://play.google.com/store/apps/details?id=com.ICM.math_for_kids")
        sharingIntent.type = "text/plain"
        startActivity(Intent.createChooser(sharingIntent, ""))
    }
    /**
     * Falls back to the https listing address when launching the market scheme throws, for example
     * when no installed app handles it.
     */
    fun rate(){
        try {
            val uri = Uri.parse("market://details?id=com.ICM.math_for_kids")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            startActivity(goToMarket)
        }catch (e: Exception){
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ICM.math_for_kids")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            startActivity(goToMarket)
        }

    }
}
