/*
 * Holds one server page of promotions as a list of MissionListDTO entries, each a read-only record
 * of one event: its id, poster URLs, organizer's gender, avatar and nick, join count, type, place,
 * time fields, description and title. Neither class has setters or constructors, so every field is
 * filled by something that writes fields directly, such as reflection-based JSON parsing or Java
 * deserialization.
 */
package com.pelridor.xchat_core.promotion.bean;

import java.io.Serializable;
import java.util.List;

/** One page of promotions (events): those the user joined or created. */
public class PromotionListBean implements Serializable {
    /**
     * Stays null unless the parsed data sets it, so readers should check for null before
     * iterating.
     */
    private List<MissionListDTO> actionList;

    public List<MissionListDTO> getActionList() {
        return actionList;
    }

    /**
     * Serializable, like its outer class, so a whole page can be serialized together with its
     * entries.
     */
    public static class MissionListDTO implements Serializable {
        private long actionId;
        /** Comma-separated poster URLs. */
        private String haibao_list;
        private int gender;
        private String avatar;
        private String nick;
        private int peopleJoin;
        private String typeName;
        private String address;
        private boolean isLimitTime;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String missionTime;
        private String actionTime;
        private String desc;
        private String title;

        public long getActionId() {
            return actionId;
        }

        public String getHaibao_list() {
            return haibao_list;
        }

        public int getGender() {
            return gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public int getPeopleJoin() {
            return peopleJoin;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getAddress() {
            return address;
        }

        public boolean isLimitTime() {
            return isLimitTime;
        }

        public String getMissionTime() {
            return missionTime;
        }

        public String getActionTime() {
            return actionTime;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }
    }
}
