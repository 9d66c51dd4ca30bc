/*
 * Binds each RoomFunctionBean of the room menu to one cell. The name goes on a TextView and the
 * icon resource becomes that TextView's top compound drawable, so a single view shows both.
 */
package com.talvevex.myyw.room.avroom.widget.dialog;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.xchat_core.room.bean.RoomFunctionBean;
import com.talvevex.myyw.R;

/**
 * The room menu's items: an icon with the item's name under it.
 */
public class RoomFunctionAdapter extends BaseQuickAdapter<RoomFunctionBean, BaseViewHolder> {

    public RoomFunctionAdapter() {
        super(R.layout.item_room_function, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomFunctionBean item) {
        TextView name = helper.getView(R.id.tv_room_function_name);
        name.setText(item.getName());
        name.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
    }
}
