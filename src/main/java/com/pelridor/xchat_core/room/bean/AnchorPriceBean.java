package com.pelridor.xchat_core.room.bean;

import java.util.ArrayList;
import java.util.List;

/** An anchor's per-minute call prices, today's free matches and free minutes, and the call types offered. */
public class AnchorPriceBean {
    private int audioPrice;
    private int videoPrice;
    private int freeTimes;
    private int lbAudioTimes;
    private int lbVidoeTimes;
    private List<String> chatTypes = new ArrayList<>();

    public int getAudioPrice() {
        return audioPrice;
    }

    public int getVideoPrice() {
        return videoPrice;
    }

    public int getFreeTimes() {
        return freeTimes;
    }

    public int getLbAudioTimes() {
        return lbAudioTimes;
    }

    public int getLbVidoeTimes() {
        return lbVidoeTimes;
    }

    public List<String> getChatTypes() {
        return chatTypes;
    }
}
