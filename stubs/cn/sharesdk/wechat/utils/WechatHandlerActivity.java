// Stand-in for ShareSDK's WeChat handler screen (not served by any registry): the screen WeChat
// returns to; it shows nothing and closes, and hands WeChat's requests to the two hooks.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asked the app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message the app sent. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
