/*
 * Hosts ChargeFragment in R.id.fr_content under a toolbar whose back button finishes the activity.
 */
package com.talvevex.myyw.ui.me.wallet.activity

import android.os.Bundle
import com.hncxco.library_ui.widget.AppToolBar
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseActivity
import com.talvevex.myyw.ui.me.wallet.fragment.ChargeFragment

/**
 * 充值入口页
 *
 */
class ChargeActivity : BaseActivity() {
    private lateinit var toolBar: AppToolBar

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charge)
        toolBar = findViewById<AppToolBar>(R.id.toolbar)
        toolBar.setOnBackBtnListener { v -> finish() }
        // The fragment is added only on a first launch, because after recreation the fragment
        // manager restores the existing one and adding again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fr_content, ChargeFragment()).commit()
    }
}
