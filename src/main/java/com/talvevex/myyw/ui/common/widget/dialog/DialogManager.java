/*
 * Keeps a single dialog per manager in the dialog field. Every show method first dismisses the
 * current dialog through dismissDialog() or confirmDialog(), then stores and shows the new one.
 * Confirm variants create a fresh ConfirmDialog and pass the call on. Option lists are shown as a
 * platform AlertDialog item list. The name aliases (dismiss, isShowing, showConfirm,
 * showCommonPopupDialog, showItemsDialog) call the same code.
 */
package com.talvevex.myyw.ui.common.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.pelridor.erban.libcommon.widget.ButtonItem;

import java.util.List;

/**
 * Shows one dialog at a time for a screen: a progress dialog, a list of options, or a confirm
 * dialog (ConfirmDialog) with OK / cancel or OK only.
 */
public class DialogManager {
    private final Context context;
    /**
     * This field holds the last dialog shown, or null after dismissDialog().
     */
    private Dialog dialog;

    public DialogManager(Context context) {
        this.context = context;
    }

    /**
     * The progress dialog is built on the context passed here. The options and confirm dialogs use
     * the field set in the constructor.
     */
    public void showProgressDialog(Context context, String message) {
        dismissDialog();
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage(message);
        progress.setCancelable(false);
        show(progress);
    }

    public void showOptionsDialog(final List<? extends ButtonItem> items, String cancel) {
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

    public void showCommonPopupDialog(List<? extends ButtonItem> items, String cancel) {
        showOptionsDialog(items, cancel);
    }

    public void showItemsDialog(List<? extends ButtonItem> items, String cancel) {
        showOptionsDialog(items, cancel);
    }

    public void showConfirm(CharSequence message, boolean cancelable, ConfirmDialog.ConfirmCallback callback) {
        showOkCancelDialog(message, cancelable, callback);
    }

    public void showOkCancelDialog(CharSequence message, boolean cancelable, ConfirmDialog.ConfirmCallback callback) {
        ConfirmDialog confirm = confirmDialog();
        confirm.showOkCancelDialog(message, cancelable, callback);
    }

    public void showOkCancelDialog(CharSequence message, String ok, String cancel, boolean cancelable,
                                   ConfirmDialog.ConfirmCallback callback) {
        ConfirmDialog confirm = confirmDialog();
        confirm.showOkCancelDialog(message, ok, cancel, cancelable, callback);
    }

    public void showOkCancelDialog(CharSequence message, String ok, String cancel, boolean cancelable,
                                   ConfirmDialog.ConfirmCallback callback, int gravity) {
        // The cast holds because the call just stored a new ConfirmDialog in dialog. The gravity
        // set here replaces the centred gravity that fill() gave the message.
        showOkCancelDialog(message, ok, cancel, cancelable, callback);
        ((ConfirmDialog) dialog).tvMsg.setGravity(gravity);
    }

    public void showOkCancelDialog(String title, CharSequence message, String ok, String cancel,
                                   ConfirmDialog.ConfirmCallback callback) {
        ConfirmDialog confirm = confirmDialog();
        confirm.showOkCancelDialog(title, message, ok, cancel, callback);
    }

    public void showOkDialog(String title, String message, boolean cancelable, ConfirmDialog.OkDialogListener listener) {
        ConfirmDialog confirm = confirmDialog();
        confirm.showOkDialog(title, message, cancelable, listener);
    }

    /** A new confirm dialog in place of the one shown. */
    private ConfirmDialog confirmDialog() {
        // The old dialog is closed before the new one exists, so two confirm dialogs never show at
        // once from one manager.
        dismissDialog();
        ConfirmDialog confirm = new ConfirmDialog(context);
        dialog = confirm;
        return confirm;
    }

    private void show(Dialog newDialog) {
        dialog = newDialog;
        dialog.show();
    }

    public boolean isDialogShowing() {
        // This also checks isShowing(), because a dialog closed by its own buttons or by back
        // stays in the field.
        return dialog != null && dialog.isShowing();
    }

    public boolean isShowing() {
        return isDialogShowing();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the manager drops its reference either
        // way.
        dialog = null;
    }

    public void dismiss() {
        dismissDialog();
    }

    /** The confirm dialog's callback under the name some screens give it. */
    public interface ConfirmCallback extends ConfirmDialog.ConfirmCallback {
    }
}
