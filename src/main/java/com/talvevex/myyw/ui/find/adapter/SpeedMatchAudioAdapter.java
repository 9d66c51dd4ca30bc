/*
 * Feeds the matches list to a tag cloud. getCount reports its size, and getView builds one
 * avatar-and-nick ball per match through UserBallAdapter.ball, wired to report a tap on that
 * match.
 */
package com.talvevex.myyw.ui.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelridor.xchat_core.find.MicroMatch;
import com.talvevex.myyw.ui.widget.cloud.TagsAdapter;

import java.util.List;

/** A speed-match page's tag cloud (the audio page's, and the video page's through its subclass): a ball per match; a tap reports the match. */
public class SpeedMatchAudioAdapter extends TagsAdapter {
    /**
     * The caller's list is kept by reference, so count and positions follow any change the caller
     * makes to it.
     */
    private final List<MicroMatch> matches;
    private CardItemClickListener listener;

    public SpeedMatchAudioAdapter(List<MicroMatch> matches) {
        this.matches = matches;
    }

    public void setOnItemClickListener(CardItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        MicroMatch match = matches.get(position);
        View ball = UserBallAdapter.ball(context, parent, match.getAvatar(), match.getNick());
        // The listener is read at tap time, so one set after the balls were built still receives
        // taps; with none set, taps do nothing.
        ball.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMatchCardClick(match);
            }
        });
        return ball;
    }

    public interface CardItemClickListener {
        void onMatchCardClick(MicroMatch match);
    }
}
