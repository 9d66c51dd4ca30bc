/*
 * Shows a recharge screen with a three-column grid of charge products, a vertical list of payment
 * methods and the current gold balance; each list allows one selection at a time. Products arrive
 * from the presenter through showChargeList, which preselects the product whose money is 30. The
 * balance is reloaded on each resume and after a finished payment, and wallet update events also
 * push it. Tapping the charge view reads the selected payment entry and the selected product, then
 * hands the product id to startPay from the parent class.
 */
package com.talvevex.myyw.ui.me.wallet.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.home.adpater.decoration.BottomSpacingDecoration;
import com.talvevex.myyw.ui.me.bills.activity.BillActivity;
import com.talvevex.myyw.ui.me.wallet.adapter.ChargeAdapter;
import com.talvevex.myyw.ui.me.wallet.adapter.PayArrAdapter;
import com.talvevex.myyw.ui.me.wallet.adapter.decoration.ItemSpacingDecoration;
import com.talvevex.myyw.ui.me.wallet.presenter.ChargePresenter;
import com.talvevex.myyw.ui.me.wallet.view.ChargeView;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.utils.ListUtils;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.ArrPay;
import com.pelridor.xchat_core.pay.bean.ChargeBean;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;

import java.util.List;

/**
 * 文件描述：充值
 */
@CreatePresenter(ChargePresenter.class)
public class ChargeFragment extends AbstractPayFragment<ChargeView, ChargePresenter<ChargeView>> implements ChargeView {

    private ChargeAdapter chargeAdapter;
    /**
     * Product sent to startPay, set by a tap or by the money-30 preselection; while it is null the
     * charge view does nothing.
     */
    private ChargeBean selectedChargeBean;

    /**
     * Assigned by the binding class from tv_gold and recyclerView before onInit uses them.
     */
    TextView tvGold;
    RecyclerView mRecyclerView;

    @Override
    public void onInit() {
        // The adapter is attached before loadCharges, so showChargeList always finds chargeAdapter
        // set.
        super.onInit();
        //init recyclerView
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 3));
        mRecyclerView.addItemDecoration(new BottomSpacingDecoration());

        chargeAdapter = new ChargeAdapter();
        mRecyclerView.setAdapter(chargeAdapter);

        chargeAdapter.setOnItemClickListener(this::onChargeItemClick);

        // The result comes back through showChargeList.
        getMvpPresenter().loadCharges();

        reportPayment();

    }

    /**
     * Keeps a single selection: tapping index 2 of six products flags only item 2 and stores it,
     * then redraws the whole grid because several flags may have changed.
     */
    private void onChargeItemClick(BaseQuickAdapter adapter, View view, int i) {
        List<ChargeBean> data = chargeAdapter.getData();
        if (ListUtils.isEmpty(data)) {
            return;
        }
        selectedChargeBean = data.get(i);
        int size = data.size();
        for (int j = 0; j < size; j++) {
            data.get(j).isSelected = i == j;
        }
        chargeAdapter.notifyDataSetChanged();
    }

    /**
     * Stays null until reportPayment runs; onViewClicked checks for that.
     */
    private PayArrAdapter payArrAdapter;
    RecyclerView rcvPay;

    private void reportPayment() {
        //init recyclerView
        rcvPay.setLayoutManager(new LinearLayoutManager(mContext));
        rcvPay.addItemDecoration(new ItemSpacingDecoration());

        payArrAdapter = new PayArrAdapter(buildPayTypes());
        rcvPay.setAdapter(payArrAdapter);
        payArrAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ArrPay> data = payArrAdapter.getData();
                if (CollectionUtils.isEmpty(data))
                    return;
                // Every entry still selected is cleared and its row refreshed before the tapped
                // one is set, so at most one entry stays selected.
                for (int i = 0; i < data.size(); i++) {
                    ArrPay arrPay = data.get(i);
                    if (arrPay.isSelect()) {
                        arrPay.setSelect(false);
                        payArrAdapter.notifyItemChanged(i);
                    }
                }
                ArrPay arrPay = data.get(position);
                if (null == arrPay) {
                    return;
                }
                arrPay.setSelect(true);
                payArrAdapter.notifyItemChanged(position);
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Passing true makes the presenter ask for "no-cache" instead of "max-stale".
        getMvpPresenter().loadWalletInfo(true);
    }

    /**
     * Reached through the debounced listeners of the binding class and dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge_detail:
                CommonWebViewActivity.start(getContext(), WebUrl.getBlueDiamondDetails_MH());

                break;
            // Needs the payment adapter, a non-empty payment list and a selected product, and
            // returns silently otherwise; with no payment entry selected the loop ends without
            // paying.
            case R.id.tv_charge:
                if (null == payArrAdapter) {
                    return;
                }
                List<ArrPay> data = payArrAdapter.getData();
                if (CollectionUtils.isEmpty(data)) {
                    return;
                }
                if (null == selectedChargeBean) {
                    return;
                }
                for (int i = 0; i < data.size(); i++) {
                    ArrPay arrPay = data.get(i);
                    if (arrPay.isSelect()) {
                        // Category 1 copies the channel into alipayType and category 2 into
                        // wxType; other categories leave both as they were. Only the first
                        // selected entry is used, and a product id of 12 is passed as "12".
                        payCategory = arrPay.getType();
                        if (payCategory == 1) {
                            alipayType = arrPay.getChannel();
                        } else if (payCategory == 2) {
                            wxType = arrPay.getChannel();
                        }
                        startPay("" + selectedChargeBean.chargeProdId);
                        break;
                    }
                }
                break;
            case R.id.tv_open_kefu:
                CommonWebViewActivity.start(mContext, WebUrl.getKefuH5());
                break;
            case R.id.tv_detail:
                startActivity(new Intent(getActivity(), BillActivity.class));
                break;
        }
    }


    @CoreEvent(IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        // The event may arrive off the main thread, so the balance text is updated on the UI
        // thread.
        getActivity().runOnUiThread(() -> updateGold(walletInfo));
    }

    private void updateGold(WalletInfo walletInfo) {
        if (walletInfo == null) return;
        tvGold.setText(getString(R.string.charge_gold, walletInfo.getGoldNum()));
    }


    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        tvGold.setText(getString(R.string.charge_gold, walletInfo.getGoldNum()));
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public void showChargeList(List<ChargeBean> list) {
        // A null or empty list leaves the adapter as it was. For money values 6, 30 and 98, only
        // index 1 is flagged. If several products have money 30, all are flagged and the last one
        // becomes selectedChargeBean.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ChargeBean chargeBean = list.get(i);
                chargeBean.isSelected = chargeBean.getMoney() == 30;
                if (30 == chargeBean.getMoney()) {
                    selectedChargeBean = chargeBean;
                }
            }
            chargeAdapter.setNewData(list);
        }
    }

    @Override
    public void showChargeFailure(String message) {
        toast(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recharge;
    }

    @Override
    protected void onPaymentFinished() {
        // Reloads the balance from the network once a payment ends.
        getMvpPresenter().loadWalletInfo(true);
    }
}
