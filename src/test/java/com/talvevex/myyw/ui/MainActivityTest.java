/*
 * Starts the app from the splash screen, then checks where a stored or missing login leads and how
 * the main screen's tabs switch. It also covers the market shortcut, logout, and update prompts
 * driven by versions set on the test server. Further cases check the transfer action offered in
 * private chats and a once-a-day anchor recommendation. mainFromSplash is shared by every case and
 * brings up MainActivity with the intent the splash started. Tests that change server state
 * restore it in finally blocks.
 */
package com.talvevex.myyw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.im.actions.GiroAction;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.home.fragment.HomeTabPartyFragment;
import com.talvevex.myyw.ui.launch.activity.SplashActivity;
import com.talvevex.myyw.ui.login.activity.LoginTypeSelectActivity;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;
import com.talvevex.myyw.ui.widget.dialog.VersionUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The main shell: the start route, its tabs, the market shortcut, the forced update, logout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The splash page opens the main screen, as the start does after the consent page. */
    private static ActivityController<MainActivity> mainFromSplash() {
        // Builds and starts the splash screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Moves the main looper's clock 1100 ms ahead, so a delayed start of the main screen comes
        // due.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // Builds MainActivity from the intent the splash started, so its extras are kept.
        return Robolectric.buildActivity(MainActivity.class, RoomTestSupport.nextStarted(MainActivity.class)).setup();
    }

    @Test
    public void withoutAStoredAccountTheMainScreenLeadsToLogin() throws Exception {
        RoomTestSupport.startApp();
        // Logs out first, so the main screen finds no stored account.
        CoreManager.getCore(IAuthCore.class).logout();
        mainFromSplash();
        assertNotNull(RoomTestSupport.nextStarted(LoginTypeSelectActivity.class));
    }

    @Test
    public void aStoredAccountOpensThePartyTabAndEachTabShows() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OTHER_PHONE);
        MainActivity main = mainFromSplash().get();
        // The party tab is the one shown first.
        RoomTestSupport.waitFor(() -> tab(main, "HomeTabPartyFragment") != null && tab(main, "HomeTabPartyFragment").isVisible());
        // The tags are listed in tab index order, so onTabSelected(i) should make only tags[i]
        // visible.
        String[] tags = {"HomeFragment", "SpeedMatchHomeFragment", "HomeTabPartyFragment", "MediatorMsgFragment", "MeFragment"};
        for (int i = 0; i < tags.length; i++) {
            main.onTabSelected(i);
            RoomTestSupport.idle();
            for (int j = 0; j < tags.length; j++) {
                Fragment f = tab(main, tags[j]);
                // The tag serves as the failure message, so a failure names the tab that was
                // wrongly shown or hidden.
                assertEquals(tags[j], i == j, f != null && f.isVisible());
            }
        }
        assertTrue(tab(main, "HomeTabPartyFragment") instanceof HomeTabPartyFragment);

        main.findViewById(R.id.iv_mark).performClick();
        Intent web = RoomTestSupport.nextStarted(CommonWebViewActivity.class);
        // Checks only that the extras hold the market URL somewhere, not which key holds it.
        assertTrue(web.getExtras().toString().contains(WebUrl.getMarketUrl()));

        // Logging out while the main screen is open leads to the login choice screen.
        CoreManager.getCore(IAuthCore.class).logout();
        assertNotNull(RoomTestSupport.nextStarted(LoginTypeSelectActivity.class));
    }

    @Test
    public void aForcedUpdateShowsTheUpdateDialogWithinTheSnooze() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OTHER_PHONE);
        // A minimum version of 9.0.0 makes the update forced; the finally block restores 1.1.0 and
        // 1.0.0 for later tests.
        RoomTestSupport.serverReply("POST", "/version/test/set", "latest=9.0.0&min=9.0.0");
        try {
            // Records a dismissal just now, so the dialog must appear in spite of the snooze.
            com.pelridor.xchat_framework.util.util.PreferenceUtils.put(RuntimeEnvironment.getApplication(),
                    "updataDialogDissTime", System.currentTimeMillis());
            MainActivity main = mainFromSplash().get();
            RoomTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("UpdateDialog") != null);
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("UpdateDialog") instanceof VersionUpdateDialog);
            // Updating opens the download and leaves the forced update showing.
            VersionUpdateDialog update = (VersionUpdateDialog) main.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
            RoomTestSupport.idle();
            ((AlertDialog) update.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            RoomTestSupport.idle();
            // The forced dialog is still showing after the update button is pressed.
            assertTrue(update.getDialog().isShowing());
        } finally {
            RoomTestSupport.serverReply("POST", "/version/test/set", "latest=1.1.0&min=1.0.0");
        }
    }

    @Test
    public void anOptionalUpdateWaitsOutTheSnooze() throws Exception {
        RoomTestSupport.startApp();
        RoomTestSupport.login(RoomTestSupport.OTHER_PHONE);
        // The latest version is newer, but the minimum of 1.0.0 makes the update optional.
        RoomTestSupport.serverReply("POST", "/version/test/set", "latest=9.0.0&min=1.0.0");
        try {
            com.pelridor.xchat_framework.util.util.PreferenceUtils.put(RuntimeEnvironment.getApplication(),
                    "updataDialogDissTime", System.currentTimeMillis());
            MainActivity main = mainFromSplash().get();
            RoomTestSupport.idle();
            RoomTestSupport.idle();
            // With the snooze just set, no update dialog is added.
            assertNull(main.getSupportFragmentManager().findFragmentByTag("UpdateDialog"));
        } finally {
            RoomTestSupport.serverReply("POST", "/version/test/set", "latest=1.1.0&min=1.0.0");
        }
    }

    /** Only a user on the server's transfer list gets the transfer action in private chats. */
    @Test
    public void theTransferActionIsOfferedOnlyToUsersOnTheTransferList() throws Exception {
        RoomTestSupport.startApp();
        for (String phone : new String[]{RoomTestSupport.OTHER_PHONE, RoomTestSupport.OWNER_PHONE}) {
            // Clears the customization so the wait below sees this login's value, not the previous
            // user's.
            NimUIKit.setCommonP2PSessionCustomization(null);
            RoomTestSupport.login(phone);
            mainFromSplash();
            RoomTestSupport.waitFor(() -> NimUIKit.getCommonP2PSessionCustomization() != null);
            boolean giro = false;
            for (BaseAction action : NimUIKit.getCommonP2PSessionCustomization().actions) {
                giro |= action instanceof GiroAction;
            }
            // Only the owner's phone is expected to get the transfer action; the phone number
            // serves as the failure message.
            assertEquals(phone, phone.equals(RoomTestSupport.OWNER_PHONE), giro);
        }
    }

    /** Once a day the server's recommended anchor is offered to call. */
    @Test
    public void onceADayTheServersAnchorIsRecommended() throws Exception {
        RoomTestSupport.startApp();
        // The second user is closed when the block ends.
        try (RoomTestSupport.OtherUser anchor = new RoomTestSupport.OtherUser(RoomTestSupport.OTHER_PHONE)) {
            // Makes the other user an anchor for this test; the finally block sets the identity
            // back to 0.
            anchor.post("/call/test/anchor", java.util.Map.of("identity", "1", "videoPrice", "10", "audioPrice", "5"));
            try {
                RoomTestSupport.login(RoomTestSupport.OWNER_PHONE);
                MainActivity main = mainFromSplash().get();
                RoomTestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("RecommendRoomDialog") != null);
                // Showing the recommendation also stores a date for the anchor.
                assertTrue(com.pelridor.erban.libcommon.utils.ChatVoiceSettings.getAnchorDate() > 0);
            } finally {
                anchor.post("/call/test/anchor", java.util.Map.of("identity", "0"));
            }
        }
    }

    /**
     * Returns null for a tab that was never created.
     */
    private static Fragment tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
