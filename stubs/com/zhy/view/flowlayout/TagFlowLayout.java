// Stand-in for hongyang's TagFlowLayout (com.hyman:flowlayout-lib, not served by any registry): a
// FlowLayout whose children are the views its TagAdapter makes.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(this::build);
        build();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void build() {
        removeAllViews();
        TagAdapter raw = adapter;
        for (int i = 0; i < raw.getCount(); i++) {
            addView(raw.getView(this, i, raw.getItem(i)));
        }
    }
}
