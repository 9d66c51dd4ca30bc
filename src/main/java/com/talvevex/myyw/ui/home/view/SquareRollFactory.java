/*
 * Turns each grouped square-message item into one row view for the hot header's flipping marquee.
 * Tapping any generated row opens the square screen.
 */
package com.talvevex.myyw.ui.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.common.widget.CircleImageView;
import com.talvevex.myyw.ui.find.activity.SquareActivity;
import com.talvevex.myyw.utils.ImageLoader2;

public class SquareRollFactory extends MarqueeFactory<View, HomeHotHeaderView.SquareRollItem> {
    public SquareRollFactory(Context mContext) {
        super(mContext);
    }

    @Override
    public View generateMarqueeItemView(HomeHotHeaderView.SquareRollItem data) {
        // A new view with no parent is inflated for every item, and a click anywhere on the row
        // opens the square screen.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_home_hot_square_roll_marquee, null);
        view.setOnClickListener(v -> openSquare(v));

        CircleImageView ivUserHead1 = view.findViewById(R.id.iv_user_head1);
        TextView tvName1 = view.findViewById(R.id.tv_name1);
        TextView tvContent1 = view.findViewById(R.id.tv_content1);

        CircleImageView ivUserHead2 = view.findViewById(R.id.iv_user_head2);
        TextView tvName2 = view.findViewById(R.id.tv_name2);
        TextView tvContent2 = view.findViewById(R.id.tv_content2);

        CircleImageView ivUserHead3 = view.findViewById(R.id.iv_user_head3);

        // The first two slots each show an avatar, a nick and the message after a colon; a missing
        // slot leaves those views at their layout defaults.
        if (data != null && data.firstItem != null) {
            ImageLoader2.loadAvatar(mContext, data.firstItem.getAvatar(), ivUserHead1);
            tvName1.setText(data.firstItem.getNick());
            tvContent1.setText(": " + data.firstItem.getMsg());
        }

        if (data != null && data.secondItem != null) {
            ImageLoader2.loadAvatar(mContext, data.secondItem.getAvatar(), ivUserHead2);
            tvName2.setText(data.secondItem.getNick());
            tvContent2.setText(": " + data.secondItem.getMsg());
        }

        // The third slot shows only an avatar and is hidden when empty, so a group of one or two
        // messages has no third avatar.
        if (data != null && data.thirdItem != null) {
            ivUserHead3.setVisibility(View.VISIBLE);
            ImageLoader2.loadAvatar(mContext, data.thirdItem.getAvatar(), ivUserHead3);
        } else {
            ivUserHead3.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 点击热聊滚动
     */
    private void openSquare(View view) {
        SquareActivity.start(mContext);
    }
}
