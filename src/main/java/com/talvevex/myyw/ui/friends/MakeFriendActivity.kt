/*
 * Hosts MakeFriendSecondFragment and passes it the hobby and region code that Launcher.start
 * writes into the intent extras.
 */
package com.talvevex.myyw.ui.friends

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.talvevex.myyw.R
import com.talvevex.myyw.base.activity.BaseActivity
import com.pelridor.xchat_core.friends.bean.LabelBean

class MakeFriendActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_friend)
        // A missing hobby extra gives null, and a missing region code becomes an empty string
        // before it reaches the fragment.
        val firstBean = intent.getSerializableExtra("firstKey") as LabelBean.HobbyListBean?
        val regionCode = intent.getStringExtra("region_code_key")
        val secondFragment = MakeFriendSecondFragment.newInstance(firstBean, regionCode ?: "")
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding again would stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(
            R.id.flt_container, secondFragment
        ).commit()
    }

    companion object Launcher {
        fun start(context: Context, hobbyBean: LabelBean.HobbyListBean, regionCode: String) {
            val intent = Intent(context, MakeFriendActivity::class.java)
            intent.putExtra("firstKey", hobbyBean)
            intent.putExtra("region_code_key", regionCode)
            context.startActivity(intent)
        }
    }
}
