/*
 * Backs the room's list dialogs with one row type. Callers build Row objects and pass them to
 * setRows, and getView draws each one from item_room_user. A press on a row's button goes to the
 * single OnActionListener with that row and its position.
 */
package com.talvevex.myyw.room.widget.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvevex.myyw.R;
import com.talvevex.myyw.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the room's user lists (online users, managers, mic queue, invite, ranking, records):
 * an avatar, a name, a line of detail and an optional button. A selected row is tinted.
 */
public class RoomUserAdapter extends BaseAdapter {

    public static class Row {
        public String avatar;
        public String name;
        public String info;
        /** Text of the row's button; null hides it. */
        public String action;
        public boolean selected;
        /**
         * The source object of the row, such as a chat message or a room member, for the caller to
         * read back in onAction.
         */
        public Object tag;

        public Row(String avatar, String name, String info, Object tag) {
            this.avatar = avatar;
            this.name = name;
            this.info = info;
            this.tag = tag;
        }
    }

    public interface OnActionListener {
        void onAction(Row row, int position);
    }

    /**
     * Owned by the adapter: setRows copies into it, so later changes to the caller's list are not
     * shown.
     */
    private final List<Row> rows = new ArrayList<>();
    private OnActionListener actionListener;

    public void setRows(List<Row> data) {
        rows.clear();
        // A null list clears the rows.
        if (data != null) {
            rows.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list; after changing it, notifyDataSetChanged must be called
     * before the list shows the change.
     */
    public List<Row> getRows() {
        return rows;
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Row getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are recycled, so every branch below sets visibility, text, listener and background
        // again; otherwise a reused view would keep the previous row's button or tint.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_user, parent, false);
        final Row row = rows.get(position);
        ImageView avatar = view.findViewById(R.id.iv_avatar);
        TextView name = view.findViewById(R.id.tv_name);
        TextView info = view.findViewById(R.id.tv_info);
        Button action = view.findViewById(R.id.btn_item_action);
        if (TextUtils.isEmpty(row.avatar)) {
            avatar.setVisibility(View.GONE);
        } else {
            avatar.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(parent.getContext(), row.avatar, avatar);
        }
        name.setText(row.name == null ? "" : row.name);
        info.setText(row.info == null ? "" : row.info);
        info.setVisibility(TextUtils.isEmpty(row.info) ? View.GONE : View.VISIBLE);
        if (row.action == null) {
            action.setVisibility(View.GONE);
            action.setOnClickListener(null);
        } else {
            action.setVisibility(View.VISIBLE);
            action.setText(row.action);
            // The listener captures this row and position; they stay current because a recycled
            // view gets a new listener each time it is bound.
            action.setOnClickListener(v -> {
                if (actionListener != null) {
                    actionListener.onAction(row, position);
                }
            });
        }
        // A color of 0 is transparent, which clears the tint on unselected rows.
        view.setBackgroundColor(row.selected
                ? parent.getContext().getResources().getColor(R.color.d2_selected_bg) : 0);
        return view;
    }
}
