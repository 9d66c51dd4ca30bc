/*
 * Bottom dialog that asks whether to give a seated member, known by account and nick, every gift
 * in the user's purse. onCreate adds up the purse counts from the gift core's list and keeps the
 * image URL of the first gift with a positive count. Confirm passes the account and that URL to
 * the listener, but only when the total is above zero. Both cancel and confirm dismiss the dialog.
 */
package com.talvevex.myyw.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;

import java.util.List;

/**
 * Offers to give a seated member every gift of the user's gift purse (背包) at once; the host
 * sends them through the listener.
 */
public class MicGiftDialog extends Dialog {

    public interface Listener {
        void onSendAllBackPackGift(long account, String giftUrl);
    }

    private final long account;
    private final String nick;
    private Listener listener;

    public MicGiftDialog(Context context, long account, String nick) {
        super(context, R.style.D2BottomDialog);
        this.account = account;
        this.nick = nick;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_message);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Adds up getUserGiftPurseNum over gifts with a positive count. For example, counts 3, 0
        // and 2 give 5, with the URL taken from the first gift. A null list leaves count at 0 and
        // the URL null, and the text then says the purse is empty.
        int count = 0;
        String giftUrl = null;
        List<GiftInfo> gifts = CoreManager.getCore(IGiftCore.class).getGiftInfoList();
        if (gifts != null) {
            for (GiftInfo gift : gifts) {
                if (gift.getUserGiftPurseNum() > 0) {
                    count += gift.getUserGiftPurseNum();
                    if (giftUrl == null) {
                        giftUrl = gift.getGiftUrl();
                    }
                }
            }
        }
        // Copied into effectively final locals because the click lambdas below capture them.
        final String url = giftUrl;
        ((TextView) findViewById(R.id.tv_title)).setText("背包礼物");
        ((TextView) findViewById(R.id.tv_content)).setText(count > 0
                ? "把背包里的" + count + "个礼物全部送给" + nick + "？" : "背包里没有礼物");
        findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        // Fixed once in onCreate, so confirm acts on the total seen when the dialog was built.
        final boolean hasGift = count > 0;
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // The listener is read at click time, so setListener may come after show(). With no
            // gifts or no listener, confirm only closes the dialog.
            if (hasGift && listener != null) {
                listener.onSendAllBackPackGift(account, url);
            }
            dismiss();
        });
    }
}
