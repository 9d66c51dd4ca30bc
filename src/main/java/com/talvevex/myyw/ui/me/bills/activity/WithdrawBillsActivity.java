/*
 * a opens this page. onCreate reuses the room list layout with a new title, then sends a signed
 * GET for the diamond bills. show turns each bill into a RoomUserAdapter row and shows the empty
 * view when there are none. Every failure path also ends in show(null), so the page is never left
 * waiting without content.
 */
package com.talvevex.myyw.ui.me.bills.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http_image.util.DefaultParams;
import com.talvevex.myyw.R;
import com.talvevex.myyw.base.activity.BaseActivity;
import com.talvevex.myyw.room.widget.dialog.RoomUserAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's diamond bills (钻石明细): each gift he received and the diamonds it gave him.
 */
public class WithdrawBillsActivity extends BaseActivity {

    /** One bill as the server gives it. */
    public static class DiamondBill {
        public String giftName;
        public int giftNum;
        /** The sender's nick. */
        public String nick;
        public double diamondNum;
        public long createTime;
    }

    private RoomUserAdapter adapter;
    private TextView emptyView;

    /**
     * A null context is ignored instead of throwing.
     */
    public static void a(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, WithdrawBillsActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_room_list);
        ((TextView) findViewById(R.id.tv_title)).setText("钻石明细");
        emptyView = findViewById(R.id.tv_empty);
        ListView listView = findViewById(R.id.lv_list);
        adapter = new RoomUserAdapter();
        listView.setAdapter(adapter);
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        Map<String, String> params = DefaultParams.create();
        params.put("uid", String.valueOf(authCore.getCurrentUid()));
        params.put("ticket", authCore.getTicket());
        HttpClient.getInstance().get(UriProvider.getDiamondBills(), params,
                new HttpClient.ResponseCallback<ServiceResult<List<DiamondBill>>>() {
                    @Override
                    public void onResponse(ServiceResult<List<DiamondBill>> response) {
                        // A refusal first shows the server's message, and then the list is shown
                        // empty.
                        if (response != null && !response.isSuccess()) {
                            toast(response.getErrorMessage());
                        }
                        // A null response shows no toast and is treated as an empty list.
                        show(response != null && response.isSuccess() ? response.getData() : null);
                    }

                    @Override
                    public void onError(Exception e) {
                        toast("网络异常，请稍后重试");
                        // On a network failure the user gets a generic toast and the empty view.
                        show(null);
                    }
                });
    }

    private void show(List<DiamondBill> bills) {
        // The response can arrive after the page is closing; then nothing is updated.
        if (isFinishing()) {
            return;
        }
        List<RoomUserAdapter.Row> rows = new ArrayList<>();
        if (bills != null) {
            for (DiamondBill bill : bills) {
                // createTime is passed to DateFormat.format as epoch milliseconds and shown in the
                // device's time zone.
                String time = DateFormat.format("yyyy-MM-dd HH:mm", bill.createTime).toString();
                // A row has no first value, a text line, a detail line, and the bill as its
                // payload. For example, nick A, gift rose, 3 pieces and 12 diamonds give "A 送出
                // rose x3" and "+12.0钻石" followed by the time, because diamondNum is a double.
                rows.add(new RoomUserAdapter.Row(null, bill.nick + " 送出 " + bill.giftName + " x" + bill.giftNum,
                        "+" + bill.diamondNum + "钻石  " + time, bill));
            }
        }
        adapter.setRows(rows);
        // The empty text shows only when no rows were built, including after a failure.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
