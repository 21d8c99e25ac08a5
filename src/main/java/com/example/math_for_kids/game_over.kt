/*
 * Shows the score passed in the "point" extra and offers a back button that reopens
 * goTo_question_or_table with the same "r1" operation code it received. Both extras default to -1
 * when absent, so a missing score is shown as -1. The screen finishes itself both on back and on
 * onStop, so it does not stay on the back stack once hidden. Share and rate menu handling matches
 * the other screens.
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

class game_over : AppCompatActivity() {
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_over)

        // Kept only to hand back to the operation screen, where -1 makes that screen show its
        // error toast.
        val r1 = intent.getIntExtra("r1",-1)
        val userPoint = intent.getIntExtra("point", -1)

        val showUserPoint : TextView = findViewById(R.id.showUserPoint)
        showUserPoint.text = userPoint.toString()

        val back : TextView = findViewById(R.id.back)
        // The right-pointing arrow glyph is turned about its Y axis so that it points left, as a
        // back button.
        back.text = '\u27A0'.toString()
        back.rotationY = 180f
        findViewById<TextView>(R.id.back).setOnClickListener {
            val intent = Intent(this, goTo_question_or_table::class.java)
            intent.putExtra("r1", r1)
            startActivity(intent)
            // Closing here leaves the new operation screen in place of this one.
            finish()
        }
    }
    //rate app and share app
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.share_and_rate, menu)
        return true
    }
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
    /**
     * Finishing on every stop means that whenever this screen stops being visible, for example
     * when the app is left, it is destroyed, so the score cannot be returned to later.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }
}
