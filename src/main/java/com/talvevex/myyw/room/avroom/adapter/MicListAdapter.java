/*
 * Draws a room's seats from AvRoomDataManager's shared state, re-reading it on every bind instead
 * of keeping a copy. getItemCount counts seats from the mic queue map. onBindViewHolder maps each
 * item to a seat position, looks up the queue entry and fills avatar, nick, lock, charm, mute
 * badge and heart mark. Taps are reported to the Listener with the seat position. The charm map is
 * the only state the adapter holds; updateCharm replaces it and redraws every seat.
 */
package com.talvevex.myyw.room.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.im.custom.bean.IMCustomAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomCharmAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

import java.util.Map;

/**
 * The seats of a party / blind-date room, read from AvRoomDataManager: item 0 is the owner's
 * seat (position -1), item i is seat i - 1. An empty seat shows its number, a locked one a lock,
 * a forbidden microphone a badge; members picked in the blind date's heart stage get a heart.
 * While the room's charm is on, a seated member shows the charm he received in the room.
 */
public class MicListAdapter extends RecyclerView.Adapter<MicListAdapter.ViewHolder> {
    /**
     * Used when the queue map has no non-negative keys: 1 + 8 gives 9 items.
     */
    private static final int DEFAULT_SEATS = 8;

    public interface Listener {
        /** Tap on a seated member. */
        void onAvatarClick(int position);

        /** Tap on an empty seat. */
        void onMicPositionClick(int position);

        void onMicLongClick(int position);

        /** Tap on a member's name: mention him in the chat input. */
        void onMentionClick(int position);
    }

    private final Context context;
    private Listener listener;
    /** Charm by account, from the room's info on entering, then from the last RoomCharmAttachment. */
    private Map<String, Long> charm;

    public MicListAdapter(Context context) {
        this.context = context;
        // The current room info must already be set when the adapter is created, because it is
        // read without a null check.
        charm = AvRoomDataManager.get().mCurrentRoomInfo.getCharm();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The room's charm values changed: they are kept and every seat is redrawn.
     */
    public void updateCharm(IMCustomAttachment charmAttachment) {
        if (charmAttachment instanceof RoomCharmAttachment) {
            // Any other attachment keeps the old charm map, but the seats are still redrawn.
            charm = ((RoomCharmAttachment) charmAttachment).getCharm();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        SparseArray<RoomQueueInfo> map = AvRoomDataManager.get().mMicQueueMemberMap;
        int seats = 0;
        if (map != null) {
            for (int i = 0; i < map.size(); i++) {
                // Negative keys such as the owner's -1 are skipped, because the leading 1 in the
                // returned count is the owner's item. Keys -1 and 0 to 7 give seats = 8, so 9
                // items.
                if (map.keyAt(i) >= 0) {
                    seats++;
                }
            }
        }
        return 1 + (seats == 0 ? DEFAULT_SEATS : seats);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_blind_date_mic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int index) {
        // Item 0 maps to position -1, the owner's seat; item 3 maps to seat 2.
        final int position = index - 1;
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        IMChatRoomMember member = queueInfo == null ? null : queueInfo.mChatRoomMember;
        RoomMicInfo micInfo = queueInfo == null ? null : queueInfo.mRoomMicInfo;

        // Seat numbers are shown one-based: position 0 is labelled 1.
        holder.seatText.setText(position == -1 ? context.getString(R.string.mic_owner_seat)
                : context.getString(R.string.mic_seat_number, position + 1));
        if (member != null) {
            ImageLoader2.loadImage(context, member.getAvatar(), holder.avatar, R.drawable.sy_ic_logo_default_img_circle);
            holder.nick.setText(member.getNick());
        } else {
            // An empty seat shows the lock icon when its mic info is locked and the empty icon
            // otherwise, including when there is no queue entry.
            holder.avatar.setImageResource(micInfo != null && micInfo.isMicLock()
                    ? R.drawable.d1_ic_mic_lock : R.drawable.d1_ic_mic_empty);
            if (position == -1) {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                // While there is a current room, an empty owner seat shows the away text.
                holder.nick.setText(roomInfo == null ? "" : context.getString(R.string.mic_owner_away));
            } else {
                holder.nick.setText(micInfo != null && micInfo.isMicLock() ? context.getString(R.string.mic_locked) : "");
            }
        }
        // Charm is looked up only for a seated member, with a charm map present and charm switched
        // on for the room. An account missing from the map yields null, which hides the label.
        Long value = member == null || charm == null || !AvRoomDataManager.get().isHasCharm()
                ? null : charm.get(member.getAccount());
        holder.charm.setText(value == null ? "" : String.valueOf(value));
        holder.charm.setVisibility(value == null ? View.GONE : View.VISIBLE);
        holder.muteBadge.setVisibility(micInfo != null && micInfo.isMicMute() ? View.VISIBLE : View.GONE);
        holder.chosenMark.setVisibility(member != null && isChosen(member.getAccount()) ? View.VISIBLE : View.GONE);

        // The seat is read again when tapped, so a seat filled or emptied after this bind is still
        // routed to the right callback.
        holder.avatar.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position) != null
                    && AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position).mChatRoomMember != null) {
                listener.onAvatarClick(position);
            } else {
                listener.onMicPositionClick(position);
            }
        });
        holder.avatar.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onMicLongClick(position);
            }
            // Returning true consumes the long press, so the tap listener does not also fire.
            return true;
        });
        holder.nick.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMentionClick(position);
            }
        });
    }

    private boolean isChosen(String account) {
        String chosen = AvRoomDataManager.get().getMicChooseUserIds();
        if (TextUtils.isEmpty(chosen) || TextUtils.isEmpty(account)) {
            return false;
        }
        // The chosen ids form one comma-separated string, matched exactly: "12,345" contains "345"
        // but not "34".
        for (String uid : chosen.split(",")) {
            if (account.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final ImageView muteBadge;
        final ImageView chosenMark;
        final TextView nick;
        final TextView seatText;
        final TextView charm;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_mic_avatar);
            muteBadge = itemView.findViewById(R.id.iv_mic_mute);
            chosenMark = itemView.findViewById(R.id.iv_mic_chosen);
            nick = itemView.findViewById(R.id.tv_mic_nick);
            seatText = itemView.findViewById(R.id.tv_mic_seat);
            charm = itemView.findViewById(R.id.tv_mic_charm);
        }
    }
}
