/*
 * Inflates the subclass's layout, hands its root to convertView inside a fresh DialogViewHolder
 * and then returns it. As a result, every view is wired before the fragment displays it.
 */
package com.hncxco.library_ui.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.hncxco.library_ui.widget.DialogViewHolder;

/**
 * Dialog built from a layout: the subclass names the layout and wires its views in convertView.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    public abstract void convertView(DialogViewHolder viewHolder);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog. The title feature has to
        // be requested here, because the dialog's content is set after onCreateView returns.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // attachToRoot is false: the fragment machinery adds the view itself, and the layout's
        // root params still resolve against container.
        View view = inflater.inflate(getLayoutId(), container, false);
        convertView(new DialogViewHolder(view));
        return view;
    }
}
