package com.pelridor.xchat_core.manager;

import android.util.SparseArray;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.bean.IMChatRoomMember;
import com.pelridor.xchat_core.bean.PropBean;
import com.pelridor.xchat_core.bean.RoomMemberComeInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.room.bean.FriendApplyBean;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The room the user is in: its info, seats (mic queue, by position; -1 is the owner's), members,
 * managers, the online count, the mic-in-list (users waiting for a seat) and the entry banners
 * and friend requests still to show. ReUsedSocketManager fills it from the room socket;
 * release() clears it when the user leaves.
 */
public class AvRoomDataManager {
    private static volatile AvRoomDataManager instance;

    public RoomInfo mCurrentRoomInfo;
    /** Seats by position; the owner's seat is -1. */
    public final SparseArray<RoomQueueInfo> mMicQueueMemberMap = new SparseArray<>();
    /** Users waiting for a seat, by uid, in the order they asked. */
    public final Map<String, IMChatRoomMember> mMicInListMap = Collections.synchronizedMap(new LinkedHashMap<String, IMChatRoomMember>());
    /** Everyone in the room now, this user included. */
    public final List<IMChatRoomMember> mRoomAllMemberList = new ArrayList<>();
    public List<IMChatRoomMember> mRoomManagerList = new ArrayList<>();
    public int onlineNum;
    /** 3 voice party, 5 video call, 6 voice call. */
    public int roomType;
    /** Whether this user's mic must be opened when they next take a seat. */
    public boolean mIsNeedOpenMic;

    private boolean minimize;
    private boolean countDownOpen;
    private boolean pkOpen;
    private boolean startPlayFull;
    private long timestamp;
    private String micChooseUserIds = "";
    private PropBean bestFriendSVGA;
    private final LinkedList<RoomMemberComeInfo> memberComeInfos = new LinkedList<>();
    private final LinkedList<FriendApplyBean> friendApplyInfos = new LinkedList<>();

    public static AvRoomDataManager get() {
        if (instance == null) {
            synchronized (AvRoomDataManager.class) {
                if (instance == null) {
                    instance = new AvRoomDataManager();
                }
            }
        }
        return instance;
    }

    /** Clears the current room: the user is in no room now. */
    public synchronized void release() {
        mCurrentRoomInfo = null;
        mMicQueueMemberMap.clear();
        mMicInListMap.clear();
        mRoomAllMemberList.clear();
        mRoomManagerList = new ArrayList<>();
        onlineNum = 0;
        roomType = 0;
        mIsNeedOpenMic = false;
        minimize = false;
        countDownOpen = false;
        pkOpen = false;
        startPlayFull = false;
        timestamp = 0;
        micChooseUserIds = "";
        bestFriendSVGA = null;
        memberComeInfos.clear();
        friendApplyInfos.clear();
    }

    /** True when the user is in no room or in another one than roomUid's. */
    public boolean isFirstEnterRoomOrChangeOtherRoom(long roomUid) {
        return mCurrentRoomInfo == null || mCurrentRoomInfo.getUid() != roomUid;
    }

    private static String currentUid() {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        return authCore == null ? "" : String.valueOf(authCore.getCurrentUid());
    }

    // ---- roles

    public boolean isRoomOwner() {
        return isRoomOwner(currentUid());
    }

    public boolean isRoomOwner(String uid) {
        return mCurrentRoomInfo != null && uid != null && uid.equals(String.valueOf(mCurrentRoomInfo.getUid()));
    }

    public boolean isRoomOwner(long uid) {
        return isRoomOwner(String.valueOf(uid));
    }

    /** Whether account is this user's own. */
    public boolean isOwner(String account) {
        return account != null && account.equals(currentUid());
    }

    public boolean isOwner(long uid) {
        return isOwner(String.valueOf(uid));
    }

    public boolean isRoomAdmin() {
        return isRoomAdmin(currentUid());
    }

    public boolean isRoomAdmin(String account) {
        if (account == null || mRoomManagerList == null) {
            return false;
        }
        for (IMChatRoomMember member : mRoomManagerList) {
            if (account.equals(member.getAccount())) {
                return true;
            }
        }
        return false;
    }

    public boolean isRoomAdmin(long uid) {
        return isRoomAdmin(String.valueOf(uid));
    }

    // ---- seats

    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int position) {
        return mMicQueueMemberMap.get(position);
    }

    public RoomQueueInfo getRoomQueueMemberInfoByAccount(String account) {
        int position = getMicPosition(account);
        return position == Integer.MIN_VALUE ? null : mMicQueueMemberMap.get(position);
    }

    /** The seat account sits on, or Integer.MIN_VALUE. */
    public int getMicPosition(String account) {
        if (account == null) {
            return Integer.MIN_VALUE;
        }
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if (info != null && info.mChatRoomMember != null && account.equals(info.mChatRoomMember.getAccount())) {
                return mMicQueueMemberMap.keyAt(i);
            }
        }
        return Integer.MIN_VALUE;
    }

    public int getMicPosition(long uid) {
        return getMicPosition(String.valueOf(uid));
    }

    public boolean isOnMic(String account) {
        return getMicPosition(account) != Integer.MIN_VALUE;
    }

    public boolean isOnMic(long uid) {
        return isOnMic(String.valueOf(uid));
    }

    public boolean isOwnerOnMic() {
        return isOnMic(currentUid());
    }

    // ---- mic-in-list

    /** Whether this user is waiting for a seat. */
    public boolean checkInMicInlist() {
        return mMicInListMap.containsKey(currentUid());
    }

    public void setMicChooseUserIds(String uids) {
        micChooseUserIds = uids == null ? "" : uids;
    }

    public String getMicChooseUserIds() {
        return micChooseUserIds;
    }

    // ---- members

    /** Adds or replaces a member; a member with the same account is replaced. */
    public synchronized void addMember(IMChatRoomMember member) {
        removeMember(member.getAccount());
        mRoomAllMemberList.add(member);
    }

    public synchronized void removeMember(String account) {
        for (int i = mRoomAllMemberList.size() - 1; i >= 0; i--) {
            if (mRoomAllMemberList.get(i).getAccount() != null && mRoomAllMemberList.get(i).getAccount().equals(account)) {
                mRoomAllMemberList.remove(i);
            }
        }
    }

    public synchronized void addMemberComeInfo(RoomMemberComeInfo info) {
        memberComeInfos.add(info);
    }

    public synchronized RoomMemberComeInfo getAndRemoveFirstMemberComeInfo() {
        return memberComeInfos.poll();
    }

    public synchronized int getMemberComeSize() {
        return memberComeInfos.size();
    }

    public synchronized void addFriendApplyInfo(FriendApplyBean bean) {
        friendApplyInfos.add(bean);
    }

    public synchronized FriendApplyBean getAndRemoveFirstFriendApplyInfo() {
        return friendApplyInfos.poll();
    }

    public synchronized int getFriendApplySize() {
        return friendApplyInfos.size();
    }

    // ---- room state

    public boolean isHasCharm() {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getCharmOpen() == 1;
    }

    public boolean isCountDownOpen() {
        return countDownOpen;
    }

    public void setCountDownOpen(boolean countDownOpen) {
        this.countDownOpen = countDownOpen;
    }

    public boolean isPkOpen() {
        return pkOpen;
    }

    public void setPkOpen(boolean pkOpen) {
        this.pkOpen = pkOpen;
    }

    public boolean isMinimize() {
        return minimize;
    }

    public void setMinimize(boolean minimize) {
        this.minimize = minimize;
    }

    public boolean isStartPlayFull() {
        return startPlayFull;
    }

    public void setStartPlayFull(boolean startPlayFull) {
        this.startPlayFull = startPlayFull;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public PropBean getBestFriendSVGA() {
        return bestFriendSVGA;
    }

    public void setBestFriendSVGA(PropBean bestFriendSVGA) {
        this.bestFriendSVGA = bestFriendSVGA;
    }
}
