package com.talvevex.myyw.ui.web;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.utils.AppLinkUtils;

/**
 * The bridge an H5 page in the app calls as window.androidJsObj: who is logged in, which room is
 * open, and a few app actions (toast, top-up, close the page's dialog). Calls arrive on the
 * WebView's JS thread; app actions are moved to the main thread.
 */
public class WebJsInterface {
    private final WebView webView;
    private final Activity activity;
    private final DialogFragment dialog;

    public WebJsInterface(WebView webView, Activity activity, DialogFragment dialog) {
        this.webView = webView;
        this.activity = activity;
        this.dialog = dialog;
    }

    @JavascriptInterface
    public String getUid() {
        return String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    @JavascriptInterface
    public String getTicket() {
        return CoreManager.getCore(IAuthCore.class).getTicket();
    }

    /** The current room's id, or "" outside a room. */
    @JavascriptInterface
    public String getRoomId() {
        return AvRoomDataManager.get().mCurrentRoomInfo == null ? ""
                : String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId());
    }

    @JavascriptInterface
    public void showToast(final String message) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(webView.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void openChargePage() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                AppLinkUtils.openRecharge(activity != null ? activity : webView.getContext());
            }
        });
    }

    @JavascriptInterface
    public void closeWin() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                } else if (activity != null) {
                    activity.finish();
                }
            }
        });
    }
}
