/*
 * Shows the diamond balance, reloaded from WalletPresenter every time the page resumes, and routes
 * clicks to the bill list or the withdraw screen. Presenter replies arrive through the WalletView
 * callbacks: one carries the wallet info, the other a message to toast.
 */
package com.talvevex.myyw.ui.me.wallet.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.hncxco.library_ui.widget.DrawableTextView;
import com.pelridor.erban.libcommon.base.factory.PresenterBinding;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.fragment.BaseMvpFragment;
import com.talvevex.myyw.ui.me.bills.activity.BillActivity;
import com.talvevex.myyw.ui.me.wallet.presenter.WalletPresenter;
import com.talvevex.myyw.ui.me.wallet.view.WalletView;
import com.talvevex.myyw.ui.me.withdraw.WithdrawActivity;

import java.util.Locale;

/** The diamonds page of the wallet: the balance, its bills, and the way to exchange or withdraw it (views bound by WithDrawFragment_ViewBinding). */
@PresenterBinding(value = WalletPresenter.class)
public class WithDrawFragment extends BaseMvpFragment<WalletView, WalletPresenter<WalletView>> implements WalletView {
    DrawableTextView tvDiamond;
    ImageView ivQrCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so coming back from another screen shows the latest balance.
        getMvpPresenter().loadWalletInfo(true);
    }

    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        // Two decimals in the device locale, e.g. 12.5 diamonds show as 12.50.
        tvDiamond.setText(String.format(Locale.getDefault(), "%.2f", walletInfo.getDiamondNum()));
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    void onViewClicked(View view) {
        // Only tv_detail opens the bills; any other view routed here opens the withdraw screen.
        if (view.getId() == R.id.tv_detail) {
            startActivity(new Intent(getActivity(), BillActivity.class));
        } else {
            startActivity(new Intent(getActivity(), WithdrawActivity.class));
        }
    }
}
