package com.talvevex.myyw.ui.me.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;
import com.talvevex.myyw.ui.me.user.headwear.HeadwearFragment;

/** The headwear centre: the headwear the signed-in user holds, with the days left on each. */
public class ShoppingMallActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ShoppingMallActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_host);
        AppToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle(getString(R.string.me_shopping_mall_title));
        toolBar.setOnBackBtnListener(v -> finish());
        if (savedInstanceState == null) {
            long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fr_content, HeadwearFragment.factory.newInstance(uid)).commit();
        }
    }
}
