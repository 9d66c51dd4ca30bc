package com.talvevex.myyw.ui.launch.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Entrance of the IM notifications: brings the app forward with the notification's extras.
 */
class NimMiddleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            startActivity(it.putExtras(intent))
        }
        finish()
    }
}
