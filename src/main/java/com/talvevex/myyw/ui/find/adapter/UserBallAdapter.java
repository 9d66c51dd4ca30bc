/*
 * Feeds the users list to a tag cloud. getView inflates a ball per user and loads its avatar and
 * nick, and a tap reports that user to the listener set at that time. The static ball() builder is
 * package-visible so SpeedMatchAudioAdapter draws its balls the same way.
 */
package com.talvevex.myyw.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.xchat_core.user.bean.UserInfo;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.widget.cloud.TagsAdapter;
import com.talvevex.myyw.utils.ImageLoader2;

import java.util.List;

/** The tag cloud's user balls: avatar and nick of each user; a tap reports the user. */
public class UserBallAdapter extends TagsAdapter {
    /**
     * Held by reference, not copied, so getCount and getView see the caller's current list.
     */
    private final List<UserInfo> users;
    private OnUserBallClickListener listener;

    public UserBallAdapter(List<UserInfo> users) {
        this.users = users;
    }

    public void setOnUserBallClickListener(OnUserBallClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        UserInfo user = users.get(position);
        // A new ball is built on every call, and its click handler captures this position's user.
        View ball = ball(context, parent, user.getAvatar(), user.getNick());
        ball.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUserBallClick(user);
            }
        });
        return ball;
    }

    /** A ball of the cloud (layout item_user_ball) showing an avatar and a nick. */
    static View ball(Context context, ViewGroup parent, String avatar, String nick) {
        // attachToRoot is false, so the parent's layout params are applied while the cloud stays
        // in charge of adding the view.
        View ball = LayoutInflater.from(context).inflate(R.layout.item_user_ball, parent, false);
        ImageLoader2.loadAvatar(context, avatar, (ImageView) ball.findViewById(R.id.iv_ball_avatar));
        ((TextView) ball.findViewById(R.id.tv_ball_nick)).setText(nick);
        return ball;
    }

    public interface OnUserBallClickListener {
        void onUserBallClick(UserInfo info);
    }
}
