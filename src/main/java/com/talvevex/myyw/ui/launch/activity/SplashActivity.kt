package com.talvevex.myyw.ui.launch.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.talvevex.myyw.R

/**
 * The splash page shown once the app has been initialised (opened by BeginActivity).
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }
}
