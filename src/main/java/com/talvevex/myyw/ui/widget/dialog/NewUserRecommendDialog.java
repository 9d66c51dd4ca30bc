/*
 * Fragment dialog that recommends a room. newInstance stores the title, avatar URL and owner uid
 * in the arguments Bundle, and onCreateView reads them back. It fills the shared message layout
 * with the avatar, the title text and two buttons. Because the values live in the arguments, the
 * fragment framework can recreate the dialog with the same data. Confirm opens the room for the
 * stored uid, and both buttons close the dialog.
 */
package com.talvevex.myyw.ui.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.utils.ImageLoader2;

/**
 * The room recommended to a new user: its title and owner's avatar; "去看看" enters the room of
 * the owner uid.
 */
public class NewUserRecommendDialog extends DialogFragment {

    public static NewUserRecommendDialog newInstance(String title, String avatar, long uid) {
        NewUserRecommendDialog dialog = new NewUserRecommendDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("avatar", avatar);
        args.putLong("uid", uid);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // If there are no arguments, an empty Bundle is used, so the strings read as null and the
        // uid as 0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        View view = inflater.inflate(R.layout.dialog_room_message, container, false);
        ImageView avatar = view.findViewById(R.id.iv_image);
        // The shared layout's image view is turned visible explicitly for this dialog.
        avatar.setVisibility(View.VISIBLE);
        ImageLoader2.loadAvatar(getContext(), args.getString("avatar"), avatar);
        ((TextView) view.findViewById(R.id.tv_title)).setText("为你推荐");
        ((TextView) view.findViewById(R.id.tv_content)).setText(args.getString("title"));
        view.findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        ((TextView) view.findViewById(R.id.btn_ok)).setText("去看看");
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // The room is launched with the button's context, and this happens before the dialog
            // is dismissed.
            AVRoomActivity.launch(v.getContext(), args.getLong("uid"));
            dismissAllowingStateLoss();
        });
        return view;
    }
}
