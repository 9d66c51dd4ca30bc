package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

/** A user in a follow list: who it is, whether it follows back (isFan), and the room it is in. */
public class AttentionInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private boolean isFan;
    private boolean valid;
    private UserInRoom userInRoom;

    public long getUid() {
        return uid;
    }

    public long getErbanNo() {
        return erbanNo;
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

    public boolean isFan() {
        return isFan;
    }

    public boolean isValid() {
        return valid;
    }

    public UserInRoom getUserInRoom() {
        return userInRoom;
    }

    /** The room the user is in: its owner's uid and how many are online there. */
    public static class UserInRoom implements Serializable {
        private long uid;
        private int onlineNum;

        public long getUid() {
            return uid;
        }

        public int getOnlineNum() {
            return onlineNum;
        }
    }
}
