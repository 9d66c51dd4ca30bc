/*
 * Shows the room's gift panel as a bottom sheet and hands the user's choice to a Listener without
 * sending anything itself. onCreate builds the target row once, then the gift list and the coin
 * line. onStart registers the dialog with CoreManager, asks IGiftCore for gifts when none are
 * loaded and asks IPayCore for the wallet; onStop unregisters, so the @CoreEvent methods only
 * refresh the panel while it shows. selectedGift, seatedMembers and seatBoxes are the state send()
 * reads: an index into the current adapter and two lists kept at matching indexes.
 */
package com.talvevex.myyw.room.gift;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ToastMessageUtils;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.widget.dialog.RoomUserAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's gift panel: the gifts IGiftCore loaded, the user's coins, the count, and the
 * targets - one member when the dialog is opened on a user (uid != 0), else the seated members,
 * picked with check boxes. The chosen gift, targets and count go to the listener, which sends;
 * the panel stays open and follows the wallet and the gift list while it shows.
 */
public class GiftDialog extends Dialog {

    public interface Listener {
        /** One target. */
        void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, int play, String faceId);

        /** Several seated targets; isSendWholeMic when every seated member is picked. */
        void onSendMultiGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> targetMemberList, int giftNum,
                                     int clickAction, boolean isSendWholeMic, String faceId);
    }

    /**
     * Nonzero makes the panel single-target: bindTargets shows only targetNick and send() calls
     * onSendGiftBtnClick with this uid. A value of 0 means the user picks among the seated
     * members.
     */
    private final long targetUid;
    private final String targetNick;
    private Listener listener;

    private RoomUserAdapter giftAdapter;
    /**
     * Index into giftAdapter's rows, -1 when nothing is picked; bindGifts recomputes it on every
     * rebuild, so it never points into a replaced list.
     */
    private int selectedGift = -1;
    /**
     * Filled once by bindTargets; entry i belongs to seatBoxes entry i, which send() relies on to
     * turn checked boxes into members.
     */
    private final List<MicMemberInfo> seatedMembers = new ArrayList<>();
    private final List<CheckBox> seatBoxes = new ArrayList<>();
    private EditText countEdit;

    public GiftDialog(Context context, long targetUid, String targetNick, String targetAvatar, boolean isPersonal) {
        this(context, targetUid, targetNick, targetAvatar, isPersonal, false);
    }

    /** The avatar and the two flags the callers pass change nothing in this panel. */
    public GiftDialog(Context context, long targetUid, String targetNick, String targetAvatar, boolean isPersonal,
                      boolean isGoldExchange) {
        super(context, R.style.D2BottomDialog);
        this.targetUid = targetUid;
        this.targetNick = targetNick;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
        countEdit = findViewById(R.id.et_gift_count);
        bindTargets();
        bindGifts();
        // Shows whatever wallet IPayCore already holds, or 0 if none, until onGetWalletInfo
        // answers the request made in onStart.
        bindGold(CoreManager.getCore(IPayCore.class).getCurrentWalletInfo());
        findViewById(R.id.btn_gift_send).setOnClickListener(v -> send());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is what lets the @CoreEvent methods below receive events; onStop must undo
        // it, or a dismissed panel would keep getting gift and wallet callbacks.
        CoreManager.addClient(this);
        // Only a missing or empty gift list is requested again; onRequestGiftInfos then rebuilds
        // from IGiftCore's list, not from its argument.
        if (CoreManager.getCore(IGiftCore.class).getGiftInfoList() == null
                || CoreManager.getCore(IGiftCore.class).getGiftInfoList().isEmpty()) {
            CoreManager.getCore(IGiftCore.class).requestGiftInfos();
        }
        CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    @Override
    protected void onStop() {
        CoreManager.removeClient(this);
        super.onStop();
    }

    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onRequestGiftInfos(List<GiftInfo> giftInfos) {
        bindGifts();
    }

    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onSendGiftSuccess(int giftId, long goldNum) {
        // After a send, the coin line shows the goldNum the event carries, without waiting for a
        // wallet reload.
        TextView goldView = findViewById(R.id.tv_gift_gold);
        goldView.setText("金币：" + goldNum);
    }

    @CoreEvent(coreClientClass = IGiftCoreClient.class)
    public void onSendGiftFail(int code, String message) {
        // Code 2103 gets a fixed prompt to top up; every other code shows the server's message as
        // it is.
        ToastMessageUtils.showToast(code == 2103 ? "金币不足，请先充值" : message);
    }

    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo walletInfo) {
        bindGold(walletInfo);
    }

    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onWalletInfoUpdate(WalletInfo walletInfo) {
        bindGold(walletInfo);
    }

    private void bindTargets() {
        TextView targetView = findViewById(R.id.tv_gift_target);
        LinearLayout targetsLayout = findViewById(R.id.ll_gift_targets);
        // Runs once from onCreate, so a panel opened on the seats keeps the members seated at that
        // moment.
        if (targetUid != 0) {
            targetView.setText("送给：" + targetNick);
            return;
        }
        targetView.setText("送给麦上：");
        long myUid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        SparseArray<RoomQueueInfo> seats = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; seats != null && i < seats.size(); i++) {
            RoomQueueInfo info = seats.valueAt(i);
            IMChatRoomMember member = info == null ? null : info.mChatRoomMember;
            // The current user is skipped by comparing the uid as a string with the account, so
            // one cannot pick oneself from the seat list.
            if (member == null || String.valueOf(myUid).equals(member.getAccount())) {
                continue;
            }
            MicMemberInfo micMember = new MicMemberInfo();
            micMember.setUid(Long.parseLong(member.getAccount()));
            micMember.setNick(member.getNick());
            micMember.setAvatar(member.getAvatar());
            micMember.setMicPosition(seats.keyAt(i));
            seatedMembers.add(micMember);
            CheckBox box = new CheckBox(getContext());
            // Seat key -1 is labelled as the owner and other keys count from 1: key 0 reads "1麦
            // nick", key 3 "4麦 nick". Every box starts checked, so by default the gift goes to all
            // listed members.
            box.setText(seats.keyAt(i) == -1 ? "房主 " + member.getNick() : (seats.keyAt(i) + 1) + "麦 " + member.getNick());
            box.setChecked(true);
            seatBoxes.add(box);
            targetsLayout.addView(box);
        }
        if (seatedMembers.isEmpty()) {
            targetView.setText("麦上暂时没有人");
        }
    }

    private void bindGifts() {
        ListView listView = findViewById(R.id.lv_list);
        // Keeps the picked GiftInfo before the adapter is replaced, so a reloaded list keeps the
        // choice by gift id rather than by position.
        Object picked = selectedGift >= 0 && giftAdapter != null && selectedGift < giftAdapter.getCount()
                ? giftAdapter.getItem(selectedGift).tag : null;
        selectedGift = -1;
        giftAdapter = new RoomUserAdapter();
        List<RoomUserAdapter.Row> rows = new ArrayList<>();
        List<GiftInfo> gifts = CoreManager.getCore(IGiftCore.class).getGiftInfoList();
        if (gifts != null) {
            for (GiftInfo gift : gifts) {
                String info = gift.getGoldPrice() + "金币";
                if (gift.getUserGiftPurseNum() > 0) {
                    info += "  背包 x" + gift.getUserGiftPurseNum();
                }
                RoomUserAdapter.Row row = new RoomUserAdapter.Row(gift.getGiftUrl(), gift.getGiftName(), info, gift);
                // Example: gift id 7 was at row 2 and the new list puts it first, so selectedGift
                // becomes 0; if id 7 is gone, selectedGift stays -1 and send() asks for a gift
                // again.
                if (picked instanceof GiftInfo && ((GiftInfo) picked).getGiftId() == gift.getGiftId()) {
                    row.selected = true;
                    selectedGift = rows.size();
                }
                rows.add(row);
            }
        }
        giftAdapter.setRows(rows);
        listView.setAdapter(giftAdapter);
        // A tap selects exactly one row and clears the flag on all others; the listener is set
        // again on each rebuild so it works on the new adapter.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selectedGift = position;
            for (int i = 0; i < giftAdapter.getCount(); i++) {
                giftAdapter.getItem(i).selected = i == position;
            }
            giftAdapter.notifyDataSetChanged();
        });
    }

    private void bindGold(WalletInfo walletInfo) {
        TextView goldView = findViewById(R.id.tv_gift_gold);
        // A null wallet shows 0 coins.
        goldView.setText("金币：" + (walletInfo == null ? 0 : (long) walletInfo.getGoldNum()));
    }

    private void send() {
        // Both bounds are checked because a rebuild can shrink the list or leave nothing picked.
        if (selectedGift < 0 || selectedGift >= giftAdapter.getCount()) {
            ToastMessageUtils.showToast("请选择礼物");
            return;
        }
        int count;
        try {
            // Text is trimmed first, so " 12 " gives 12; empty text, letters or a number too large
            // for int fall to 0 and are turned away below together with zero and negatives.
            count = Integer.parseInt(countEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count <= 0) {
            ToastMessageUtils.showToast("请输入赠送数量");
            return;
        }
        // The row's tag is the GiftInfo that bindGifts stored in it.
        GiftInfo gift = (GiftInfo) giftAdapter.getItem(selectedGift).tag;
        if (listener == null) {
            return;
        }
        // From this panel play and clickAction are always 1 and faceId is always empty.
        if (targetUid != 0) {
            listener.onSendGiftBtnClick(gift, targetUid, count, 1, "");
            return;
        }
        List<MicMemberInfo> targets = new ArrayList<>();
        for (int i = 0; i < seatedMembers.size(); i++) {
            if (seatBoxes.get(i).isChecked()) {
                targets.add(seatedMembers.get(i));
            }
        }
        if (targets.isEmpty()) {
            ToastMessageUtils.showToast("请选择赠送对象");
            return;
        }
        // One checked member goes through the single-target callback with that member's uid. Two
        // or more use the multi call, with isSendWholeMic true only when every listed member is
        // checked: 3 listed and 2 checked gives false.
        if (targets.size() == 1) {
            listener.onSendGiftBtnClick(gift, targets.get(0).getUid(), count, 1, "");
        } else {
            listener.onSendMultiGiftBtnClick(gift, targets, count, 1, targets.size() == seatedMembers.size(), "");
        }
    }
}
