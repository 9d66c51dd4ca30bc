/*
 * Holds one page of sign-ups for a promotion, each a BaoListDTO with the user's uid, avatar, nick
 * and gender. baoList is null when the server sends no list.
 */
package com.pelridor.xchat_core.promotion.bean;

import java.io.Serializable;
import java.util.List;

/** One page of the users who signed up for a promotion. */
public class PromotionDetailApplyBean implements Serializable {
    private List<BaoListDTO> baoList;

    public List<BaoListDTO> getBaoList() {
        return baoList;
    }

    public static class BaoListDTO implements Serializable {
        private long uid;
        private String avatar;
        private String nick;
        /**
         * Gender as a numeric code from the server.
         */
        private int gender;

        public long getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNick() {
            return nick;
        }

        public int getGender() {
            return gender;
        }
    }
}
