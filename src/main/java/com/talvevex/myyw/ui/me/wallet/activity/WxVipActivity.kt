/*
 * Hosts MemberRechargeFragment in R.id.fr_content, adding it only on a first launch and leaving
 * restoration after recreation to the fragment manager.
 */
package com.talvevex.myyw.ui.me.wallet.activity

import android.os.Bundle
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseActivity
import com.talvevex.myyw.ui.me.wallet.fragment.MemberRechargeFragment

/**
 * 微信会员
 *
 */
class WxVipActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_vip)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fr_content, MemberRechargeFragment()).commit()
    }
}
