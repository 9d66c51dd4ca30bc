/*
 * Wraps one SendGiftInfo for a gift notice broadcast to rooms; the outer class only stores and
 * returns it, and the nested static class holds every display value. The nested class declares no
 * constructor, so its fields start as null or 0 until each setter is called.
 */
package com.pelridor.xchat_core.im.custom.bean;

import java.util.List;

/** A gift notice told to every room (first 30, second 1). */
public class RoomNoticeSendGiftAttachment extends IMCustomAttachment {
    /**
     * Null until setRoomNoticeInfo is called; the reference is stored as given.
     */
    private SendGiftInfo roomNoticeInfo;

    public RoomNoticeSendGiftAttachment() {
    }

    public RoomNoticeSendGiftAttachment(int first, int second) {
        super(first, second);
    }

    public SendGiftInfo getRoomNoticeInfo() {
        return roomNoticeInfo;
    }

    public void setRoomNoticeInfo(SendGiftInfo roomNoticeInfo) {
        this.roomNoticeInfo = roomNoticeInfo;
    }

    /** What the notice shows: [title] sendNick gave receiveNick giftName x count, linking to roomUid. */
    public static class SendGiftInfo {
        private String title;
        private String sendNick;
        /**
         * receiveNick is a single String while receiveUid is a List, so one notice can list
         * several receiver ids under one display text; the list is stored as given, not copied.
         */
        private String receiveNick;
        private List<Long> receiveUid;
        private String giftName;
        private int count;
        /**
         * An int id for the notice background; no range is checked here.
         */
        private int bgStyleId;
        /**
         * The room the notice links to, kept as a long id.
         */
        private long roomUid;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSendNick() {
            return sendNick;
        }

        public void setSendNick(String sendNick) {
            this.sendNick = sendNick;
        }

        public String getReceiveNick() {
            return receiveNick;
        }

        public void setReceiveNick(String receiveNick) {
            this.receiveNick = receiveNick;
        }

        public List<Long> getReceiveUid() {
            return receiveUid;
        }

        public void setReceiveUid(List<Long> receiveUid) {
            this.receiveUid = receiveUid;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getBgStyleId() {
            return bgStyleId;
        }

        public void setBgStyleId(int bgStyleId) {
            this.bgStyleId = bgStyleId;
        }

        public long getRoomUid() {
            return roomUid;
        }

        public void setRoomUid(long roomUid) {
            this.roomUid = roomUid;
        }
    }
}
