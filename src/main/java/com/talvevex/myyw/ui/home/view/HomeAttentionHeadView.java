/*
 * Header that lists up to six followed rooms vertically and shows an empty layout in their place
 * when there are none. setListData replaces the list, trimming longer input to its first six
 * entries. addAttention puts one new entry at the top, dropping the last one once six are shown.
 * The list and emptyLayout are toggled so that only one is visible. Tapping an entry opens
 * AVRoomActivity for its uid, and the show-all text opens AttentionListActivity.
 */
package com.talvevex.myyw.ui.home.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.room.AVRoomActivity;
import com.talvevex.myyw.ui.home.adpater.HomeAttentionAdapter;
import com.talvevex.myyw.ui.message.activity.AttentionListActivity;
import com.pelridor.erban.libcommon.utils.CollectionUtils;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_framework.util.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注头部view
 */
public class HomeAttentionHeadView extends LinearLayout {

	private TextView showAllView;
	private TextView msgText;
	private RecyclerView attentionRecycler;
	private HomeAttentionAdapter attentionAdapter;
	private LinearLayout emptyLayout;

	/**
	 * Separate from emptyLayout; only showRecommendEmpty changes its visibility.
	 */
	private LinearLayout recommendEmptyLayout;

	public HomeAttentionHeadView(Context context) {
		super(context);
		inflate(getContext(), R.layout.ly_home_attention_head, this);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_head_attention_empty);
		recommendEmptyLayout = (LinearLayout) findViewById(R.id.ll_recommend_empty);
		showAllView = (TextView) findViewById(R.id.showAllAttention);
		showAllView.setOnClickListener(v -> {
			AttentionListActivity.start(context);
		});
		msgText = (TextView) findViewById(R.id.re_msg);
		attentionRecycler = (RecyclerView) findViewById(R.id.rv_home_attention_room);
		// With nested scrolling off, the list scrolls along with its host instead of on its own.
		attentionRecycler.setNestedScrollingEnabled(false);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		attentionRecycler.setLayoutManager(linearLayoutManager);
		attentionAdapter = new HomeAttentionAdapter();
		attentionAdapter.setOnItemClickListener((adapter, view, position) -> {
			AVRoomActivity.start(context, attentionAdapter.getData().get(position).getUid());
		});
		attentionRecycler.setAdapter(attentionAdapter);

	}

	public void addAttention(AttentionInfo attentionInfo) {
		// The list's visibility chooses the path. While it is shown, the entry is inserted at
		// index 0. While it is hidden, the list restarts with only this entry and emptyLayout is
		// hidden.
		if (attentionRecycler.getVisibility() == VISIBLE) {
			if (attentionAdapter != null) {
				List<AttentionInfo> data = attentionAdapter.getData();
				// With six or more shown, the new entry goes first and the last is removed; for
				// example, 6 entries become 7 and then 6 again.
				if (data.size() >= 6) {
					data.add(0, attentionInfo);
					data.remove(data.size() - 1);
					attentionAdapter.setNewData(data);
				} else {
					attentionAdapter.addData(0, attentionInfo);
				}
			}
		} else {
			attentionRecycler.setVisibility(VISIBLE);
			emptyLayout.setVisibility(GONE);
			List<AttentionInfo> attentionInfoList = new ArrayList<>();
			attentionInfoList.add(attentionInfo);
			attentionAdapter.setNewData(attentionInfoList);
		}
	}

	public void setListData(List<AttentionInfo> data) {
		if (attentionAdapter != null && !CollectionUtils.isEmpty(data)) {

			if (attentionRecycler.getVisibility() == GONE) {
				attentionRecycler.setVisibility(VISIBLE);
			}

			if (emptyLayout.getVisibility() == VISIBLE) {
				emptyLayout.setVisibility(GONE);
			}
			List<AttentionInfo> tempData;
			// More than six gives a new ArrayList of the first six, so the adapter does not hold a
			// subList view of the caller's list.
			if (data.size() > 6) {
				tempData = new ArrayList<>(data.subList(0, 6));
			} else {
				tempData = data;
			}
			attentionAdapter.setNewData(tempData);
		} else {
			// A null or empty list hides the list and shows emptyLayout; the adapter's data is
			// left as it was.
			if (attentionRecycler.getVisibility() == VISIBLE) {
				attentionRecycler.setVisibility(GONE);
			}
			if (emptyLayout.getVisibility() == GONE) {
				emptyLayout.setVisibility(VISIBLE);
			}
		}
	}

	public void showRecommendEmpty(boolean show, String error) {
		recommendEmptyLayout.setVisibility(show ? VISIBLE : GONE);
		// A null or empty error keeps the previous message text.
		if (StringUtils2.isNotEmpty(error)) {
			msgText.setText(error);
		}
	}
}
