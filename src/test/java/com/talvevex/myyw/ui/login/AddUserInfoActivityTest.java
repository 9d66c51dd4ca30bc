/*
 * Exercises the profile page shown to a freshly registered user. setUp asks the auth core for an
 * SMS code for a new phone and reads the code back from the server. It registers and signs in with
 * that code, then opens AddUserInfoActivity and keeps the uid. The tests read the saved profile
 * straight from the server with that uid. They cover filling in and submitting the profile,
 * choosing purposes through PurposeActivity, skipping, and leaving by the back button. Dialogs are
 * found through the latest-dialog shadow, and the date picker by walking the dialog's view tree.
 */
package com.talvevex.myyw.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hncxco.library_ui.widget.AppToolBar;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.login.activity.AddUserInfoActivity;
import com.talvevex.myyw.ui.me.user.activity.PurposeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.talvevex.myyw.ui.login.LoginTestSupport.pause;
import static com.talvevex.myyw.ui.login.LoginTestSupport.serverData;
import static com.talvevex.myyw.ui.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddUserInfoActivityTest {
    /**
     * Shared with backSignsOut, which checks that the user is signed out afterwards.
     */
    private IAuthCore auth;
    /**
     * Uid of the user setUp signed in; the server lookups query it.
     */
    private long uid;
    private AddUserInfoActivity screen;

    /** A new user, registered and signed in through the auth core, on the profile page. */
    @Before
    public void setUp() throws Exception {
        LoginTestSupport.startApp();
        auth = CoreManager.getCore(IAuthCore.class);
        // A number no other test has used, so registration is not refused as already taken.
        String phone = LoginTestSupport.newPhone();
        auth.requestSMSCode(phone, 1);
        String[] code = new String[1];
        // The one-element array lets the lambda hand out the code it polled; the wait ends once
        // the server has a code recorded for this phone.
        waitFor(() -> (code[0] = LoginTestSupport.smsCodeOrNull(phone)) != null);
        auth.register(phone, code[0], "secret88");
        // The server stops reporting the code once it has been used, which marks the registration
        // as done.
        waitFor(() -> LoginTestSupport.smsCodeOrNull(phone) == null);
        // Kept so the wait below can tell when login has changed the current uid.
        long before = auth.getCurrentUid();
        auth.login(phone, "secret88");
        waitFor(() -> auth.getCurrentUid() != before);
        uid = auth.getCurrentUid();
        screen = Robolectric.buildActivity(AddUserInfoActivity.class).setup().get();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Avatar from the picker, nick, gender and birth date reach the server. */
    @Test
    public void completesProfile() throws Exception {
        screen.findViewById(R.id.fl_change_avatar).performClick();
        // Item 1 of the avatar dialog starts a content picker, as the action check below confirms.
        shadowOf(latestDialog()).clickOnItem(1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(screen.getCacheDir(), "picked.png");
        // Writes a real 80 by 60 PNG, so the returned URI points at a readable image.
        ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ((EditText) screen.findViewById(R.id.et_nick)).setText("小新");
        screen.findViewById(R.id.rlt_girl).performClick();
        screen.findViewById(R.id.tv_birth).performClick();
        AlertDialog birth = latestDialog();
        // DatePicker months count from zero, so month 2 is March and the server must store
        // 1996-03-15.
        datePicker(birth.getWindow().getDecorView()).updateDate(1996, 2, 15);
        birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets main-thread work and the fast-click window pass before the submit button's state is
        // read.
        pause();
        assertTrue(screen.findViewById(R.id.tv_submit).isEnabled());

        screen.findViewById(R.id.tv_submit).performClick();
        // The screen finishing marks the submit round trip as done.
        waitFor(screen::isFinishing);
        JsonObject user = serverData("/user/get?queryUid=" + uid);
        assertEquals("小新", user.get("nick").getAsString());
        // Choosing girl is stored as gender 2.
        assertEquals(2, user.get("gender").getAsInt());
        assertEquals("1996-03-15", user.get("birthStr").getAsString());
        // The uploaded avatar's URL must point into the server's /file/ path.
        assertTrue(user.get("avatar").getAsString().contains("/file/"));
    }

    /**
     * Depth-first search for the first DatePicker under the view, or null if none; the loop only
     * descends into ViewGroups.
     */
    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The purposes picked among the server's labels show on the profile page. */
    @Test
    public void picksPurposes() {
        screen.findViewById(R.id.tv_hobby_more).performClick();
        // The same intent builds PurposeActivity below and is passed back with its result.
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        PurposeActivity purposes = Robolectric.buildActivity(PurposeActivity.class, open).setup().get();
        RecyclerView labels = purposes.findViewById(R.id.rv_purpose);
        // Waits for the server's five labels before one is tapped.
        waitFor(() -> labels.getAdapter().getItemCount() == 5);
        // Measure and layout create the item views, so a holder exists for position 2.
        labels.measure(0, 0);
        labels.layout(0, 0, 1080, 1920);
        labels.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((AppToolBar) purposes.findViewById(R.id.toolbar)).getTvRight().performClick();
        assertTrue(purposes.isFinishing());

        // Returns PurposeActivity's result intent to the profile page as the picker's result.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(purposes).getResultIntent());
        RecyclerView shown = screen.findViewById(R.id.rcv_purpose);
        // One label was tapped, so one is shown; its text is that of the label at index 2.
        assertEquals(1, shown.getAdapter().getItemCount());
        shown.measure(0, 0);
        shown.layout(0, 0, 1080, 400);
        assertEquals("唱歌", ((TextView) shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    /** Skipping gives the user the server's default nick and avatar. */
    @Test
    public void skipsProfile() throws Exception {
        ((AppToolBar) screen.findViewById(R.id.app_toolbar)).getTvRight().performClick();
        waitFor(screen::isFinishing);
        JsonObject user = serverData("/user/get?queryUid=" + uid);
        // The server fills in a nick and an avatar even though none were entered.
        assertFalse(user.get("nick").getAsString().isEmpty());
        assertFalse(user.get("avatar").getAsString().isEmpty());
    }

    /** Leaving the profile page by its back button signs the user out. */
    @Test
    public void backSignsOut() {
        ((AppToolBar) screen.findViewById(R.id.app_toolbar)).getIvLeft().performClick();
        assertFalse(auth.isLogin());
        assertTrue(screen.isFinishing());
        // Lets the work left after finishing run before the next test.
        pause();
    }
}
