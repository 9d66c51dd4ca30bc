/*
 * Adapts the chat's message list to RecyclerView rows. Each message's holder class comes from
 * NimUIKit.getViewHolder, and getItemViewType turns that class into an index of types.
 * onCreateViewHolder builds a holder of that class by reflection and gives it a new row, and
 * onBindViewHolder lets the row's holder draw the message.
 */
package com.netease.nim.uikit.session.module.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talvevex.myyw.R;

import java.util.ArrayList;
import java.util.List;

/** The messages of a chat; each message is drawn by the holder registered for its attachment (NimUIKit). */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, MsgAdapter.Row> {
    /** View type -> holder class. */
    private final List<Class<? extends MsgViewHolderBase>> types = new ArrayList<>();

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data) {
        super(recyclerView, data);
    }

    /** A row and the holder that draws it. */
    public static class Row extends BaseViewHolder {
        public final MsgViewHolderBase holder;

        Row(android.view.View itemView, MsgViewHolderBase holder) {
            super(itemView);
            this.holder = holder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> type = NimUIKit.getViewHolder(getItem(position));
        // View types are handed out in the order classes are first seen: if the first message uses
        // a text holder and the second an invitation holder, they get 0 and 1, and later messages
        // reuse those numbers.
        int index = types.indexOf(type);
        if (index < 0) {
            types.add(type);
            index = types.size() - 1;
        }
        return index;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase holder;
        try {
            // Each holder class needs a public constructor taking the adapter; without one,
            // creating the row throws IllegalStateException.
            holder = types.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + types.get(viewType), e);
        }
        Row row = new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_item, parent, false), holder);
        // Each row has its own holder: create builds the row's content once, and convert reuses it
        // for every message bound later.
        holder.create(row);
        return row;
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        row.holder.convert(getItem(position));
    }
}
