/*
 * Logs in the owner and first confirms, through the server's third-party login, that the seeded
 * WeChat openId signs into that uid. It then drives UnbindingWechatActivity: it requests a code
 * for the typed phone, submits a wrong code, then submits the right one. Each step is recognised
 * by its toast, read through ShadowToast and polled with waitFor. After each submit, the account
 * the openId lands in is checked again. This shows the link survives a wrong code and is gone
 * after the right one.
 */
package com.talvevex.myyw.ui.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.me.setting.activity.UnbindingWechatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Unbinding the WeChat sign-in: a code to the bound phone, then the server drops the link. */
@RunWith(RobolectricTestRunner.class)
public class UnbindingWechatTest {

    /**
     * Posts form as the body when it is non-null and parses the UTF-8 reply as a JSON object. An
     * error status throws from getInputStream.
     */
    private static JsonObject call(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(RoomTestSupport.server().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** The account a WeChat sign-in with the seeded openId of user 1000 lands in. */
    private static long wechatAccount() throws Exception {
        // The uid comes from the data object of the third-party login reply for type 4. Once the
        // link is removed, a different uid is returned.
        return call("POST", "/acc/third/login", "type=4&openId=wx-demo-1000").getAsJsonObject("data").get("uid").getAsLong();
    }

    @Test
    public void unbindingSendsACodeToTheBoundPhoneAndUnlinksWechat() throws Exception {
        RoomTestSupport.startApp();
        long uid = RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        // This precondition gives the final assertNotEquals its meaning: before unbinding, the
        // openId must sign into the owner.
        assertEquals(uid, wechatAccount());
        UnbindingWechatActivity activity = Robolectric.buildActivity(UnbindingWechatActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText(RoomTestSupport.OWNER_PHONE);
        activity.findViewById(R.id.tv_get_verification_code).performClick();
        RoomTestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = call("GET", "/acc/sms/last?phone=" + RoomTestSupport.OWNER_PHONE, null)
                .getAsJsonObject("data").get("code").getAsString();

        ((EditText) activity.findViewById(R.id.et_verification_code)).setText("000000".equals(code) ? "111111" : "000000");
        activity.findViewById(R.id.tv_confirm_binding).performClick();
        RoomTestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Checked right after the error toast: a failed confirmation must leave the link in place.
        assertEquals(uid, wechatAccount());

        ((EditText) activity.findViewById(R.id.et_verification_code)).setText(code);
        activity.findViewById(R.id.tv_confirm_binding).performClick();
        RoomTestSupport.waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // Success both closes the screen and makes the openId sign into another account.
        assertTrue(activity.isFinishing());
        assertNotEquals(uid, wechatAccount());
    }
}
