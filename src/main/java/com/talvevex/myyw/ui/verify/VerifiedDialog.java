/*
 * Shows a one-button message dialog about real-name verification. newInstance packs the server's
 * message and code into the fragment arguments, and onCreateView reads the message back from
 * there, so it survives the fragment being recreated. A null or empty message falls back to the
 * fixed default text, and the button only closes the dialog.
 */
package com.talvevex.myyw.ui.verify;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talvevex.myyw.R;

/**
 * The server refused an action until the user passes real-name verification (codes 2507, 2508,
 * 2511): shows its message.
 */
public class VerifiedDialog extends DialogFragment {
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CODE = "code";

    public static VerifiedDialog newInstance(String message, int code) {
        VerifiedDialog dialog = new VerifiedDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putInt(KEY_CODE, code);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is added as a plain view rather than shown as a
        // dialog, so the title bar is only removed in dialog mode.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_room_message, container, false);
        // With no arguments, an empty bundle yields a null message, which then takes the default
        // text below.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String message = args.getString(KEY_MESSAGE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("实名认证");
        ((TextView) view.findViewById(R.id.tv_content)).setText(
                TextUtils.isEmpty(message) ? "请先完成实名认证" : message);
        ((TextView) view.findViewById(R.id.btn_ok)).setText("知道了");
        // Allowing state loss keeps a tap from throwing if it lands after the host has saved its
        // state.
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
