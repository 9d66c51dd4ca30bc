/*
 * Checks SMS-code sign-in on SmsCodeLoginActivity. A phone number is typed and a code is
 * requested. The code the server issued is read back through LoginTestSupport and typed in, and
 * tapping next must finish the screen and leave the auth core signed in as uid 1001.
 */
package com.talvevex.myyw.ui.login;

import android.widget.EditText;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.login.activity.SmsCodeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.talvevex.myyw.ui.login.LoginTestSupport.pause;
import static com.talvevex.myyw.ui.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeLoginActivityTest {

    /** The code the server sent to a user's phone signs that user in. */
    @Test
    public void smsCodeLoginSignsIn() throws Exception {
        LoginTestSupport.startApp();
        SmsCodeLoginActivity screen = Robolectric.buildActivity(SmsCodeLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_user_phone)).setText("13800000002");
        screen.findViewById(R.id.tv_sms_get_code).performClick();
        // A one-element array carries the code out of the polling lambda.
        String[] code = new String[1];
        waitFor(() -> (code[0] = LoginTestSupport.smsCodeOrNull("13800000002")) != null);
        pause();

        ((EditText) screen.findViewById(R.id.et_sms_code)).setText(code[0]);
        screen.findViewById(R.id.tv_next).performClick();
        // The screen finishing is taken as the sign that sign-in succeeded; only after that is the
        // uid checked.
        waitFor(screen::isFinishing);
        // The test expects the account behind phone 13800000002 to have uid 1001.
        assertEquals(1001, CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }
}
