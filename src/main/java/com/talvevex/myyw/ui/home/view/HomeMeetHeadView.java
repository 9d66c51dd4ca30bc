/*
 * Shows the meet tab's header as a three-column room grid, and tapping an item opens that room.
 * setNewData shows the grid and loads the rooms, or hides the grid when the list is empty.
 */
package com.talvevex.myyw.ui.home.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.ui.home.adpater.MeetYouHeadAdapter;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.xchat_core.home.HomeRoom;

import java.util.List;

/**
 * Describe: 遇见头部View
 */
public class HomeMeetHeadView extends LinearLayout implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private MeetYouHeadAdapter adapter;

    public HomeMeetHeadView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ly_home_meet_head, this);

        recyclerView = findViewById(R.id.recycler_view);

        // The grid does not scroll on its own inside the outer scrolling list.
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);

        adapter = new MeetYouHeadAdapter(context);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void setNewData(List<HomeRoom> rooms) {
        if (!CollectionUtils.isEmpty(rooms)) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewData(rooms);
        } else {
            // An empty or null list only hides the grid, and the adapter keeps whatever rooms it
            // held before.
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter , View view , int position) {
        // The room is taken from this view's own adapter field, not from the adapter passed in,
        // and nothing happens when that field is missing or holds no data.
        if (this.adapter == null || CollectionUtils.isEmpty(this.adapter.getData())) return;

        HomeRoom roomInfo = this.adapter.getData().get(position);
        if (roomInfo == null) { return; }
        AVRoomActivity.start(getContext(), roomInfo.getUid());
    }

}
