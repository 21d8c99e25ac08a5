/*
 * Serves as the start screen. Each of four operation buttons opens goTo_question_or_table with an
 * Int extra "r1": 1 for plus, 2 for multi, 3 for division and 4 for mines. Later screens use that
 * code to pick their operation. An options menu offers rating and sharing, and the rate handler
 * opens a store link, falling back to a web link if the first launch throws.
 */
package com.example.math_for_kids

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    @SuppressLint("CutPasteId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Shared by all four listeners. Each listener assigns its own code just before putting it
        // into the intent, so the value sent never depends on an earlier click.
        var r1 = 0
        findViewById<TextView>(R.id.plus).setOnClickListener{
            r1 = 1
            val intent = Intent(this, goTo_question_or_table::class.java)
            intent.putExtra("r1", r1)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.multi).setOnClickListener{
            r1 = 2
            val intent = Intent(this, goTo_question_or_table::class.java)
            intent.putExtra("r1", r1)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.division).setOnClickListener{
            r1 = 3
            val intent = Intent(this, goTo_question_or_table::class.java)
            intent.putExtra("r1", r1)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.mines).setOnClickListener{
            r1 = 4
            val intent = Intent(this, goTo_question_or_table::class.java)
            intent.putExtra("r1", r1)
            startActivity(intent)
        }
    }
    //rate app and share app
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.share_and_rate, menu)
        return true
    }
    /**
     * Returns true for every item, including ones that match neither branch, so the menu event is
     * always reported as handled.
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
    /**
     * Sends plain text through ACTION_SEND. Wrapping it in a chooser lets the user pick the
     * receiving app each time.
     */
    fun share(){
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "multiplication table app")
        sharingIntent.putExtra(Intent.EXTRA_TEXT,"multiplication table: https://play.google.com/store/apps/details?id=com.ICM.math_for_kids")
        sharingIntent.type = "text/plain"
        startActivity(Intent.createChooser(sharingIntent, ""))
    }
    fun rate(){
        // If no app handles the market scheme, startActivity throws and the catch retries with the
        // https address of the same listing.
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
