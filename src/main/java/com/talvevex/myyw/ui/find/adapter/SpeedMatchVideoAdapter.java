package com.talvevex.myyw.ui.find.adapter;

import com.pelridor.xchat_core.find.MicroMatch;

import java.util.List;

/** The video speed-match page's tag cloud: the audio page's, with the video page's listener type. */
public class SpeedMatchVideoAdapter extends SpeedMatchAudioAdapter {

    public SpeedMatchVideoAdapter(List<MicroMatch> matches) {
        super(matches);
    }

    public interface VideoCardItemClickListener extends CardItemClickListener {
    }
}
