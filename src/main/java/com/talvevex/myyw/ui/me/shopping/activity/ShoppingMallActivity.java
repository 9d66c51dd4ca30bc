/*
 * Hosts one page inside PageHostActivity: titleRes gives the toolbar title, and page builds a
 * HeadwearFragment for the uid currently signed in through IAuthCore.
 */
package com.talvevex.myyw.ui.me.shopping.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.PageHostActivity;
import com.talvevex.myyw.ui.me.user.headwear.HeadwearFragment;

/** The headwear centre: the headwear the signed-in user holds, with the days left on each. */
public class ShoppingMallActivity extends PageHostActivity {

    public static void start(Context context) {
        start(context, ShoppingMallActivity.class);
    }

    @Override
    protected int titleRes() {
        return R.string.me_shopping_mall_title;
    }

    @Override
    protected Fragment page() {
        // The uid is read when the page is built, so the fragment shows whoever is signed in at
        // that moment.
        return HeadwearFragment.factory.newInstance(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }
}
