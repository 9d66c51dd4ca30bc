/*
 * Builds a bottom-sheet list of gift records from a room's chat messages. setData turns each
 * message into a row through toRow and hands the rows to RoomUserAdapter. Messages given before
 * onCreate are held in pending and replayed once the adapter exists. setAccount narrows the rows
 * to one member and must come before setData, because the filter is applied only while rows are
 * built.
 */
package com.talvevex.myyw.room.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.pelridor.xchat_core.bean.ChatRoomMessage;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts sent in the room so far, newest first, read from the room's chat messages; with an
 * account set, only the gifts that member sent or received.
 */
public class GiftRecordDialog extends Dialog {

    private RoomUserAdapter adapter;
    private TextView emptyView;
    /**
     * Messages passed to setData before the views existed; onCreate hands them back to setData.
     */
    private List<ChatRoomMessage> pending;
    /**
     * Zero means no member filter; any other value keeps only gifts whose sender or receiver is
     * this uid.
     */
    private long account;

    public GiftRecordDialog(Context context) {
        super(context, R.style.D2BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_room_list);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_title)).setText("礼物记录");
        emptyView = findViewById(R.id.tv_empty);
        ListView listView = findViewById(R.id.lv_list);
        adapter = new RoomUserAdapter();
        listView.setAdapter(adapter);
        if (pending != null) {
            setData(pending);
        }
    }

    /** Keeps only the gifts this member sent or received; call before setData. */
    public void setAccount(long account) {
        this.account = account;
    }

    public void setData(List<ChatRoomMessage> messages) {
        if (adapter == null) {
            pending = messages;
            return;
        }
        List<RoomUserAdapter.Row> rows = new ArrayList<>();
        if (messages != null) {
            for (ChatRoomMessage message : new ArrayList<>(messages)) {
                RoomUserAdapter.Row row = toRow(message, account);
                if (row != null) {
                    // Each row is inserted at the front, which reverses the input order: messages
                    // A, B, C give rows C, B, A.
                    rows.add(0, row);
                }
            }
        }
        adapter.setRows(rows);
        // The empty hint shows when no message produced a row, which includes a null list.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static RoomUserAdapter.Row toRow(ChatRoomMessage message, long account) {
        // Only messages whose route equals sendMessageReport, ignoring case, can become rows; null
        // messages and any other route give null, which setData skips.
        if (message == null || !"sendMessageReport".equalsIgnoreCase(message.getRoute())) {
            return null;
        }
        Object attachment = message.getAttachment();
        if (attachment instanceof GiftAttachment) {
            GiftReceiveInfo info = ((GiftAttachment) attachment).getGiftRecieveInfo();
            // With account 0 every single-gift record passes; with account 7, a gift sent by 7 or
            // sent to 7 is kept and one between two other members is dropped.
            if (info == null || (account != 0 && info.getUid() != account && info.getTargetUid() != account)) {
                return null;
            }
            // An unknown gift id still yields a row, with a generic name and a null picture, which
            // the adapter shows without an avatar.
            GiftInfo gift = CoreManager.getCore(IGiftCore.class).findGiftInfoById(info.getGiftId());
            String giftName = gift == null ? "礼物" : gift.getGiftName();
            return new RoomUserAdapter.Row(gift == null ? null : gift.getGiftUrl(),
                    info.getNick() + " 送给 " + info.getTargetNick(), giftName + " x" + info.getGiftNum(), message);
        }
        if (attachment instanceof MultiGiftAttachment) {
            MultiGiftReceiveInfo info = ((MultiGiftAttachment) attachment).getMultiGiftRecieveInfo();
            // A multi-target gift matches the member if he sent it or his uid is in the target
            // list; a null target list counts as not containing him.
            if (info == null || (account != 0 && info.getUid() != account
                    && (info.getTargetUids() == null || !info.getTargetUids().contains(account)))) {
                return null;
            }
            GiftInfo gift = CoreManager.getCore(IGiftCore.class).findGiftInfoById(info.getGiftId());
            String giftName = gift == null ? "礼物" : gift.getGiftName();
            return new RoomUserAdapter.Row(gift == null ? null : gift.getGiftUrl(),
                    info.getNick() + " 送给多人", giftName + " x" + info.getGiftNum(), message);
        }
        // Attachments of any other type make no row.
        return null;
    }
}
