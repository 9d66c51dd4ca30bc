/*
 * Drives the auth core against a fresh local server for each test: register, password and SMS
 * login, SMS requests, password reset, auto-login and unreachable-server handling. Every call is
 * followed by awaiting the event the core reports, and the assertions read that event's arguments
 * and the core's state.
 */
package com.pelridor.xchat_core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelridor.erban.libcommon.net.client.error.NetErrorHandlerManager;
import com.pelridor.xchat_core.AppServerFixture;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

// A plain Application: the fixture sets up the network and the cores as XChatApplication does.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthCoreTest {
    // A seed user of stubs/appserver/seed.json.
    private static final String PHONE = "13800000001";
    /**
     * The seed user's password; the seed user logs in with uid 1000.
     */
    private static final String PASSWORD = "demo1234";

    private AppServerFixture fixture;
    private IAuthCore auth;

    @Before
    public void setUp() throws Exception {
        // A new fixture per test means a newly started, freshly seeded server each time.
        fixture = new AppServerFixture();
        auth = CoreManager.getCore(IAuthCore.class);
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    @Test
    public void registersWithTheSentSmsCodeAndLogsIn() throws Exception {
        // A phone number outside the seed, so registration creates a new account.
        long uid = fixture.registerAndLogin("13900000001", "secret1");

        assertTrue(uid > 0);
        assertEquals(uid, auth.getCurrentUid());
        assertFalse(auth.getTicket().isEmpty());
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() {
        auth.login(PHONE, "wrong-password");

        // The failure event carries the server's message as its second element.
        assertEquals("密码错误，请重新输入", fixture.await("onLoginFail")[1]);
        assertFalse(auth.isLogin());
    }

    @Test
    public void logsInWithAnSmsCode() throws Exception {
        auth.requestSMSCode(PHONE, 5);
        fixture.await("onSmsSuccess");
        auth.smsCodeLogin(PHONE, fixture.lastSmsCode(PHONE));

        // The SMS-code login signs in the seed user.
        assertEquals(1000L, ((AccountInfo) fixture.await("onLogin")[1]).getUid());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        auth.requestSMSCode(PHONE, 5);
        fixture.await("onSmsSuccess");
        // Picks any code other than the one that was sent: if the sent code is 000000, use 111111.
        String wrong = fixture.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";
        auth.smsCodeLogin(PHONE, wrong);

        assertEquals("验证码错误", fixture.await("onLoginFail")[1]);
    }

    @Test
    public void noSmsCodeForAnUnregisteredPhone() {
        auth.requestSMSCode("13912345678", 3);

        assertEquals("该手机号未注册", fixture.await("onSmsFail")[1]);
    }

    @Test
    public void resetsThePasswordAndLogsInWithTheNewOne() throws Exception {
        auth.requestSMSCode(PHONE, 3);
        fixture.await("onSmsSuccess");
        auth.requestResetPsw(PHONE, fixture.lastSmsCode(PHONE), "newpass1");
        fixture.await("onModifyPsw");

        auth.login(PHONE, PASSWORD);
        // After the reset, the old password no longer logs in.
        fixture.await("onLoginFail");
        auth.login(PHONE, "newpass1");
        assertEquals(1000L, ((AccountInfo) fixture.await("onLogin")[1]).getUid());
    }

    @Test
    public void autoLoginAfterARestartUntilLogout() {
        auth.login(PHONE, PASSWORD);
        long uid = ((AccountInfo) fixture.await("onLogin")[1]).getUid();

        // A restarted app creates its auth core anew from the stored account.
        new AuthCoreImpl().autoLogin();
        // A new core instance restores the session from the stored account alone.
        assertEquals(uid, ((AccountInfo) fixture.await("onLogin")[1]).getUid());

        auth.logout();
        fixture.await("onLogout");
        assertFalse(auth.isLogin());
        new AuthCoreImpl().autoLogin();
        // Once logged out, there is no stored account to resume, so auto-login asks for a login.
        fixture.await("onNeedLogin");
    }

    /**
     * Static because NetErrorHandlerManager is a singleton that outlives each test instance. The
     * handler is added only once, and the count is compared to its value before the test.
     */
    private static final AtomicInteger connectErrors = new AtomicInteger();
    private static boolean handlerRegistered;

    @Test
    public void unreachableServerFailsTheLoginAndReachesTheErrorHandlers() {
        if (!handlerRegistered) {
            // As XChatApplication.initNetwork's handler: move on to the next host.
            NetErrorHandlerManager.getInstance().registerErrorHandler((call, t) -> {
                connectErrors.incrementAndGet();
                UriProvider.changeUrlByConnectError();
            });
            handlerRegistered = true;
        }
        int before = connectErrors.get();
        // Stopping the server makes the connection fail, which reaches the registered error
        // handlers.
        fixture.server.stop();

        auth.login(PHONE, PASSWORD);

        // A network failure reports the core's own message, not one from the server.
        assertEquals("网络异常，请稍后重试", fixture.await("onLoginFail")[1]);
        assertTrue(connectErrors.get() > before);
        // The host the setting gives is the only one, so it stays.
        assertEquals(fixture.server.baseUrl(), UriProvider.JAVA_WEB_URL);
    }
}
