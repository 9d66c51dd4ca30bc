package com.talvevex.myyw.ui.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.me.setting.activity.SettingActivity;
import com.talvevex.myyw.utils.AppLinkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The settings screen (J-SET-1), opened through AppLinkUtils.toSetting: logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void logoutEndsTheSessionOnTheServerAndClosesSettings() throws Exception {
        RoomTestSupport.startApp();
        long uid = RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        AppLinkUtils.toSetting(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        Thread.sleep(600);

        activity.findViewById(R.id.btn_login_out).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(CoreManager.getCore(IAuthCore.class).isLogin());
        RoomTestSupport.waitFor(() -> walletStatus(uid, ticket) != 200);
        assertEquals(401, walletStatus(uid, ticket));
    }

    /** The server's reply code to a wallet request with the given session. */
    private static int walletStatus(long uid, String ticket) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(RoomTestSupport.server().baseUrl() + "/wallet/info?uid=" + uid
                    + "&ticket=" + URLEncoder.encode(ticket, "UTF-8")).openConnection();
            String body = new String(readAll(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()), "UTF-8");
            return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        try (java.io.InputStream i = in) {
            return i.readAllBytes();
        }
    }
}
