/*
 * Runs the user and file cores against a fresh local server: a newly registered user must complete
 * the profile, uploads an avatar and saves it. Skipping the profile gives defaults, and a profile
 * without a birth date is refused. Each step awaits the event the core reports before the next
 * call.
 */
package com.pelridor.xchat_core.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelridor.xchat_core.AppServerFixture;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

// A plain Application: the fixture sets up the network and the cores as XChatApplication does.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCoreTest {
    private AppServerFixture fixture;
    private IUserCore users;

    @Before
    public void setUp() throws Exception {
        fixture = new AppServerFixture();
        users = CoreManager.getCore(IUserCore.class);
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    @Test
    public void newUserCompletesTheProfileWithAnUploadedAvatar() throws Exception {
        long uid = fixture.registerAndLogin("13900000002", "secret1");
        users.requestUserInfo(uid);
        // For a user without a profile, one request yields both the info and the need-complete
        // event.
        fixture.await("onRequestUserInfo");
        fixture.await("onNeedCompleteInfo");

        File avatar = File.createTempFile("avatar", ".jpg");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(avatar.toPath(), bytes);
        CoreManager.getCore(IFileCore.class).upload(avatar);
        String url = (String) fixture.await("onUpload")[1];
        // Fetches the returned URL and checks that the uploaded bytes come back unchanged.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, readAll(in));
        }

        UserInfo info = new UserInfo();
        info.setUid(uid);
        info.setNick("星星");
        info.setAvatar(url);
        info.setGender(2);
        info.setBirthStr("1999-09-09");
        users.requestCompleteUserInfo(info, "", "", "");
        fixture.await("onCurrentUserInfoComplete");
        // Completing the profile also raises the user-side onRegister, recorded under its own
        // name.
        fixture.await("onRegister(user)");

        users.requestUserInfo(uid);
        UserInfo stored = (UserInfo) fixture.await("onRequestUserInfo")[1];
        assertEquals("星星", stored.getNick());
        assertEquals(url, stored.getAvatar());
        assertEquals(2, stored.getGender());
        assertEquals("1999-09-09", stored.getBirthStr());
        // The core's cached login user matches what the server returns afterwards.
        assertEquals(stored, users.getCacheLoginUserInfo());
    }

    @Test
    public void skippingTheProfileGivesADefaultNickAndAvatar() throws Exception {
        long uid = fixture.registerAndLogin("13900000003", "secret1");
        UserInfo info = new UserInfo();
        info.setUid(uid);
        users.requestJumpCompleteUserInfo(info, "", "", "");

        UserInfo done = (UserInfo) fixture.await("onCurrentUserInfoComplete")[1];
        // The default nick is the same prefix followed by the user's erbanNo.
        assertEquals("用户" + done.getErbanNo(), done.getNick());
        // The default avatar is served by the local server.
        assertTrue(done.getAvatar().startsWith(fixture.server.baseUrl()));
    }

    @Test
    public void profileWithoutBirthDateIsRefused() throws Exception {
        fixture.registerAndLogin("13900000004", "secret1");
        UserInfo info = new UserInfo();
        info.setNick("星星");
        info.setAvatar("http://127.0.0.1/a.jpg");
        info.setGender(1);
        users.requestCompleteUserInfo(info, "", "", "");

        // The failure message names the missing birth parameter.
        assertEquals("缺少参数birth", fixture.await("onCurrentUserInfoCompleteFaith")[1]);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
