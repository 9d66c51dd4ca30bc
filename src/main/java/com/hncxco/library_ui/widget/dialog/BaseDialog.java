/*
 * Turns BaseDialogFragment's convertView hook into bindView, re-wrapping the same root view in a
 * ViewHolder; subclasses supply getLayoutId and bindView.
 */
package com.hncxco.library_ui.widget.dialog;

import com.hncxco.library_ui.widget.DialogViewHolder;
import com.hncxco.library_ui.widget.ViewHolder;

/** BaseDialogFragment whose subclass wires the layout's views in bindView(ViewHolder). */
public abstract class BaseDialog extends BaseDialogFragment {

    public abstract void bindView(ViewHolder holder);

    @Override
    public void convertView(DialogViewHolder viewHolder) {
        // The new holder starts with an empty cache of its own, separate from the incoming one.
        bindView(new ViewHolder(viewHolder.getConvertView()));
    }
}
