package com.pelridor.xchat_core.user.bean;

/**
 * An anchor's earnings as the server counts them, in diamonds: in total, from voice and video
 * calls, gifts, heart values, paid WeChat views and invited users' top-ups, today's, the diamonds
 * held now, and the number of fans.
 */
public class UserAnchorCenterInfo {
    public double totalIncome;
    public double audioIncome;
    public double videoIncome;
    public double giftIncome;
    public int fans;
    public double todayIncome;
    public double heartImcome;
    public double wxImcome;
    public double inviteIncome;
    public double diamondNum;

    public double getTotalIncome() {
        return totalIncome;
    }

    public double getAudioIncome() {
        return audioIncome;
    }

    public double getVideoIncome() {
        return videoIncome;
    }

    public double getGiftIncome() {
        return giftIncome;
    }

    public int getFans() {
        return fans;
    }

    public double getTodayIncome() {
        return todayIncome;
    }

    public double getHeartImcome() {
        return heartImcome;
    }

    public double getWxImcome() {
        return wxImcome;
    }

    public double getInviteIncome() {
        return inviteIncome;
    }

    public double getDiamondNum() {
        return diamondNum;
    }
}
