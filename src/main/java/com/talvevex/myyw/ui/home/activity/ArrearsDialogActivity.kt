/*
 * Shows a two-button prompt: cancel just closes it, and confirm opens ChargeActivity and then
 * closes it.
 */
package com.talvevex.myyw.ui.home.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.hncxco.library_ui.widget.DrawableTextView
import com.talvevex.myyw.R
import com.talvevex.myyw.ui.me.wallet.activity.ChargeActivity

class ArrearsDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arrears_dialog)
        this.bindClickListeners()
    }

    private fun bindClickListeners() {
        // The ids come from com.pelridor.erban.R, not from this module's R.
        findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_cancel).setOnClickListener {
            finish()
        }
        findViewById<DrawableTextView>(com.pelridor.erban.R.id.tv_confirm).setOnClickListener {
            // Finishing after the start call keeps this prompt from staying in the back stack
            // under the charge screen.
            ActivityUtils.startActivity(ChargeActivity::class.java)
            finish()
        }
    }
}
