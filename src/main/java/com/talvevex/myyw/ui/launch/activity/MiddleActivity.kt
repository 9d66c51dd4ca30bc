package com.talvevex.myyw.ui.launch.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * LinkedME's handling activity: it receives the deep link that opened the app, which LinkedME
 * hands to its own listeners, and closes.
 */
class MiddleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
