package com.talvevex.myyw.ui.me.wallet.activity;

import android.support.v4.app.Fragment;

import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.PageHostActivity;
import com.talvevex.myyw.ui.me.wallet.fragment.WalletFragment;

/** The wallet: hosts WalletFragment (coins, diamonds and their top-up and income pages). */
public class WalletActivity extends PageHostActivity {

    @Override
    protected int titleRes() {
        return R.string.me_wallet_title;
    }

    @Override
    protected Fragment page() {
        return new WalletFragment();
    }
}
