/*
 * Fragment dialog showing a red packet that was received. The static show method packs the info
 * object into the arguments as a Serializable and shows the dialog under a fixed tag. onCreateView
 * reads the object back and fills the shared message layout with the sender's avatar, a title
 * naming the sender, and the message above the gold amount. The single button only dismisses.
 */
package com.talvevex.myyw.ui.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.xchat_core.redpacket.bean.RedPacketInfoV2;
import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

/**
 * A red packet handed to the user: the sender, the gold in it and its message.
 */
public class RedPacketDialog extends DialogFragment {

    public static void show(FragmentActivity activity, RedPacketInfoV2 info) {
        // A null activity or null info returns without showing anything, so callers need no checks
        // of their own.
        if (activity == null || info == null) {
            return;
        }
        RedPacketDialog dialog = new RedPacketDialog();
        Bundle args = new Bundle();
        // Kept in the arguments so a recreated fragment still finds the packet.
        args.putSerializable("info", info);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "RedPacketDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        RedPacketInfoV2 info = (RedPacketInfoV2) getArguments().getSerializable("info");
        View view = inflater.inflate(R.layout.dialog_room_message, container, false);
        ImageView avatar = view.findViewById(R.id.iv_image);
        avatar.setVisibility(View.VISIBLE);
        ImageLoader2.loadAvatar(getContext(), info.getAvatar(), avatar);
        ((TextView) view.findViewById(R.id.tv_title)).setText(info.getNick() + " 的红包");
        // A non-null title gets a trailing newline so the amount sits on its own line; a null
        // title drops that line. The "#.##" format keeps at most two decimals and drops trailing
        // zeros, so 12.5 shows as "12.5", 10 as "10", and 3.456 as "3.46".
        String title = info.getTitle() == null ? "" : info.getTitle() + "\n";
        ((TextView) view.findViewById(R.id.tv_content)).setText(
                title + new java.text.DecimalFormat("#.##").format(info.getPacketNum()) + " 金币");
        ((TextView) view.findViewById(R.id.btn_ok)).setText("收下");
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
