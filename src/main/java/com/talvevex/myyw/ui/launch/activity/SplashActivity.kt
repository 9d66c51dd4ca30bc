package com.talvevex.myyw.ui.launch.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import com.talvevex.myyw.R
import com.talvevex.myyw.ui.MainActivity

/**
 * The splash page shown once the app has been initialised (opened by BeginActivity). After a
 * moment it opens the main screen, which signs the stored account in again or leads to login.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isFinishing && !isDestroyed) {
                MainActivity.launch(this)
                finish()
            }
        }, 1000)
    }
}
