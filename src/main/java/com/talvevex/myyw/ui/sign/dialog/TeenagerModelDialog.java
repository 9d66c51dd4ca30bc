/*
 * Builds the teenager-mode reminder by reusing the room message dialog layout and overwriting its
 * title, body and button text.
 */
package com.talvevex.myyw.ui.sign.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talvevex.myyw.R;

/**
 * The night-time reminder of the teenager mode, shown by the main screen once a day between
 * 22:00 and 06:59.
 */
public class TeenagerModelDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Must come before the dialog's content is set, which happens after onCreateView
            // returns; getDialog is null when the fragment is shown without a dialog.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_room_message, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("青少年模式");
        ((TextView) view.findViewById(R.id.tv_content)).setText(
                "夜深了，请注意休息。未成年人请在监护人的陪同下使用，可在设置中开启青少年模式。");
        ((TextView) view.findViewById(R.id.btn_ok)).setText("我知道了");
        // dismissAllowingStateLoss avoids an exception when the tap comes after the host's state
        // was saved.
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
