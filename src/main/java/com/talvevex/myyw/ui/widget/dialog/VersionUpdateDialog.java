/*
 * Fragment dialog announcing an update. The factory turns the CheckUpdataBean into JSON and stores
 * it in the arguments. onCreateDialog parses it back and builds an AlertDialog with the version
 * title, the description, and an update button that opens the download link. Status 3 means a
 * forced update: there is no later button, the dialog can't be cancelled, and the update button
 * keeps the dialog open.
 */
package com.talvevex.myyw.ui.widget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelridor.xchat_core.user.bean.CheckUpdataBean;

/**
 * Tells of a newer version (CheckUpdataBean): "update" opens its download link; a forced update
 * (status 3) can't be put off or cancelled.
 */
public class VersionUpdateDialog extends DialogFragment {
    /**
     * A single factory instance with no state, shared by both fields.
     */
    public static final Factory Companion = new Factory();
    /** The factory under the name the main screen uses. */
    public static final Factory companion = Companion;

    public static final class Factory {
        public VersionUpdateDialog newInstance(CheckUpdataBean bean) {
            VersionUpdateDialog dialog = new VersionUpdateDialog();
            Bundle args = new Bundle();
            // As JSON the bean sits in the Bundle as a String, so it survives fragment recreation
            // without the bean being Parcelable or Serializable.
            args.putString("bean", new Gson().toJson(bean));
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CheckUpdataBean bean = new Gson().fromJson(getArguments().getString("bean"), CheckUpdataBean.class);
        boolean force = bean.getStatus() == 3;
        // For a forced update this stops back press and outside touches from dismissing the
        // dialog.
        setCancelable(!force);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle("发现新版本 V" + bean.getUpdateVersion())
                .setMessage(bean.getUpdateVersionDesc())
                .setPositiveButton("立即更新", (d, which) -> openDownload(bean));
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        AlertDialog dialog = builder.create();
        if (force) {
            // AlertDialog closes itself after running a button listener given through the builder.
            // Replacing the button's own OnClickListener keeps a forced dialog on screen, so every
            // tap opens the link again. getButton only returns the button once the dialog is
            // shown, which is why this is done in the show listener.
            dialog.setOnShowListener(di -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> openDownload(bean)));
        }
        return dialog;
    }

    /** Opens the download link, when there is one. */
    private void openDownload(CheckUpdataBean bean) {
        if (!TextUtils.isEmpty(bean.getDownloadUrl())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDownloadUrl())));
        }
    }
}
