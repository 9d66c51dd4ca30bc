/*
 * Fills CoreManager's table from core interfaces to implementation classes, one registerCore call
 * per core. The pairs cover sign-in and users, files, friends and links, storage, room extras such
 * as auctions, red packets, lottery boxes and faces, IM login, friends, messages, rooms and
 * notifications, gifts, pay, praise, share, versions, app info, unions and families. A core class
 * whose key is not registered here gets no implementation from this method.
 */
package com.pelridor.xchat_core;

import com.pelridor.xchat_core.activity.ActivityCoreImpl;
import com.pelridor.xchat_core.activity.IActivityCore;
import com.pelridor.xchat_core.auth.AuthCoreImpl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.file.FileCoreImpl;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.friends.IMakeFriendCore;
import com.pelridor.xchat_core.friends.MakeFriendCoreImpl;
import com.pelridor.xchat_core.gift.GiftCoreImpl;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.avroom.AVRoomCoreImpl;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.friend.IMFriendCoreImpl;
import com.pelridor.xchat_core.im.login.IIMLoginCore;
import com.pelridor.xchat_core.im.login.IMLoginCoreImpl;
import com.pelridor.xchat_core.im.message.IIMMessageCore;
import com.pelridor.xchat_core.im.message.IMMessageCoreImpl;
import com.pelridor.xchat_core.im.notification.INotificationCore;
import com.pelridor.xchat_core.im.notification.NotificationCoreImpl;
import com.pelridor.xchat_core.im.room.IIMRoomCore;
import com.pelridor.xchat_core.im.room.IMRoomCoreImpl;
import com.pelridor.xchat_core.im.sysmsg.ISysMsgCore;
import com.pelridor.xchat_core.im.sysmsg.SysMsgCoreImpl;
import com.pelridor.xchat_core.linked.ILinkedCore;
import com.pelridor.xchat_core.linked.LinkedCoreImpl;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.PayCoreImpl;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.praise.PraiseCoreImpl;
import com.pelridor.xchat_core.realm.IRealmCore;
import com.pelridor.xchat_core.realm.RealmCoreImpl;
import com.pelridor.xchat_core.redpacket.IRedPacketCore;
import com.pelridor.xchat_core.redpacket.RedPacketCoreImpl;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.RoomCoreImpl;
import com.pelridor.xchat_core.room.auction.AuctionCoreImpl;
import com.pelridor.xchat_core.room.auction.IAuctionCore;
import com.pelridor.xchat_core.room.face.FaceCoreImpl;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.ShareCoreImpl;
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxCore;
import com.pelridor.xchat_core.room.lotterybox.LotteryBoxCoreImpl;
import com.pelridor.xchat_core.union.IUnionCore;
import com.pelridor.xchat_core.union.UnionCoreImpl;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.UserCoreImpl;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.VersionsCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;

/**
 * Names the implementation of each core interface; CoreManager creates each on first use.
 */
public class CoreRegisterCenter {
    /**
     * Twenty-eight registrations, each under a different key; AppInfoCore is the implementation
     * for two of those keys.
     */
    public static void registerCore() {
        // Account and profile cores come first; each call passes the key class, then the class
        // that implements it.
        CoreManager.registerCore(IAuthCore.class, AuthCoreImpl.class);
        CoreManager.registerCore(IUserCore.class, UserCoreImpl.class);
        CoreManager.registerCore(IFileCore.class, FileCoreImpl.class);
        CoreManager.registerCore(IMakeFriendCore.class, MakeFriendCoreImpl.class);
        CoreManager.registerCore(ILinkedCore.class, LinkedCoreImpl.class);
        CoreManager.registerCore(IRealmCore.class, RealmCoreImpl.class);
        // Room extras: auction, red packet and lottery box, then the activity core.
        CoreManager.registerCore(IAuctionCore.class, AuctionCoreImpl.class);
        CoreManager.registerCore(IRedPacketCore.class, RedPacketCoreImpl.class);
        CoreManager.registerCore(ILotteryBoxCore.class, LotteryBoxCoreImpl.class);
        CoreManager.registerCore(IActivityCore.class, ActivityCoreImpl.class);
        // IM sign-in and IM friends; the IM message, room and AV room cores come further down.
        CoreManager.registerCore(IIMLoginCore.class, IMLoginCoreImpl.class);
        CoreManager.registerCore(IIMFriendCore.class, IMFriendCoreImpl.class);
        CoreManager.registerCore(IGiftCore.class, GiftCoreImpl.class);
        CoreManager.registerCore(IFaceCore.class, FaceCoreImpl.class);
        CoreManager.registerCore(IPayCore.class, PayCoreImpl.class);
        CoreManager.registerCore(IPraiseCore.class, PraiseCoreImpl.class);
        CoreManager.registerCore(IShareCore.class, ShareCoreImpl.class);
        // The key here is VersionsCore itself, so callers ask for it by that name.
        CoreManager.registerCore(VersionsCore.class, VersionsCoreImpl.class);
        // The framework's app info classes are written in full because they are not imported; the
        // interface key maps to AppInfoCore.
        CoreManager.registerCore(com.pelridor.xchat_framework.coremanager.IAppInfoCore.class, com.pelridor.xchat_framework.coremanager.AppInfoCore.class);
        // AppInfoCore is also registered under its own class, so a lookup by the concrete class
        // has an implementation as well.
        CoreManager.registerCore(com.pelridor.xchat_framework.coremanager.AppInfoCore.class, com.pelridor.xchat_framework.coremanager.AppInfoCore.class);
        // IM message, IM room and AV room cores.
        CoreManager.registerCore(IIMMessageCore.class, IMMessageCoreImpl.class);
        CoreManager.registerCore(IIMRoomCore.class, IMRoomCoreImpl.class);
        CoreManager.registerCore(IAVRoomCore.class, AVRoomCoreImpl.class);
        CoreManager.registerCore(IRoomCore.class, RoomCoreImpl.class);
        CoreManager.registerCore(IUnionCore.class, UnionCoreImpl.class);
        // The family core is written in full since it is not imported, like the app info classes
        // above.
        CoreManager.registerCore(com.pelridor.xchat_core.find.family.IFamilyCore.class, com.pelridor.xchat_core.find.family.FamilyCoreImpl.class);
        // System messages and notifications close the list.
        CoreManager.registerCore(ISysMsgCore.class, SysMsgCoreImpl.class);
        CoreManager.registerCore(INotificationCore.class, NotificationCoreImpl.class);
    }
}
