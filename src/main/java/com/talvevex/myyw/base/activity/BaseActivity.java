package com.talvevex.myyw.base.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.ui.common.permission.PermissionActivity;
import com.talvevex.myyw.ui.common.widget.dialog.DialogManager;

/**
 * Screen base: receives core events (@CoreEvent methods) while it exists, owns the screen's
 * dialog manager and shows short messages.
 */
public class BaseActivity extends PermissionActivity implements View.OnClickListener {
    private DialogManager dialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreManager.addClient(this);
    }

    @Override
    protected void onDestroy() {
        CoreManager.removeClient(this);
        if (dialogManager != null) {
            dialogManager.dismissDialog();
        }
        super.onDestroy();
    }

    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(this);
        }
        return dialogManager;
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Screens turn off the swipe-back gesture with this; this base has no such gesture, so every
     * screen behaves as with it turned off.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    /**
     * Non-null for the Kotlin screens (the platform marks it nullable): they look up views that
     * their own layout holds.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) super.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }
}
