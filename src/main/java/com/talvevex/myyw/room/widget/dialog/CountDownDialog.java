/*
 * Offers a fixed set of countdown lengths as a bottom list and reports the tapped one in minutes.
 * Each row stores its minute value as its tag. A tap passes that value to the listener, if one is
 * set, and closes the dialog in the same step.
 */
package com.talvevex.myyw.room.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.talvevex.myyw.base.fragment.BaseDialogFragment;
import com.talvevex.myyw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the length of the room's countdown; the listener gets the chosen minutes.
 */
public class CountDownDialog extends BaseDialogFragment {

    /** The lengths offered, in minutes. */
    private static final int[] MINUTES = {1, 3, 5, 10, 15, 30};

    public interface OnSelectListener {
        void onSelect(int minute);
    }

    private OnSelectListener listener;

    /**
     * Both setters write the same field, so whichever is called last is the one that hears the
     * choice.
     */
    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager manager) {
        show(manager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.layout_room_list, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("倒计时");
        ListView listView = view.findViewById(R.id.lv_list);
        final RoomUserAdapter adapter = new RoomUserAdapter();
        List<RoomUserAdapter.Row> rows = new ArrayList<>();
        for (int minute : MINUTES) {
            // The click handler reads back the Integer tag; the label is only display text.
            rows.add(new RoomUserAdapter.Row(null, minute + "分钟", null, minute));
        }
        adapter.setRows(rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            int minute = (Integer) adapter.getItem(position).tag;
            if (listener != null) {
                listener.onSelect(minute);
            }
            // The dialog closes on any tap, with or without a listener.
            dismissAllowingStateLoss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window size and gravity are set in onStart, once the dialog's window exists: full width,
        // content height, at the bottom.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
