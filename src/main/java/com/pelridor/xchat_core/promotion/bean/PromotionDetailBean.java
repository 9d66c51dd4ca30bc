/*
 * Holds everything the promotion detail page shows, as read-only data. actionDesc describes the
 * promotion itself together with its author's uid, nick, avatar and gender. hasBao tells whether
 * the current user has signed up, and moreActionList carries short summaries of other promotions,
 * each with its own actionId. Both nested classes are Serializable like the outer class, so the
 * whole bean can be passed as a single extra.
 */
package com.pelridor.xchat_core.promotion.bean;

import java.io.Serializable;
import java.util.List;

/** One promotion with its author, whether the current user signed up, and a few others. */
public class PromotionDetailBean implements Serializable {
    /** 0: the current user has not signed up. */
    private int hasBao;
    /**
     * Null when the server omits it, so callers should check before use.
     */
    private ActionDesc actionDesc;
    /**
     * Other promotions, each summarized only, without the full description.
     */
    private List<MoreAction> moreActionList;

    public int getHasBao() {
        return hasBao;
    }

    public ActionDesc getActionDesc() {
        return actionDesc;
    }

    public List<MoreAction> getMoreActionList() {
        return moreActionList;
    }

    public static class ActionDesc implements Serializable {
        private long uid;
        private String nick;
        private String avatar;
        private int gender;
        private String title;
        private String desc;
        /**
         * Kept as the raw server string; this class does not split it.
         */
        private String haibao_list;
        /**
         * Tells whether the promotion has a time limit, described by actionTime and actionEndTime.
         */
        private boolean isLimitTime;
        /**
         * Start and end times stay as server strings.
         */
        private String actionTime;
        private String actionEndTime;
        private String address;
        private String contactPhone;
        private String contactName;
        /**
         * The fee as a double; this class applies no rounding.
         */
        private double fee;

        public long getUid() {
            return uid;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getHaibao_list() {
            return haibao_list;
        }

        public boolean isLimitTime() {
            return isLimitTime;
        }

        public String getActionTime() {
            return actionTime;
        }

        public String getActionEndTime() {
            return actionEndTime;
        }

        public String getAddress() {
            return address;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getContactName() {
            return contactName;
        }

        public double getFee() {
            return fee;
        }
    }

    /**
     * A summary of another promotion; actionId identifies it for opening its own detail.
     */
    public static class MoreAction implements Serializable {
        private long actionId;
        private String title;
        private String desc;
        private String address;
        /**
         * Number of people who joined, as counted by the server.
         */
        private int peopleJoin;

        public long getActionId() {
            return actionId;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getAddress() {
            return address;
        }

        public int getPeopleJoin() {
            return peopleJoin;
        }
    }
}
