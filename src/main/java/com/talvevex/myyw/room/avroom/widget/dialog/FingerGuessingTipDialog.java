/*
 * DialogFragment that inflates the tip layout and closes itself when its confirm view is tapped.
 */
package com.talvevex.myyw.room.avroom.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvevex.myyw.R;

/**
 * 猜拳 PK 发起失败（已被别人应战、已过期等）时的提示框，点“知道了”关闭。
 */
public class FingerGuessingTipDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_finger_guessing_tip, container, false);
        // dismissAllowingStateLoss still closes the dialog when the tap comes after the host saved
        // its state, a case where dismiss would throw.
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
