/*
 * Base class and registry for custom message attachments. A static table maps a kind, or a kind
 * and sub-kind, to a subclass; parse looks up the JSON's first and second there, lets Gson build
 * that class from the data object and stamps first and second on it, and toJson writes the same
 * shape back. Subclasses only add fields, so a new message type needs a subclass and one register
 * call, and its field names become wire keys.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelridor.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;

import java.util.HashMap;
import java.util.Map;

/**
 * Attachment of a custom room or IM message. On the wire it is a JSON object
 * {"first": kind, "second": sub-kind, "data": {the fields of the attachment's class}};
 * {@link #parse(String)} turns such JSON back into the class that the kind names, so an
 * attachment sent through the room socket arrives as the same attachment type.
 */
public class IMCustomAttachment extends CustomAttachment {
    /**
     * Kind numbers carried in the "first" key; each is registered below, kinds 4 and 67 only for
     * some sub-kinds.
     */
    public static final int CUSTOM_MSG_ROOM_TIP = 2;
    public static final int CUSTOM_MSG_GIFT = 3;
    public static final int CUSTOM_MSG_ROOM_RULE = 4;
    public static final int CUSTOM_MSG_LUCKY_GIFT = 7;
    public static final int CUSTOM_MSG_QUEUE = 8;
    public static final int CUSTOM_MSG_FACE = 9;
    public static final int CUSTOM_MSG_MULTI_GIFT = 12;
    public static final int CUSTOM_MSG_LOTTERY_BOX = 16;
    public static final int CUSTOM_MSG_MATCH = 18;
    public static final int CUSTOM_MSG_PK = 19;
    public static final int CUSTOM_MSG_ROOM_NOTICE = 30;
    public static final int CUSTOM_MSG_BURST_GIFT = 31;
    public static final int CUSTOM_MSG_CHARM = 33;
    public static final int CUSTOM_MSG_FINGER_GUESSING = 34;
    public static final int CUSTOM_MSG_COUNT_DOWN = 36;
    public static final int CUSTOM_MSG_ATTENTION = 54;
    public static final int CUSTOM_MSG_SHARE = 57;
    public static final int CUSTOM_MSG_MULTI_PK = 58;
    public static final int CUSTOM_MSG_EXPLORING_MOON = 61;
    public static final int CUSTOM_MSG_FULL_LUCKY_GIFT = 62;
    public static final int CUSTOM_MSG_FRIEND_APPLY = 64;
    public static final int CUSTOM_MSG_RED_PACKET_TIP = 65;
    public static final int CUSTOM_MSG_RED_PACKET = 66;
    public static final int CUSTOM_MSG_BLIND_DATE = 67;
    public static final int CUSTOM_MSG_ROOM_HOT = 150;
    public static final int CUSTOM_MSG_HEART = 520;
    public static final int CUSTOM_MSG_FLIRT = 1000;
    public static final int CUSTOM_MSG_SYSTEM = 9999;

    /**
     * One shared Gson with default settings: static and transient fields are skipped, and null
     * fields are left out when writing.
     */
    private static final Gson GSON = new Gson();
    /** Class of each kind, by "first" alone (key first * 1000 + 0) or by "first" and "second". */
    private static final Map<Integer, Class<? extends IMCustomAttachment>> TYPES = new HashMap<>();

    static {
        // Runs once when the class is first loaded, so these entries exist before any parse call.
        // A later register for the same key replaces the earlier class.
        register(CUSTOM_MSG_ROOM_TIP, RoomTipAttachment.class);
        register(CUSTOM_MSG_GIFT, GiftAttachment.class);
        // Kind 4 is registered only by sub-kind: sub-kind 1 reads as RoomRuleAttachment (key
        // 4001), 2 as RoomWelcomeTipsAttachment (4002), and any other sub-kind of 4 finds neither
        // its key nor 4000 and falls back to the base class.
        register(CUSTOM_MSG_ROOM_RULE, 1, RoomRuleAttachment.class);
        register(CUSTOM_MSG_ROOM_RULE, 2, RoomWelcomeTipsAttachment.class);
        register(CUSTOM_MSG_LUCKY_GIFT, LuckyGiftAttachment.class);
        register(CUSTOM_MSG_QUEUE, RoomQueueMsgAttachment.class);
        register(CUSTOM_MSG_FACE, FaceAttachment.class);
        register(CUSTOM_MSG_MULTI_GIFT, MultiGiftAttachment.class);
        register(CUSTOM_MSG_LOTTERY_BOX, LotteryBoxAttachment.class);
        register(CUSTOM_MSG_MATCH, RoomMatchAttachment.class);
        register(CUSTOM_MSG_PK, PkCustomAttachment.class);
        register(CUSTOM_MSG_ROOM_NOTICE, RoomNoticeSendGiftAttachment.class);
        register(CUSTOM_MSG_BURST_GIFT, BurstGiftAttachment.class);
        register(CUSTOM_MSG_CHARM, RoomCharmClearAttachment.class);
        register(CUSTOM_MSG_FINGER_GUESSING, FingerGuessingGameAttachment.class);
        register(CUSTOM_MSG_COUNT_DOWN, CountDownCustomAttachment.class);
        register(CUSTOM_MSG_ATTENTION, PersonalAttentionAttachment.class);
        register(CUSTOM_MSG_SHARE, RoomShareAttachment.class);
        register(CUSTOM_MSG_MULTI_PK, MultiplePkAttachment.class);
        register(CUSTOM_MSG_EXPLORING_MOON, ExploringTheMoonAttachment.class);
        register(CUSTOM_MSG_FULL_LUCKY_GIFT, FullLuckyGiftAttachment.class);
        register(CUSTOM_MSG_FRIEND_APPLY, FriendApplyAcceptAttachment.class);
        register(CUSTOM_MSG_RED_PACKET_TIP, RedPacketAttachment.class);
        register(CUSTOM_MSG_RED_PACKET, RoomMYRedPackAttachment.class);
        // Sub-kinds 4, 6 and 7 share one class; sub-kinds 0, 1 and 5 of kind 67 have no entry and
        // read as the base class.
        register(CUSTOM_MSG_BLIND_DATE, 2, RoomMYBlindDateSecond2Attachment.class);
        register(CUSTOM_MSG_BLIND_DATE, 3, RoomMYBlindDateSecond3Attachment.class);
        register(CUSTOM_MSG_BLIND_DATE, 4, RoomMYBlindDateSecond4Attachment.class);
        register(CUSTOM_MSG_BLIND_DATE, 6, RoomMYBlindDateSecond4Attachment.class);
        register(CUSTOM_MSG_BLIND_DATE, 7, RoomMYBlindDateSecond4Attachment.class);
        register(CUSTOM_MSG_ROOM_HOT, RoomHotAttachment.class);
        register(CUSTOM_MSG_HEART, HeartAttachment.class);
        register(CUSTOM_MSG_FLIRT, FlirtTaAttachment.class);
        register(CUSTOM_MSG_SYSTEM, CusSystemAttachment.class);
        register(VideoAnchorIdleAttachment.CUSTOM_MSG_CALL, VideoAnchorIdleAttachment.class);
        register(PublicChatRoomAttachment.CUSTOM_MSG_PUBLIC_CHAT_ROOM, PublicChatRoomAttachment.class);
        register(HeadlinesAttachment.CUSTOM_MSG_HEADLINES, HeadlinesAttachment.class);
        register(com.pelridor.xchat_core.im.custom.bean.nim.NimWxAttachment.FIRST, com.pelridor.xchat_core.im.custom.bean.nim.NimWxAttachment.class);
        register(com.pelridor.xchat_core.im.custom.bean.nim.CallRecordsAttachment.FIRST, com.pelridor.xchat_core.im.custom.bean.nim.CallRecordsAttachment.class);
        register(com.pelridor.xchat_core.im.custom.bean.nim.NimAttentionAttachment.FIRST, com.pelridor.xchat_core.im.custom.bean.nim.NimAttentionAttachment.class);
        register(com.pelridor.xchat_core.im.custom.bean.nim.TransferAttachment.FIRST, com.pelridor.xchat_core.im.custom.bean.nim.TransferAttachment.class);
        register(com.pelridor.xchat_core.im.custom.bean.nim.UnionAttachment.FIRST, com.pelridor.xchat_core.im.custom.bean.nim.UnionAttachment.class);
        register(com.pelridor.xchat_core.im.custom.bean.nim.LotteryAttachment.FIRST, com.pelridor.xchat_core.im.custom.bean.nim.LotteryAttachment.class);
        register(com.pelridor.xchat_core.im.custom.bean.nim.NimGiftAttachment.FIRST, com.pelridor.xchat_core.im.custom.bean.nim.NimGiftAttachment.class);
        register(InviteRedPacketAttachment.FIRST, InviteRedPacketAttachment.class);
        register(NoticeAttachment.FIRST, NoticeAttachment.class);
        register(OpenRoomNotiAttachment.FIRST, OpenRoomNotiAttachment.class);
        register(ShareFansAttachment.FIRST, ShareFansAttachment.class);
    }

    /** The sender's level, shown beside his message. */
    protected int experLevel;
    protected int charmLevel;

    /**
     * Gson calls the no-arg constructor of the class it builds, which reaches this one, so first
     * and second start at 0 until parse sets them.
     */
    public IMCustomAttachment() {
        super(0, 0);
    }

    public IMCustomAttachment(int first, int second) {
        super(first, second);
    }

    /** Names the class that attachments of this kind (any sub-kind) are read as. */
    public static void register(int first, Class<? extends IMCustomAttachment> type) {
        // Key first * 1000, the same key register(first, 0, type) would use; kind 3, for example,
        // goes under 3000.
        TYPES.put(first * 1000, type);
    }

    /** Names the class that attachments of this kind and sub-kind are read as. */
    public static void register(int first, int second, Class<? extends IMCustomAttachment> type) {
        // Key first * 1000 + second, so 4 and 2 give 4002. A second of 1000 or more reaches
        // another kind's keys (1 and 1000 give 2000, the key of kind 2), and a first above 2147483
        // overflows int.
        TYPES.put(first * 1000 + second, type);
    }

    /** Reads an attachment written by {@link #toJson()} as the class its kind names. */
    public static IMCustomAttachment parse(String json) {
        // Callers get null, not an empty attachment, for missing text.
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Malformed text throws from the Gson parser, and valid JSON that is not an object, such
        // as an array, throws from getAsJsonObject; nothing here catches either.
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        // A missing key counts as 0; a numeric string such as "3" also reads as 3.
        int first = object.has("first") ? object.get("first").getAsInt() : 0;
        int second = object.has("second") ? object.get("second").getAsInt() : 0;
        // Exact kind and sub-kind first, then kind alone. Example: first 3, second 5 misses 3005
        // and takes 3000, GiftAttachment.
        Class<? extends IMCustomAttachment> type = TYPES.get(first * 1000 + second);
        if (type == null) {
            type = TYPES.get(first * 1000);
        }
        // Unknown kinds still yield an object of the base class, so callers must test the type
        // rather than null.
        if (type == null) {
            type = IMCustomAttachment.class;
        }
        // A missing or non-object data builds the class from "{}", leaving every field at its
        // default.
        JsonElement data = object.get("data");
        IMCustomAttachment attachment = data != null && data.isJsonObject()
                ? GSON.fromJson(data, type) : GSON.fromJson("{}", type);
        // Set after Gson, so the outer first and second win over any first or second inside data.
        attachment.first = first;
        attachment.second = second;
        return attachment;
    }

    /** {"first", "second", "data": the fields of this attachment}. */
    public String toJson() {
        JsonObject object = new JsonObject();
        object.addProperty("first", first);
        object.addProperty("second", second);
        // Gson writes every non-static, non-transient field of the runtime class and its base
        // classes, so first and second appear here and are removed because they go at the top
        // level; experLevel and charmLevel stay in data.
        JsonObject data = GSON.toJsonTree(this).getAsJsonObject();
        data.remove("first");
        data.remove("second");
        // Null fields are absent from data, and parse reads them back as null.
        object.add("data", data);
        return object.toString();
    }

    @Override
    public String toJson(boolean send) {
        return toJson();
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    @Override
    public String toString() {
        // Logging an attachment prints its wire JSON.
        return toJson();
    }
}
