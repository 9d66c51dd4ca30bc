package com.talvevex.myyw.utils;

import com.talvevex.myyw.R;

/**
 * The art of a best-friend card by its level (1-3; others are clamped): the card's background
 * tells the levels apart; title badge, edit icon, progress bar and relieve icon are shared.
 * small: the small card of a list rather than the detail card (the same art here).
 */
public class BestFriendResUtils {
    private static final int[] CARD_BGS = {R.drawable.u1_best_friend_card_1, R.drawable.u1_best_friend_card_2,
            R.drawable.u1_best_friend_card_3};

    private static int level(int friendLevel) {
        return Math.max(1, Math.min(CARD_BGS.length, friendLevel));
    }

    public static int getCardBgRes(boolean small, int friendLevel) {
        return CARD_BGS[level(friendLevel) - 1];
    }

    public static int getTitleBgRes(boolean small, int friendLevel) {
        return R.drawable.u1_best_friend_title;
    }

    public static int getTagEditRes(boolean small, int friendLevel) {
        return R.drawable.u1_best_friend_edit;
    }

    public static int getProgressRes(boolean small, int friendLevel) {
        return R.drawable.u1_best_friend_progress;
    }

    public static int getRelieveIconRes(int friendLevel) {
        return R.drawable.u1_best_friend_relieve;
    }
}
