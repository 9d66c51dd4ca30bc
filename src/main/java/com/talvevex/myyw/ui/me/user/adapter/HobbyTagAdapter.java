/*
 * Builds one tag view per hobby for a flow layout: each tag is inflated from item_hobby_tag and
 * shows the hobby's name. The mode fixed at construction decides whether the hobby's own selected
 * flag reaches the view.
 */
package com.talvevex.myyw.ui.me.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelridor.xchat_core.user.bean.HobbyLabelInfo;
import com.talvevex.myyw.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Hobby tags in a flow layout, each its name; mode 1 shows selected tags highlighted.
 */
public class HobbyTagAdapter extends TagAdapter<HobbyLabelInfo> {
    private final Context context;
    private final int mode;

    public HobbyTagAdapter(Context context, List<HobbyLabelInfo> data, int mode) {
        super(data);
        this.context = context;
        this.mode = mode;
    }

    @Override
    public View getView(FlowLayout parent, int position, HobbyLabelInfo info) {
        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_hobby_tag, parent, false);
        tag.setText(info.getName());
        // In any mode other than 1 every tag is drawn unselected; e.g. a selected hobby in mode 0
        // still shows plain.
        tag.setSelected(mode == 1 && info.isSelected());
        return tag;
    }
}
