/*
 * Test screen where tapping button b1 sets the text view to "00000".
 */
package com.talvevex.myyw.ui.other

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.talvevex.myyw.R
import kotlinx.android.synthetic.main.activity_jtest.*

class JTestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jtest)
        bindButton()
    }

    private fun bindButton() {
        b1.setOnClickListener {
            setTestText()
        }
    }

    private fun setTestText() {
        text.text = "00000"
    }
}
