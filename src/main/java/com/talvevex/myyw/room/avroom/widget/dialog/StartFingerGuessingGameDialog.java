/*
 * Starts a finger-guessing game. A radio group picks the gesture and a list filled from
 * IGiftCore's gifts picks the stake. A tap on the list records the row index and marks only that
 * row. The action button calls start with the checked radio id; start checks that a gift is
 * chosen, turns the gesture into a code and sends the request through FingerGuessingGameModel.
 * Success closes the dialog, while any failure shows a toast and leaves it open.
 */
package com.talvevex.myyw.room.avroom.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.room.model.FingerGuessingGameModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastMessageUtils;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.widget.dialog.RoomUserAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a finger-guessing game in the room: the user picks his gesture and the gift at stake;
 * the server keeps the game until someone takes it up.
 */
public class StartFingerGuessingGameDialog extends DialogFragment {

    private RoomUserAdapter adapter;
    /**
     * Index of the picked gift row, or -1 until the user taps one.
     */
    private int selected = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_finger_guessing_start, container, false);
        final RadioGroup choose = view.findViewById(R.id.rg_choose);
        ListView listView = view.findViewById(R.id.lv_list);
        adapter = new RoomUserAdapter();
        List<RoomUserAdapter.Row> rows = new ArrayList<>();
        List<GiftInfo> gifts = CoreManager.getCore(IGiftCore.class).getGiftInfoList();
        // A null gift list leaves the list empty, and start then only shows the "choose a gift"
        // toast.
        if (gifts != null) {
            for (GiftInfo gift : gifts) {
                // The GiftInfo is kept in the row's tag, which start casts back. The price line
                // reads "100金币" for a gold price of 100.
                rows.add(new RoomUserAdapter.Row(gift.getGiftUrl(), gift.getGiftName(), gift.getGoldPrice() + "金币", gift));
            }
        }
        adapter.setRows(rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            selected = position;
            // Clears the mark on every other row, so one row at most shows as selected after the
            // refresh.
            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getItem(i).selected = i == position;
            }
            adapter.notifyDataSetChanged();
        });
        view.findViewById(R.id.btn_action).setOnClickListener(v -> start(choose.getCheckedRadioButtonId()));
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
     * If the checked id is neither scissors nor paper, including -1 when no button is checked,
     * rock (1) is sent.
     */
    private void start(int checkedId) {
        // Nothing is sent unless the picked index lies within the adapter's rows.
        if (selected < 0 || selected >= adapter.getCount()) {
            ToastMessageUtils.showToast("请选择礼物");
            return;
        }
        // 1 rock, 2 scissors, 3 paper
        int gesture = checkedId == R.id.rb_scissors ? 2 : checkedId == R.id.rb_paper ? 3 : 1;
        GiftInfo gift = (GiftInfo) adapter.getItem(selected).tag;
        // The third argument is the fixed value 1. The dialog closes only on a successful
        // ServiceResult.
        new FingerGuessingGameModel().startFingerGuessingGame(gesture, gift.getGiftId(), 1,
                new HttpClient.ResponseCallback<ServiceResult<Object>>() {
                    @Override
                    public void onResponse(ServiceResult<Object> response) {
                        if (response != null && response.isSuccess()) {
                            dismissAllowingStateLoss();
                        } else {
                            // A null response shows a generic failure toast; otherwise the
                            // server's error message is shown.
                            ToastMessageUtils.showToast(response == null ? "发起失败" : response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On a network error a retry hint is shown, and the chosen gift and
                        // gesture are kept.
                        ToastMessageUtils.showToast("网络异常，请稍后重试");
                    }
                });
    }
}
