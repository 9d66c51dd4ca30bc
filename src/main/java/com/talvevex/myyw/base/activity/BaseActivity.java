package com.talvevex.myyw.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.lang.reflect.Field;
import java.util.List;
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

    /** Whether this is the main screen (MainActivity answers true). */
    protected boolean isMainPage() {
        return false;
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

    /** Shows the "no data" state of the screen's StatusLayout, if its content has one. */
    public void showNoData() {
        com.talvevex.myyw.ui.common.widget.StatusLayout status =
                com.talvevex.myyw.ui.common.widget.StatusLayout.find(findViewById(android.R.id.content));
        if (status != null) {
            status.showNoData(null);
        }
    }

    /** Hides the state (loading, no data, error) of the screen's StatusLayout, if it has one. */
    public void hideStatus() {
        com.talvevex.myyw.ui.common.widget.StatusLayout status =
                com.talvevex.myyw.ui.common.widget.StatusLayout.find(findViewById(android.R.id.content));
        if (status != null) {
            status.hideStatus();
        }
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

    public void toastRes(int resId) {
        toast(getString(resId));
    }

    /** A screen drawn under the status bar (true), or with the bar in getStatusBarColorRes's colour. */
    protected boolean needSteepStateBar() {
        return true;
    }

    /** The status bar's colour resource when the screen is not drawn under it (0: the theme's). */
    protected int getStatusBarColorRes() {
        return 0;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!needSteepStateBar() && getStatusBarColorRes() != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColorRes()));
        }
    }

    /** The fragment shown last that is still added, or null. */
    public Fragment getCurrentFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) != null && fragments.get(i).isAdded() && !(fragments.get(i) instanceof DialogFragment)) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** Lets go of the views of this screen that the input method manager still holds. */
    public void fixInputMethodManagerLeak(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[] {"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                if (view instanceof View && ((View) view).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                // this platform keeps no such field
            }
        }
    }
}
