/*
 * Base class for the carrot lottery's text pages. A subclass supplies the title and the text, and
 * onCreateView places them in a shared layout. The whole view listens for taps and closes the
 * dialog on any tap.
 */
package com.talvevex.myyw.room.game.carrot;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvevex.myyw.R;

/**
 * A page of the carrot lottery's sub-menu (rules, prize pool, ranking, record, more, wands): a
 * title and its text; a tap closes it.
 */
public abstract class CarrotTextDialog extends DialogFragment {

    protected abstract String title();

    protected abstract String text();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because setStyle must run before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_carrot_text, container, false);
        ((TextView) view.findViewById(R.id.tv_carrot_dialog_title)).setText(title());
        ((TextView) view.findViewById(R.id.tv_carrot_dialog_text)).setText(text());
        // The listener sits on the root view, so a tap anywhere on the content dismisses the
        // dialog. dismissAllowingStateLoss still works after the state has been saved.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
