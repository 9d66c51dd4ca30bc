package com.talvevex.myyw.room.match;

import com.talvevex.myyw.R;

/**
 * Images of the numbers a room "match" (dice) message shows.
 */
public class MatchUtils {
    private static final int[] IMAGES = {
            R.drawable.d1_ic_match_0, R.drawable.d1_ic_match_1, R.drawable.d1_ic_match_2,
            R.drawable.d1_ic_match_3, R.drawable.d1_ic_match_4, R.drawable.d1_ic_match_5,
            R.drawable.d1_ic_match_6, R.drawable.d1_ic_match_7, R.drawable.d1_ic_match_8,
            R.drawable.d1_ic_match_9
    };

    /**
     * @param num 0 to 9; anything else gets the 0 image
     */
    public static int getMatchImageRes(int num) {
        return num >= 0 && num < IMAGES.length ? IMAGES[num] : IMAGES[0];
    }
}
