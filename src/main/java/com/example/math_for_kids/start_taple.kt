/*
 * Shows a twelve-by-twelve arithmetic table for one operation chosen by the integer extra r1 (1
 * addition, 2 multiplication, 3 division, 4 subtraction), split across twelve text columns.
 * onCreate reads r1, and getTable, called from onResume and again after a state restore, rebuilds
 * the twelve string fields and copies them into the layout's twelve text views. r1 survives
 * recreation through the saved-instance bundle. The options menu offers sharing a text message or
 * opening the app's store page, and the activity finishes itself whenever it is stopped.
 */
package com.example.math_for_kids

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import kotlinx.android.synthetic.main.activity_start_taple.*

class start_taple : AppCompatActivity() {

    // Operation selector read from the launching intent; it is -1 when the extra is absent, which
    // sends getTable to its error toast.
    var r1 = 0

    //متغيرات النص
    var numbers1: String="\n"
    // Each numbersN field collects the lines for column N, the column whose second operand equals
    // N; the leading newline leaves a blank line above the first entry.
    var numbers2: String="\n"
    var numbers3: String="\n"
    var numbers4: String="\n"
    var numbers5: String="\n"
    var numbers6: String="\n"
    var numbers7: String="\n"
    var numbers8: String="\n"
    var numbers9: String="\n"
    var numbers10: String="\n"
    var numbers11: String="\n"
    var numbers12: String="\n"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_taple)

        // The table is not built here but in onResume, which runs after onCreate, so the synthetic
        // views are already inflated when getTable fills them.
        r1=intent.getIntExtra("r1",-1)



    }

    override fun onResume() {
        super.onResume()
        // Runs every time the activity returns to the foreground, so the table is rebuilt on each
        // resume, not only at creation.
        getTable()

    }

    // keeps at most two decimal places by cutting the string form of the number
    fun toFixed(number:Double):Double{
        // This truncates rather than rounds: 2.0/3.0 prints as "0.6666666666666666" and keeps its
        // first four characters, giving "0.66". The four-character cut assumes one integer digit;
        // in this table a quotient of ten or more only occurs with divisor 1, e.g. "12.0", which
        // matches rr2 and is left whole.
        var num = number.toString()

        // rr accepts plain decimal text with digits on both sides of the dot.
        val rr:Regex= Regex("[0-9]+\\.[0-9]+")
        // rr2 matches values with at most one decimal digit, such as "5.5" or "3.0", which are
        // already short enough and stay unchanged.
        val rr2:Regex= Regex("[0-9]+\\.[0-9]?")

        if (num.matches(rr)){

        if (!num.matches(rr2)) num = num.dropLast(num.length - 4)

                 }
        else{
            num=""}

        // Parses the shortened text back, so 1/12 = 0.08333333333333333 comes back as 0.08.
        return num.toDouble()


    }


    // Every branch writes column N from the operand equal to N, so each column holds one operand's
    // twelve facts.
    fun getTable(){

        // Every build starts the columns afresh: getTable runs on each onResume and after a
        // restore, and appending to the last build's text would show every line twice.
        numbers1="\n"; numbers2="\n"; numbers3="\n"; numbers4="\n"; numbers5="\n"; numbers6="\n"
        numbers7="\n"; numbers8="\n"; numbers9="\n"; numbers10="\n"; numbers11="\n"; numbers12="\n"

        // Addition: n2 runs 1..12 fastest and n1 advances when n2 wraps, so column K receives n1 +
        // K in order of n1, e.g. column 3 starts with "1 + 3 = 4".
        if (r1==1){
            var n1=1
            var n2=1
            var result=0
            // Ends after 144 passes, once n1 has been raised to 13.
            while (n1!=13){//إشارة الجمع
                result = n1+n2

               if (n2==1){ numbers1+="\t $n1 + $n2 = $result \t\n"}
                else if (n2==2){ numbers2+="\t $n1 + $n2 = $result \t\n"}
                else if (n2==3){ numbers3+="\t $n1 + $n2 = $result \t\n"}
                else if (n2==4){ numbers4+="\t $n1 + $n2 = $result \t\n"}
                else if (n2==5){ numbers5+="\t $n1 + $n2 = $result \t\n"}
                else if (n2==6){ numbers6+="\t $n1 + $n2 = $result \t\n"}
                else if (n2==7){ numbers7+="\t $n1 + $n2 = $result \t\n"}
                else if (n2==8){ numbers8+="\t $n1 + $n2 = $result \t\n"}
                else if (n2==9){ numbers9+="\t $n1 + $n2 = $result \t\n"}
                else if (n2==10){ numbers10+="\t $n1 + $n2 = $result \t\n"}
                else if (n2==11){ numbers11+="\t $n1 + $n2 = $result \t\n"}
                else if (n2==12){ numbers12+="\t $n1 + $n2 = $result \t\n"}
                else{
                    Toast.makeText(this , "Errore 101", Toast.LENGTH_LONG).show()}



                // Step the inner operand; on reaching 13 it wraps to 1 and the outer operand
                // advances.
                n2++
                if (n2==13){
                    n1++
                    n2=1

                }

            }
            //عرض الجداول
            number1.text=numbers1
            // Each assignment replaces the whole text of its view with the freshly built column.
            number2.text=numbers2
            number3.text=numbers3
            number4.text=numbers4
            number5.text=numbers5
            number6.text=numbers6
            number7.text=numbers7
            number8.text=numbers8
            number9.text=numbers9
            number10.text=numbers10
            number11.text=numbers11
            number12.text=numbers12


        }
        else if (r1==2){
            // Same loop order as addition, so column K lists 1 x K through 12 x K.
            var n1=1
            var n2=1
            var result=0
            while (n1!=13){
                result=n1*n2


                if (n2==1){ numbers1+="\t $n1 x $n2 = $result \t\n"}
                else if (n2==2){ numbers2+="\t $n1 x $n2 = $result \t\n"}
                else if (n2==3){ numbers3+="\t $n1 x $n2 = $result \t\n"}
                else if (n2==4){ numbers4+="\t $n1 x $n2 = $result \t\n"}
                else if (n2==5){ numbers5+="\t $n1 x $n2 = $result \t\n"}
                else if (n2==6){ numbers6+="\t $n1 x $n2 = $result \t\n"}
                else if (n2==7){ numbers7+="\t $n1 x $n2 = $result \t\n"}
                else if (n2==8){ numbers8+="\t $n1 x $n2 = $result \t\n"}
                else if (n2==9){ numbers9+="\t $n1 x $n2 = $result \t\n"}
                else if (n2==10){ numbers10+="\t $n1 x $n2 = $result \t\n"}
                else if (n2==11){ numbers11+="\t $n1 x $n2 = $result \t\n"}
                else if (n2==12){ numbers12+="\t $n1 x $n2 = $result \t\n"}
                else{
                    Toast.makeText(this , "Errore 101", Toast.LENGTH_LONG).show()}


                n2++
                if (n2==13){
                    n1++
                    n2=1


                }

            }
            //عرض الجداول
            number1.text=numbers1
            number2.text=numbers2
            number3.text=numbers3
            number4.text=numbers4
            number5.text=numbers5
            number6.text=numbers6
            number7.text=numbers7
            number8.text=numbers8
            number9.text=numbers9
            number10.text=numbers10
            number11.text=numbers11
            number12.text=numbers12


        }
        else if (r1==3){
            // Division uses Doubles so the quotient keeps its fraction; n1 is the fast operand and
            // the divisor n2 picks the column, so column 4 runs from 1 ÷ 4 = 0.25 to 12 ÷ 4 = 3.0.
            var n1=1.0
            var n2=1.0
            var result=0.0
            // Exact Double comparison works here because only whole numbers are ever added to n2.
            while (n2!=13.0){
                result=n1/n2


                // The operands print through toInt so they read as 6 rather than 6.0; only the
                // quotient goes through toFixed.
                if (n2==1.0){ numbers1+="\t ${n1.toInt()} ÷ ${n2.toInt()} = ${toFixed(result)} \t\n"}
                else if (n2==2.0){ numbers2+="\t ${n1.toInt()} ÷ ${n2.toInt()} = ${toFixed(result)} \t\n"}
                else if (n2==3.0){ numbers3+="\t ${n1.toInt()} ÷ ${n2.toInt()} = ${toFixed(result)} \t\n"}
                else if (n2==4.0){ numbers4+="\t ${n1.toInt()} ÷ ${n2.toInt()} = ${toFixed(result)} \t\n"}
                else if (n2==5.0){ numbers5+="\t ${n1.toInt()} ÷ ${n2.toInt()} = ${toFixed(result)} \t\n"}
                else if (n2==6.0){ numbers6+="\t ${n1.toInt()} ÷ ${n2.toInt()} = ${toFixed(result)} \t\n"}
                else if (n2==7.0){ numbers7+="\t ${n1.toInt()} ÷ ${n2.toInt()} = ${toFixed(result)} \t\n"}
                else if (n2==8.0){ numbers8+="\t ${n1.toInt()} ÷ ${n2.toInt()} = ${toFixed(result)} \t\n"}
                else if (n2==9.0){ numbers9+="\t ${n1.toInt()} ÷ ${n2.toInt()} = ${toFixed(result)} \t\n"}
                else if (n2==10.0){ numbers10+="\t ${n1.toInt()} ÷ ${n2.toInt()} = ${toFixed(result)} \t\n"}
                else if (n2==11.0){ numbers11+="\t ${n1.toInt()} ÷ ${n2.toInt()} = ${toFixed(result)} \t\n"}
                else if (n2==12.0){ numbers12+="\t ${n1.toInt()} ÷ ${n2.toInt()} = ${toFixed(result)} \t\n"}
                else{ Toast.makeText(this, "errore 101", Toast.LENGTH_LONG).show()}

                n1++
                if (n1==13.0){
                    n2++
                    n1=1.0
                }

            }
            //عرض الجداول
            number1.text=numbers1
            number2.text=numbers2
            number3.text=numbers3
            number4.text=numbers4
            number5.text=numbers5
            number6.text=numbers6
            number7.text=numbers7
            number8.text=numbers8
            number9.text=numbers9
            number10.text=numbers10
            number11.text=numbers11
            number12.text=numbers12


        }
        else if (r1==4){
            // Subtraction follows the division loop order: the subtrahend n2 picks the column and
            // n1 runs 1..12, so results go negative, e.g. column 12 starts with "1 - 12 = -11".
            var n1=1
            var n2=1
            var result=0
            while (n2!=13){
                result = n1-n2
                if (n2==1){ numbers1+="\t $n1 - $n2 = $result \t\n"}
                else if (n2==2){ numbers2+="\t $n1 - $n2 = $result \t\n"}
                else if (n2==3){ numbers3+="\t $n1 - $n2 = $result \t\n"}
                else if (n2==4){ numbers4+="\t $n1 - $n2 = $result \t\n"}
                else if (n2==5){ numbers5+="\t $n1 - $n2 = $result \t\n"}
                else if (n2==6){ numbers6+="\t $n1 - $n2 = $result \t\n"}
                else if (n2==7){ numbers7+="\t $n1 - $n2 = $result \t\n"}
                else if (n2==8){ numbers8+="\t $n1 - $n2 = $result \t\n"}
                else if (n2==9){ numbers9+="\t $n1 - $n2 = $result \t\n"}
                else if (n2==10){ numbers10+="\t $n1 - $n2 = $result \t\n"}
                else if (n2==11){ numbers11+="\t $n1 - $n2 = $result \t\n"}
                else if (n2==12){ numbers12+="\t $n1 - $n2 = $result \t\n"}

                else{
                    Toast.makeText(this , "Errore 101", Toast.LENGTH_LONG).show()}

                n1++

                if (n1==13){
                    n2++
                    n1=1


                }
            }
            //عرض الجداول
            number1.text=numbers1
            number2.text=numbers2
            number3.text=numbers3
            number4.text=numbers4
            number5.text=numbers5
            number6.text=numbers6
            number7.text=numbers7
            number8.text=numbers8
            number9.text=numbers9
            number10.text=numbers10
            number11.text=numbers11
            number12.text=numbers12


        }else{
            //في حال حدث اي خطأ في معامل العامل الرقم واحد
            Toast.makeText(this, "حدث خطأما", Toast.LENGTH_LONG).show()
        }



    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the operation selector is saved; the column strings are rebuilt from it.
        outState.putInt("r1",r1)

    }
    override fun onRestoreInstanceState(load: Bundle) {

        super.onRestoreInstanceState(load)
        // Falls back to -1, as onCreate does, when the key is missing.
        r1=load.getInt("r1",-1)

        // onResume follows this and calls getTable again, so after a restore the table is built
        // twice.
        getTable()

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the share_and_rate menu; returning true lets the menu be shown.
        menuInflater.inflate(R.menu.share_and_rate,menu)
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId){


            R.id.shareUser->{
                share()
            }


            R.id.rateUser->{
                rate()
            }
        }
        // Returns true for every item, including ones not matched above, so no item is passed on
        // to the superclass handler.
        return true
    }

    fun share(){//share method
        val intent = Intent()
        // A plain-text ACTION_SEND intent wrapped in a chooser lets the user pick any app that
        // accepts shared text.
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_SUBJECT, "multiplication table app")
        intent.putExtra(Intent.EXTRA_TEXT, "multiplication table: https://play.google.com/store/apps/details?id=com.ICM.math_for_kids")
        intent.type = "text/plain"
        startActivity(Intent.createChooser(intent, ""))
    }

    fun rate(){//rate me

        // First tries the store app's market scheme; if no activity can handle it, startActivity
        // throws and the catch opens the same listing as a web page instead.
        try {
            val uri = Uri.parse("market://details?id=com.ICM.math_for_kids")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            startActivity(intent)
        }catch (e:Exception){
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=com.ICM.math_for_kids")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            startActivity(intent)
        }

    }

    override fun onStop() {
        super.onStop()
        // Finishing on every stop means this screen does not stay in the back stack once it leaves
        // view.
        finish()
    }
}
