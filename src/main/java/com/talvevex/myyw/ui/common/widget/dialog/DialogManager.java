package com.talvevex.myyw.ui.common.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.pelridor.erban.libcommon.widget.ButtonItem;

import java.util.List;

/**
 * Shows one dialog at a time for a screen: a progress dialog or a list of options.
 */
public class DialogManager {
    private final Context context;
    private Dialog dialog;

    public DialogManager(Context context) {
        this.context = context;
    }

    public void showProgressDialog(Context context, String message) {
        dismissDialog();
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setCancelable(false);
        show(progress);
    }

    public void showOptionsDialog(final List<ButtonItem> items, String cancel) {
        dismissDialog();
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).getText();
        }
        show(new AlertDialog.Builder(context)
                .setItems(texts, (d, which) -> {
                    ButtonItem.OnClickListener listener = items.get(which).getListener();
                    if (listener != null) {
                        listener.onClick();
                    }
                })
                .setNegativeButton(cancel, null)
                .create());
    }

    private void show(Dialog newDialog) {
        dialog = newDialog;
        dialog.show();
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void dismiss() {
        dismissDialog();
    }
}
