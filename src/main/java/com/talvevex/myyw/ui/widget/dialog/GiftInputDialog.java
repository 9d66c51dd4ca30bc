/*
 * Bottom sheet dialog that reads a number from its text field and, on confirm, passes it to a
 * listener that was set beforehand. onCreateView builds the content and the confirm handler.
 * onStart runs once the dialog window exists and makes that window full width, pinned to the
 * bottom. Input that is empty, not numeric, too large for an int, zero or negative comes out of
 * parse as 0 or less. Such input only shows a toast and keeps the dialog open.
 */
package com.talvevex.myyw.ui.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.pelridor.xchat_framework.util.util.ToastMessageUtils;
import com.talvevex.myyw.R;

/**
 * Asks for a custom count (of gifts, of draws); a positive whole number goes to the listener.
 */
public class GiftInputDialog extends DialogFragment {

    public interface OnCustomNumberListener {
        void onCustomNumberSelected(int number);
    }

    private OnCustomNumberListener listener;

    public void setOnCustomNumberListener(OnCustomNumberListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog gets its content, so it is
        // done here rather than in onStart.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_gift_input, container, false);
        final EditText input = view.findViewById(R.id.et_number);
        // The listener is read when the button is clicked, so it may be set after show(). If no
        // listener is set, confirm still closes the dialog.
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            int number = parse(input.getText().toString().trim());
            if (number <= 0) {
                ToastMessageUtils.showToast("请输入大于0的数量");
                return;
            }
            if (listener != null) {
                listener.onCustomNumberSelected(number);
            }
            // dismissAllowingStateLoss lets the click close the dialog even after the host has
            // saved its state.
            dismissAllowingStateLoss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Any NumberFormatException, for example from "abc", "" or "99999999999", becomes 0, which the
     * click handler rejects just like an entered 0.
     */
    private static int parse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
