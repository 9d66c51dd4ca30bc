package com.hncxco.library_ui.widget;

import android.view.View;

/** A dialog layout's view finder (DialogViewHolder) under the name BaseDialog hands on. */
public class ViewHolder extends DialogViewHolder {
    public ViewHolder(View convertView) {
        super(convertView);
    }
}
