/*
 * Centred confirmation dialog that shows the gold price from a HeartValueBean and, once a wallet
 * request answers, the user's gold balance. Confirm calls the registered OnConfirmListener and
 * closes. Cancel just closes. The rule icon opens a HeartRuleDialog on top, built with whether the
 * user owns the current room. show and dismiss print exceptions instead of throwing them.
 */
package com.talvevex.myyw.room.avroom.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.talvevex.myyw.R;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.room.bean.HeartValueBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.request.DefaultParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class HeartBeatDialog extends Dialog implements View.OnClickListener {


    private ImageView ivAnchorRule;
    private TextView tvBalance;
    private WalletInfo walletInfo;
    private TextView tvCancel;
    private TextView tvOk;
    private final Context context;
    /**
     * Read in initViews for the price and handed to the rule dialog, so it must not be null.
     */
    private final HeartValueBean heartValue;
    /**
     * Optional; only the confirm button invokes it.
     */
    private OnConfirmListener listener;


    public HeartBeatDialog(Context context, HeartValueBean heartValue) {
        super(context, R.style.dialog);
        this.context = context;
        this.heartValue = heartValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_heart_beat);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        initViews();
        // Creation does not wait for the request, so the balance label stays empty until the
        // response arrives.
        loadWalletInfo();
    }


    private void initViews() {

        TextView tvText = findViewById(R.id.tv_text);
        TextView tvPrice = findViewById(R.id.tv_price);


        int heartPrice = heartValue.getHeartPrice();
        // Asks whether to spend heartPrice gold on the lucky heart draw; the bare price is shown
        // separately.
        tvText.setText("是否花费" + heartPrice + "的金币玩幸运爱心抽奖");
        tvPrice.setText(heartPrice + "");

        ivAnchorRule = findViewById(R.id.iv_anchor_rule);
        tvBalance = findViewById(R.id.tv_balance);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);

        ivAnchorRule.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

    }

    /**
     * 加载钱包信息
     */
    public void loadWalletInfo() {
        // Besides the default parameters, the request carries the current user's uid and ticket
        // from the auth core.
        Map<String, String> params = DefaultParams.create();
        params.put("uid", CoreManager.getCore(IAuthCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAuthCore.class).getTicket());

        HttpClient.getInstance().request(UriProvider.getWalletInfos(), params, new HttpClient.ResponseCallback() {

            @Override
            public void onResponse(Object obj) {
                // The response object is cast unchecked to a wallet result.
                handleWalletInfo((ServiceResult<WalletInfo>) obj);


            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort(e.getMessage());
            }

            private void handleWalletInfo(ServiceResult<WalletInfo> serviceResult) {
                // A null result is ignored with no feedback. A failed result shows the server's
                // message as a toast.
                if (serviceResult != null) {
                    if (serviceResult.isSuccess()) {
                        walletInfo = serviceResult.getData();
                        // The int cast drops any fractional part of the gold amount.
                        int gold = (int) walletInfo.goldNum;
                        tvBalance.setText("我的金币剩余：" + gold);

                    } else {
                        ToastUtils.showShort(serviceResult.getMessage());
                    }
                }


            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_anchor_rule:
                // the rule dialog opens on top, this dialog stays
                showRuleDialog();
                return;
            // The listener runs before dismiss, while the dialog is still showing.
            case R.id.tv_ok:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.tv_cancel:
                break;

        }
        // Reached by confirm, cancel and any other id; only the rule icon returns early.
        dismiss();


    }

    private void showRuleDialog() {
        boolean roomOwner = AvRoomDataManager.get().isRoomOwner();
        HeartRuleDialog heartDialog = new HeartRuleDialog(context, roomOwner, heartValue);

        heartDialog.show();
    }


    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Exceptions from the window during dismiss are printed rather than thrown, so a call at an
     * awkward point in the host's lifecycle does not crash the caller; show below works the same
     * way.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
