/*
 * Drives RegisterActivity against the server. A new phone gets the code the server recorded, and
 * registering with it must sign the user in and finish the screen. A number the server already has
 * registered must be refused a code and leave the button usable. A password under six characters
 * must be stopped by the screen before any request.
 */
package com.talvevex.myyw.ui.login;

import android.widget.EditText;
import android.widget.TextView;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.login.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.talvevex.myyw.ui.login.LoginTestSupport.newPhone;
import static com.talvevex.myyw.ui.login.LoginTestSupport.pause;
import static com.talvevex.myyw.ui.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private RegisterActivity screen;

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.startApp();
        screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void fill(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Phone, the code the server sent, a password: the new user is signed in. */
    @Test
    public void registersWithSmsCodeAndSignsIn() throws Exception {
        // A fresh number, so the server agrees to send a code.
        String phone = newPhone();
        fill(R.id.et_phone, phone);
        screen.findViewById(R.id.tv_get_code).performClick();
        String[] code = new String[1];
        // The array lets the lambda hand out the code once the server has recorded it.
        waitFor(() -> (code[0] = LoginTestSupport.smsCodeOrNull(phone)) != null);
        // Lets the fast-click window pass before the register tap.
        pause();

        fill(R.id.et_code, code[0]);
        fill(R.id.et_pwd, "secret88");
        screen.findViewById(R.id.tv_register).performClick();
        // All three must hold: signed in, a non-zero uid, and the screen finishing.
        waitFor(() -> CoreManager.getCore(IAuthCore.class).isLogin()
                && CoreManager.getCore(IAuthCore.class).getCurrentUid() != 0 && screen.isFinishing());
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
    }

    /** The server refuses to send a code to a registered number: the user may ask again at once. */
    @Test
    public void refusedCodeRequestLetsTheUserAskAgain() throws Exception {
        // A seeded, already registered number, which the server refuses to send a code to.
        fill(R.id.et_phone, "13800000001");
        TextView getCode = screen.findViewById(R.id.tv_get_code);
        getCode.performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the button is usable again at once, with its retry text, and no
        // countdown runs.
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取", getCode.getText().toString());
    }

    /** The screen refuses a password under 6 characters before asking the server. */
    @Test
    public void shortPasswordIsRefusedByTheScreen() throws Exception {
        String phone = newPhone();
        fill(R.id.et_phone, phone);
        // Any code will do, because the password check runs first.
        fill(R.id.et_code, "123456");
        fill(R.id.et_pwd, "12345");
        screen.findViewById(R.id.tv_register).performClick();
        assertEquals("密码位数有误，请输入6-16位的密码", ShadowToast.getTextOfLatestToast());
        // No progress dialog means no request was sent.
        assertTrue(!screen.isFinishing() && !screen.getDialogManager().isDialogShowing());
    }
}
