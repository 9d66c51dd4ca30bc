/*
 * Checks the login chooser's agreement gate. setUp starts the app against the server, grants
 * storage and phone-state permissions, and then builds LoginTypeSelectActivity. One test taps
 * login with the box unticked and expects nothing started, only the AgreementDialog. After
 * accepting the dialog, the same tap starts SmsCodeLoginActivity. The other test ticks the box and
 * signs in through the auth core, then expects the chooser to finish.
 */
package com.talvevex.myyw.ui.login;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.login.activity.LoginTypeSelectActivity;
import com.talvevex.myyw.ui.login.activity.SmsCodeLoginActivity;
import com.talvevex.myyw.ui.login.dialog.AgreementDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.talvevex.myyw.ui.login.LoginTestSupport.pause;
import static com.talvevex.myyw.ui.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTypeSelectActivityTest {
    private LoginTypeSelectActivity screen;

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.startApp();
        // Granted before the screen is built, so they are already held when the activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        screen = Robolectric.buildActivity(LoginTypeSelectActivity.class).setup().get();
    }

    /** The agreement gate: no login method opens until the agreement is accepted. */
    @Test
    public void loginWaitsForTheAgreement() {
        screen.findViewById(R.id.tv_login).performClick();
        // Lets the dialog appear before the checks.
        pause();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The agreement dialog is found by its fragment tag "dialog".
        AgreementDialog dialog = (AgreementDialog) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        pause();
        // Accepting the dialog ticks the agreement box itself.
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_protocol_confirm)).isChecked());

        screen.findViewById(R.id.tv_login).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SmsCodeLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** With the agreement ticked, a login by any method closes the chooser. */
    @Test
    public void signingInClosesTheChooser() {
        ((CheckBox) screen.findViewById(R.id.cb_protocol_confirm)).setChecked(true);
        screen.findViewById(R.id.tv_login).performClick();
        assertEquals(SmsCodeLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Signs in through the auth core, not the SMS screen, so the chooser finishing comes from
        // the login alone.
        CoreManager.getCore(IAuthCore.class).login("13800000002", "demo1234");
        waitFor(screen::isFinishing);
    }
}
