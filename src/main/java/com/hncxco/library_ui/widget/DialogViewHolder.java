/*
 * Finds views in one inflated layout by id and caches each result in a SparseArray. The first
 * lookup for an id runs findViewById and stores the result, and later lookups return the stored
 * view.
 */
package com.hncxco.library_ui.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds (and remembers) the views of a dialog's layout by id.
 */
public class DialogViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public DialogViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // An id missing from the layout stores null, so each later call for it searches again and
        // returns null.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // The cast is erased to View, so a wrong T surfaces as a ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }
}
