/*
 * Logs the seeded owner into the app and lets AppLinkUtils.toSetting start the settings screen.
 * SettingActivity is then built from the Intent Robolectric captured, so it gets the same extras
 * the app passes. The logout test checks the local auth state and also polls the server's wallet
 * endpoint with the old ticket. The other test opens DebugSettingsDialog from the toolbar title
 * and checks that the two phone rows start ConfirmPhoneActivity with different isLevel2Pwd values.
 * walletStatus reads the reply's code whether the HTTP status is a success or an error.
 */
package com.talvevex.myyw.ui.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hncxco.library_ui.widget.AppToolBar;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.me.setting.activity.SettingActivity;
import com.talvevex.myyw.ui.me.setting.debug.DebugSettingsDialog;
import com.talvevex.myyw.ui.me.wallet.activity.ConfirmPhoneActivity;
import com.talvevex.myyw.utils.AppLinkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The settings screen, opened through AppLinkUtils.toSetting: logging out, the debug dialog, the phone rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void logoutEndsTheSessionOnTheServerAndClosesSettings() throws Exception {
        RoomTestSupport.startApp();
        long uid = RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        // The ticket is saved before logout so that the old session can still be tried against the
        // server afterwards.
        String ticket = CoreManager.getCore(IAuthCore.class).getTicket();
        AppLinkUtils.toSetting(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        Thread.sleep(600);

        activity.findViewById(R.id.btn_login_out).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(CoreManager.getCore(IAuthCore.class).isLogin());
        // The server may end the session after the click has returned, so the test polls until the
        // wallet call stops answering 200. It then requires exactly 401.
        RoomTestSupport.waitFor(() -> walletStatus(uid, ticket) != 200);
        assertEquals(401, walletStatus(uid, ticket));
    }

    @Test
    public void theTitleOpensTheDebugDialogAndEachPhoneRowFollowsItsOwnRoute() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
        AppLinkUtils.toSetting(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        RoomTestSupport.idle();

        TextView title = ((AppToolBar) activity.findViewById(R.id.toolbar)).getTvTitle();
        assertEquals("设置", title.getText().toString());
        // A width above zero shows the title has been laid out, so the click lands on a real view.
        assertTrue(title.getWidth() > 0);
        title.performClick();
        RoomTestSupport.idle();
        // The dialog is found under the tag PrivacyDialog. Its et_ticket field being visible means
        // it opened at the pass-phrase step.
        DebugSettingsDialog dialog = (DebugSettingsDialog) activity.getSupportFragmentManager().findFragmentByTag("PrivacyDialog");
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.et_ticket).getVisibility());
        dialog.dismiss();

        // 二级密码 opens the second-password flow, a later 绑定手机 the plain phone check (the owner's phone is bound).
        for (int row : new int[]{R.id.tv_level2_pwd, R.id.rly_bind_phone}) {
            // A pause comes before each row's click. isLevel2Pwd must be true only for the
            // second-password row; for the bind-phone row it must be false, which is also the
            // default when the extra is missing.
            Thread.sleep(600);
            activity.findViewById(row).performClick();
            Intent started = RoomTestSupport.nextStarted(ConfirmPhoneActivity.class);
            assertEquals(row == R.id.tv_level2_pwd, started.getBooleanExtra("isLevel2Pwd", false));
        }
    }

    /** The server's reply code to a wallet request with the given session. */
    private static int walletStatus(long uid, String ticket) {
        try {
            // The ticket is URL-encoded because it goes into the query string.
            HttpURLConnection c = (HttpURLConnection) new URL(RoomTestSupport.server().baseUrl() + "/wallet/info?uid=" + uid
                    + "&ticket=" + URLEncoder.encode(ticket, "UTF-8")).openConnection();
            // For statuses of 400 and above getInputStream would throw, so the error stream is
            // read instead. Either body is parsed as JSON and its code field is returned, for
            // example 401 after logout. An IOException becomes an AssertionError so that waitFor
            // lambdas can call this method without a checked exception.
            String body = new String(readAll(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()), "UTF-8");
            return com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("code").getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        // try-with-resources closes the given stream after its whole content has been read.
        try (java.io.InputStream i = in) {
            return i.readAllBytes();
        }
    }
}
