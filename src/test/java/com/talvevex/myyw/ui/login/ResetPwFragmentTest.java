/*
 * Drives the reset-password fragment end to end, hosted in a bare FragmentActivity. The test types
 * a phone number and asks for a code, then polls LoginTestSupport until the server reports a code
 * for that phone. It enters that code and the same new password twice, then confirms. It passes
 * once the expected toast text appears and the server no longer reports a code for the phone.
 */
package com.talvevex.myyw.ui.login;

import static com.talvevex.myyw.ui.login.LoginTestSupport.pause;
import static com.talvevex.myyw.ui.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.login.fragment.ResetPwFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The reset-password page (ResetPwFragment with its _ViewBinding): a code to the phone, then the new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwFragmentTest {

    @Test
    public void theServersCodeResetsThePassword() throws Exception {
        LoginTestSupport.startApp();
        String phone = "13800000002";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ResetPwFragment page = new ResetPwFragment();
        // commitNow adds the fragment synchronously, so its views exist when host.findViewById
        // looks them up on the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        ((EditText) host.findViewById(R.id.et_phone)).setText(phone);
        host.findViewById(R.id.tv_get_code).performClick();
        // A one-element array lets the polling lambda hand the code out, because a lambda may only
        // capture effectively final locals.
        String[] code = new String[1];
        // The assignment sits inside the condition, so when waitFor stops, code[0] already holds
        // the non-null code that ended the wait.
        waitFor(() -> (code[0] = LoginTestSupport.smsCodeOrNull(phone)) != null);
        pause();

        ((EditText) host.findViewById(R.id.et_auth_code)).setText(code[0]);
        ((EditText) host.findViewById(R.id.et_pw)).setText("demo1234");
        ((EditText) host.findViewById(R.id.et_repeat_pw)).setText("demo1234");
        host.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "密码已修改".equals(ShadowToast.getTextOfLatestToast()));
        // A null lookup after the reset shows that confirming consumed the code.
        assertNull("the code was used", LoginTestSupport.smsCodeOrNull(phone));
    }
}
