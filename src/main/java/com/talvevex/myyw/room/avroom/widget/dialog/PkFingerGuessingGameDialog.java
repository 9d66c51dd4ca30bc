/*
 * Shows the outcome of one finger-guessing PK, which is taken from the arguments when the view is
 * built. onCreateView inflates the layout, wires OK to close the dialog and passes the info to
 * bind. bind fills the winner line and, for both sides, the nickname, gesture and avatar, plus the
 * gift at stake. fingerName turns each side's gesture code into its name.
 */
package com.talvevex.myyw.room.avroom.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;
import com.pelridor.xchat_core.room.bean.PkFingerGuessingGameInfo;

/**
 * 猜拳 PK 的结果：双方出的拳与胜负。参数 "key" 为 PkFingerGuessingGameInfo。
 */
public class PkFingerGuessingGameDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pk_finger_guessing_game, container, false);
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        // If there are no arguments or no parcel under "key", info is null and bind is skipped.
        // The dialog then keeps the layout's own texts and only OK does anything.
        PkFingerGuessingGameInfo info = getArguments() == null ? null : getArguments().getParcelable("key");
        if (info != null) {
            bind(view, info);
        }
        return view;
    }

    private void bind(View view, PkFingerGuessingGameInfo info) {
        TextView tvResult = view.findViewById(R.id.tv_result);
        // Result 1 means the user (getNick) won and 2 means the opponent won. Any other value, 0
        // included, is shown as a draw.
        if (info.getResult() == 1) {
            tvResult.setText(info.getNick() + " 获胜");
        } else if (info.getResult() == 2) {
            tvResult.setText(info.getOpponentNick() + " 获胜");
        } else {
            tvResult.setText("平局");
        }
        ((TextView) view.findViewById(R.id.tv_nick)).setText(info.getNick());
        ((TextView) view.findViewById(R.id.tv_opponent_nick)).setText(info.getOpponentNick());
        ((TextView) view.findViewById(R.id.tv_finger)).setText(fingerName(info.getFingerGuessing()));
        ((TextView) view.findViewById(R.id.tv_opponent_finger)).setText(fingerName(info.getOpponentFingerGuessing()));
        ((TextView) view.findViewById(R.id.tv_gift)).setText(info.getGiftName() + " x" + info.getGiftNum());
        // The gift line joins the name, " x" and the count, so a count of 3 reads "<name> x3".
        ImageView ivAvatar = view.findViewById(R.id.iv_avatar);
        ImageView ivOpponentAvatar = view.findViewById(R.id.iv_opponent_avatar);
        // Both avatars get the same round default drawable as their placeholder argument.
        ImageLoader2.loadImage(view.getContext(), info.getAvatar(), ivAvatar, R.drawable.sy_ic_logo_default_img_circle);
        ImageLoader2.loadImage(view.getContext(), info.getOpponentAvatar(), ivOpponentAvatar, R.drawable.sy_ic_logo_default_img_circle);
    }

    /**
     * Maps gesture codes 1, 2 and 3 to rock, scissors and paper, so 2 gives "剪刀". Any other code
     * gives an empty string, which leaves that side's gesture text blank.
     */
    private static String fingerName(int finger) {
        switch (finger) {
            case 1:
                return "石头";
            case 2:
                return "剪刀";
            case 3:
                return "布";
            default:
                return "";
        }
    }
}
