/*
 * Shows a notice of a received gift, its count and picture, with an OK button that closes it.
 * newInstance stores the values in the fragment's arguments, where they survive re-creation of the
 * fragment, and onCreateView reads them back under the same keys.
 */
package com.talvevex.myyw.room.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

/**
 * Tells the user which gift (and how many) a burst gift gave him; they went to his gift purse.
 */
public class GiftRewardDialog extends DialogFragment {
    private static final String KEY_NAME = "giftName";
    private static final String KEY_NUM = "giftNum";
    private static final String KEY_PIC = "picUrl";

    public static GiftRewardDialog newInstance(String giftName, int giftNum, String picUrl) {
        GiftRewardDialog dialog = new GiftRewardDialog();
        Bundle args = new Bundle();
        args.putString(KEY_NAME, giftName);
        args.putInt(KEY_NUM, giftNum);
        args.putString(KEY_PIC, picUrl);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_room_message, container, false);
        // Without arguments an empty bundle is read, so the name is empty, the count is 0 and no
        // picture is loaded.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ImageView image = view.findViewById(R.id.iv_image);
        String picUrl = args.getString(KEY_PIC);
        // The image is made visible only when a picture URL was given.
        if (!TextUtils.isEmpty(picUrl)) {
            image.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(getContext(), picUrl, image);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText("恭喜获得");
        ((TextView) view.findViewById(R.id.tv_content)).setText(
                args.getString(KEY_NAME, "") + " x" + args.getInt(KEY_NUM) + "，已放入礼物背包");
        // dismissAllowingStateLoss still closes the dialog after the host has saved its state,
        // where a plain dismiss would throw.
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
