package com.talvevex.myyw.room.avroom.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.talvevex.myyw.room.avroom.adapter.MicListAdapter;

/**
 * The seats of a party / blind-date room: the owner's seat across the top, then the seats four
 * a row (MicListAdapter).
 */
public class BlindDateMicroView extends RecyclerView {
    private static final int COLUMNS = 4;
    private MicListAdapter micListAdapter;

    public BlindDateMicroView(Context context) {
        this(context, null);
    }

    public BlindDateMicroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridLayoutManager layoutManager = new GridLayoutManager(context, COLUMNS);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? COLUMNS : 1;
            }
        });
        setLayoutManager(layoutManager);
        setNestedScrollingEnabled(false);
        micListAdapter = new MicListAdapter(context);
        setAdapter(micListAdapter);
    }

    @Override
    public MicListAdapter getAdapter() {
        return micListAdapter;
    }

    /**
     * Leaving the room: the seats stop reporting taps.
     */
    public void release() {
        if (micListAdapter != null) {
            micListAdapter.setListener(null);
        }
    }
}
