/*
 * Builds a rounded white dialog in code and reuses one root for two layouts. The first is title,
 * message and a cancel/OK button row, which fill() restores and fills. The second is a list of
 * choice rows with a cancel row, which showItems() builds after clearing the root. Each show
 * variant sets the cancelable flag and texts and stores the callback, then shows the dialog. Both
 * buttons close the dialog before running the stored callback.
 */
package com.talvevex.myyw.ui.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.erban.libcommon.widget.ButtonItem;

import java.util.List;

/**
 * The app's confirm dialog: a message (with an optional title) and OK / cancel buttons that
 * call back and close it, or a list of choices with a cancel row (showItems). Every show...
 * method shows it at once.
 */
public class ConfirmDialog extends Dialog {
    /**
     * These views are public so callers can restyle them after a show call, as DialogManager does
     * with tvMsg's gravity.
     */
    public final TextView tvTitle;
    public final TextView tvMsg;
    public final TextView tvOk;
    public final TextView tvCancel;
    private final LinearLayout root;
    private final LinearLayout buttons;
    /**
     * A single callback shared by both buttons; each fill() replaces it, so only the most recent
     * show call's callback runs.
     */
    private ConfirmCallback callback;

    public ConfirmDialog(Context context) {
        super(context);
        // Must come before setContentView, because the window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // dp(12) at density 2.75 gives (int)(33 + 0.5) = 33 px of corner radius.
        background.setCornerRadius(dp(12));
        root.setBackground(background);
        tvTitle = text(17, Color.BLACK);
        tvTitle.setPadding(dp(20), dp(20), dp(20), 0);
        tvMsg = text(15, 0xFF333333);
        tvMsg.setPadding(dp(20), dp(20), dp(20), dp(20));
        tvMsg.setMinHeight(dp(80));
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        tvCancel = text(16, 0xFF888888);
        tvOk = text(16, 0xFF7550FF);
        // Zero width with weight 1 on each button splits the row in equal halves, cancel on the
        // left and OK on the right.
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, dp(48), 1f));
        buttons.addView(tvOk, new LinearLayout.LayoutParams(0, dp(48), 1f));
        addMessageViews();
        // The dialog is dismissed before the callback, so a callback that opens another dialog
        // does so after this one is closed.
        tvOk.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onOk();
            }
        });
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        // The content is a fixed 280 dp wide, and its height follows the views inside it.
        setContentView(root, new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // A transparent window background lets the rounded corners of root show instead of the
            // window's default rectangle.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Shows this dialog as a wait (a message, no buttons) over the activity until dismissed. */
    public void showLoading(android.app.Activity activity) {
        // A finishing activity cannot show a window, so the call does nothing in that case.
        if (activity.isFinishing()) {
            return;
        }
        fill(null, "请稍候...", null, null, null, Gravity.CENTER);
        // Hiding the button row leaves only the text, and setCancelable(false) stops back from
        // closing it, so only dismiss() ends the wait. A later fill() shows the row again.
        buttons.setVisibility(View.GONE);
        setCancelable(false);
        show();
    }

    /** Sets message, button texts and callback, and shows the dialog. */
    public void setContent(CharSequence message, String ok, String cancel, ConfirmCallback callback) {
        fill(null, message, ok, cancel, callback, Gravity.CENTER);
        show();
    }

    public void show(CharSequence message, String ok, String cancel, ConfirmCallback callback) {
        setContent(message, ok, cancel, callback);
    }

    public void show(CharSequence message, boolean cancelable, ConfirmCallback callback) {
        show(message, cancelable, callback, Gravity.CENTER);
    }

    public void show(CharSequence message, boolean cancelable, ConfirmCallback callback, int gravity) {
        setCancelable(cancelable);
        fill(null, message, null, null, callback, gravity);
        show();
    }

    /** A message under a title (no title when empty). */
    public void show(CharSequence message, String title, boolean cancelable, ConfirmCallback callback) {
        setCancelable(cancelable);
        fill(title, message, null, null, callback, Gravity.CENTER);
        show();
    }

    public void showConfirm(CharSequence message, boolean cancelable, ConfirmCallback callback) {
        show(message, cancelable, callback);
    }

    public void showConfirm(CharSequence message, boolean cancelable, ConfirmCallback callback, int gravity) {
        show(message, cancelable, callback, gravity);
    }

    public void showConfirm(CharSequence message, String title, boolean cancelable, ConfirmCallback callback) {
        show(message, title, cancelable, callback);
    }

    public void showOkCancelDialog(CharSequence message, boolean cancelable, ConfirmCallback callback) {
        show(message, cancelable, callback);
    }

    public void showOkCancelDialog(CharSequence message, boolean cancelable, ConfirmCallback callback, int gravity) {
        show(message, cancelable, callback, gravity);
    }

    public void showOkCancelDialog(CharSequence message, String title, boolean cancelable, ConfirmCallback callback) {
        show(message, title, cancelable, callback);
    }

    public void showOkCancelDialog(CharSequence message, String ok, String cancel, boolean cancelable, ConfirmCallback callback) {
        setCancelable(cancelable);
        fill(null, message, ok, cancel, callback, Gravity.CENTER);
        show();
    }

    /** A title over the message, and the two buttons' texts. */
    public void showOkCancelDialog(String title, CharSequence message, String ok, String cancel, ConfirmCallback callback) {
        fill(title, message, ok, cancel, callback, Gravity.CENTER);
        show();
    }

    /** A title and message with only an OK button. */
    public void showOkDialog(String title, CharSequence message, boolean cancelable, OkDialogListener listener) {
        setCancelable(cancelable);
        // OkDialogListener::onOk is adapted into a ConfirmCallback whose onCancel keeps the
        // default no-op, and a null listener stays null, so OK just closes the dialog.
        fill(title, message, null, null, listener == null ? null : listener::onOk, Gravity.CENTER);
        // This runs after fill(), because fill() makes the cancel button visible again. The same
        // ordering lets the next show bring the button back.
        tvCancel.setVisibility(View.GONE);
        show();
    }

    /** A list of choices, each closing the dialog and running its action, and a cancel row. */
    public void showItems(List<? extends ButtonItem> items, String cancel) {
        // Clearing the root detaches the message views, and that is how addMessageViews() later
        // knows to put them back.
        root.removeAllViews();
        for (ButtonItem item : items) {
            TextView row = text(16, 0xFF333333);
            row.setText(item.getText());
            // Each row's lambda captures its own item, so a tap runs that item's listener after
            // the dialog closes. A null listener only closes the dialog.
            row.setOnClickListener(v -> {
                dismiss();
                if (item.getListener() != null) {
                    item.getListener().onClick();
                }
            });
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
        TextView cancelRow = text(16, 0xFF888888);
        cancelRow.setText(cancel);
        // The cancel row only closes the dialog; it does not call the stored ConfirmCallback.
        cancelRow.setOnClickListener(v -> dismiss());
        root.addView(cancelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        show();
    }

    /** The same list of choices, as the chat menu shows it. */
    public void show(List<? extends ButtonItem> items, String cancel) {
        showItems(items, cancel);
    }

    /** The title, message and button row (again, after a list of choices was shown). */
    private void addMessageViews() {
        // tvMsg has no parent only in two cases: in the constructor, and after showItems() cleared
        // the root. Otherwise the layout is left as is, so views are never added twice.
        if (tvMsg.getParent() == null) {
            root.removeAllViews();
            root.addView(tvTitle);
            root.addView(tvMsg);
            root.addView(buttons);
        }
    }

    private void fill(String title, CharSequence message, String ok, String cancel, ConfirmCallback callback, int gravity) {
        // This comes first so a message dialog shown after a list of choices gets its title,
        // message and buttons back.
        addMessageViews();
        this.callback = callback;
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvMsg.setText(message);
        tvMsg.setGravity(gravity);
        // Null or empty button texts fall back to the built-in OK and cancel labels.
        tvOk.setText(TextUtils.isEmpty(ok) ? "确定" : ok);
        tvCancel.setText(TextUtils.isEmpty(cancel) ? "取消" : cancel);
        // Both are reset on every fill, undoing showOkDialog's hidden cancel and showLoading's
        // hidden row.
        tvCancel.setVisibility(View.VISIBLE);
        buttons.setVisibility(View.VISIBLE);
    }

    private TextView text(int sp, int color) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private int dp(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example 20 dp at density
        // 1.5 gives 30.5, which becomes 30.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** What the OK and cancel buttons do. */
    public interface ConfirmCallback {
        void onOk();

        /**
         * onCancel has a default, so a lambda can supply onOk alone.
         */
        default void onCancel() {
        }
    }

    /** A ConfirmCallback that only needs onOk. */
    public abstract static class ConfirmListener implements ConfirmCallback {
        /**
         * Subclasses only have to implement onOk.
         */
        @Override
        public void onCancel() {
        }
    }

    /** What the OK button of an OK-only dialog does. */
    public interface OkDialogListener {
        void onOk();
    }
}
