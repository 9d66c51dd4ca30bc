/*
 * Resets a seeded user's password on ForgetPwdActivity with the SMS code the server recorded, then
 * signs in on LoginActivity with the new password and checks the resulting uid.
 */
package com.talvevex.myyw.ui.login;

import android.widget.EditText;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.login.activity.ForgetPwdActivity;
import com.talvevex.myyw.ui.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.talvevex.myyw.ui.login.LoginTestSupport.pause;
import static com.talvevex.myyw.ui.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    /** A reset with the server's code sets the new password, which then signs in. */
    @Test
    public void resetPasswordThenLogInWithIt() throws Exception {
        LoginTestSupport.startApp();
        String phone = "13800000001";
        // Differs from run to run, e.g. "fresh" plus up to five digits from the nanosecond clock,
        // so the reset does not repeat an earlier password.
        String password = "fresh" + (System.nanoTime() % 100000);
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.et_phone)).setText(phone);
        reset.findViewById(R.id.tv_get_code).performClick();
        String[] code = new String[1];
        // The one-element array lets the lambda hand out the code once the server has recorded it.
        waitFor(() -> (code[0] = LoginTestSupport.smsCodeOrNull(phone)) != null);
        // Lets the fast-click window pass before the next taps.
        pause();

        ((EditText) reset.findViewById(R.id.et_code)).setText(code[0]);
        ((EditText) reset.findViewById(R.id.et_pwd)).setText(password);
        ((EditText) reset.findViewById(R.id.et_repeat_pwd)).setText(password);
        reset.findViewById(R.id.tv_confirm).performClick();
        // Finishing marks the reset reply as handled; the toast is checked only after that.
        waitFor(reset::isFinishing);
        assertEquals("重置密码成功！", ShadowToast.getTextOfLatestToast());
        pause();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pw)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(login::isFinishing);
        // 1000 is the uid this seeded phone signs in as.
        assertEquals(1000, CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }
}
