/*
 * Asks for a room password and checks it locally. newInstance puts the title, button texts and
 * expected password in the arguments and makes the dialog non-cancelable, and onCreateView reads
 * them back to fill its views. OK compares the typed text with the expected password: a mismatch
 * shows a toast, a match calls the listener's onConfirm. On a match the dialog does not close
 * itself. Cancel is passed to the listener, or closes the dialog when no listener is set.
 */
package com.talvevex.myyw.room.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.talvevex.myyw.R;

/** Asks for a locked room's password; only the room's own password confirms. */
public class PasswordDialogFragment extends DialogFragment {
    public interface OnDialogListener {
        void onConfirm();

        void onCancel();
    }

    private OnDialogListener listener;

    public static PasswordDialogFragment newInstance(String title, String ok, String cancel, String password) {
        PasswordDialogFragment dialog = new PasswordDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("ok", ok);
        args.putString("cancel", cancel);
        args.putString("password", password);
        dialog.setArguments(args);
        // Back presses and outside taps do not close the dialog, so it ends only through the two
        // buttons.
        dialog.setCancelable(false);
        return dialog;
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is not shown as a dialog; otherwise its title bar is
        // removed before the content is set.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_room_password, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tv_title)).setText(args.getString("title"));
        EditText input = view.findViewById(R.id.et_password);
        TextView ok = view.findViewById(R.id.btn_ok);
        TextView cancel = view.findViewById(R.id.btn_cancel);
        ok.setText(args.getString("ok"));
        cancel.setText(args.getString("cancel"));
        ok.setOnClickListener(v -> {
            // The text is compared exactly, without trimming, so "1234 " fails against "1234". If
            // the stored password is null, no input matches.
            if (!input.getText().toString().equals(args.getString("password"))) {
                ToastUtils.showShort("密码错误");
            } else if (listener != null) {
                listener.onConfirm();
            }
        });
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            } else {
                // When a listener is set, closing the dialog on cancel is up to the listener.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
