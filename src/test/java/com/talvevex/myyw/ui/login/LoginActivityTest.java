package com.talvevex.myyw.ui.login;

import android.widget.EditText;

import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.ui.login.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.talvevex.myyw.ui.login.LoginTestSupport.pause;
import static com.talvevex.myyw.ui.login.LoginTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity screen;

    @Before
    public void setUp() throws Exception {
        LoginTestSupport.startApp();
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(String phone, String password) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_pw)).setText(password);
        pause();
    }

    /** The phone and password of a user sign that user in and close the screen. */
    @Test
    public void passwordLoginSignsIn() {
        type("13800000002", "demo1234");
        assertTrue(screen.findViewById(R.id.tv_login).isEnabled());
        screen.findViewById(R.id.tv_login).performClick();
        waitFor(screen::isFinishing);
        assertEquals(1001, CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    /** A wrong password shows the server's own message and the screen stays. */
    @Test
    public void wrongPasswordShowsServerMessage() {
        type("13800000002", "wrong-pass");
        screen.findViewById(R.id.tv_login).performClick();
        waitFor(() -> "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    /** The screen's own check refuses an empty phone field: the button stays off, a tap asks for it. */
    @Test
    public void emptyPhoneIsRefusedByTheScreen() {
        type("", "demo1234");
        assertFalse(screen.findViewById(R.id.tv_login).isEnabled());
        screen.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // the phone typed after the password turns the button on
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000002");
        assertTrue(screen.findViewById(R.id.tv_login).isEnabled());
    }
}
