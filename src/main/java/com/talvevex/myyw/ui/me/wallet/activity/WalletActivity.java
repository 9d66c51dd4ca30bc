package com.talvevex.myyw.ui.me.wallet.activity;

import android.os.Bundle;

import com.hncxco.library_ui.widget.AppToolBar;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;
import com.talvevex.myyw.ui.me.wallet.fragment.WalletFragment;

/** The wallet: hosts WalletFragment (coins, diamonds and their top-up and income pages). */
public class WalletActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_host);
        AppToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle(getString(R.string.me_wallet_title));
        toolBar.setOnBackBtnListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fr_content, new WalletFragment()).commit();
        }
    }
}
