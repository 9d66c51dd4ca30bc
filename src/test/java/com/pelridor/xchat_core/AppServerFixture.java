/*
 * Sets up a local AppServer with the seed data and the app's network and cores around it, then
 * records each event the cores deliver to its @CoreEvent methods as a name followed by its
 * arguments. await takes recorded events out one at a time, so later calls wait for new ones.
 * registerAndLogin chains the SMS, register and login steps. Each test must call close to log out,
 * detach the recorder and stop the server.
 */
package com.pelridor.xchat_core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.pelridor.erban.libcommon.net.RequestInterceptor;
import com.pelridor.erban.libcommon.net.client.HttpClientBuilder;
import com.pelridor.erban.libcommon.net.client.converter.ConverterFactory;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.auth.AuthCoreImpl;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.file.FileCoreImpl;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.file.IFileCoreClient;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.UserCoreImpl;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/**
 * Starts the server stand-in on a free port, points the app at it and sets up the network and
 * the cores as XChatApplication does, and records the events the cores send to @CoreEvent clients.
 */
public class AppServerFixture {
    public final AppServer server;
    private final List<Object[]> events = new ArrayList<>();

    public AppServerFixture() throws IOException {
        // Port 0 lets the system pick a free port; baseUrl() reports the address that was actually
        // chosen.
        server = AppServer.start(0, Paths.get("stubs/appserver/seed.json"));
        // Set before the network setup below. The tests compare UriProvider.JAVA_WEB_URL and the
        // avatar URLs against server.baseUrl().
        System.setProperty("app.server", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.INSTANCE.setAppContext(app);
        UriProvider.init(2);
        HttpClientBuilder.with(app)
                .debug(false)
                .baseUrl(UriProvider.JAVA_WEB_URL)
                .converterFactory(new ConverterFactory())
                .certificates(new InputStream[0])
                .interceptor(new RequestInterceptor())
                .build();
        CoreManager.registerCore(IAuthCore.class, AuthCoreImpl.class);
        CoreManager.registerCore(IUserCore.class, UserCoreImpl.class);
        CoreManager.registerCore(IFileCore.class, FileCoreImpl.class);
        // Registers this object so the cores call its annotated methods.
        CoreManager.addClient(this);
    }

    public void close() {
        // Logs out while the server and the recorder are still up, so the stored account does not
        // trigger an auto-login in the next test.
        CoreManager.getCore(IAuthCore.class).logout();
        CoreManager.removeClient(this);
        server.stop();
        System.clearProperty("app.server");
    }

    /** Runs the main looper until the named event arrives, and gives its arguments. */
    public Object[] await(String event) {
        // Wall-clock limit of ten seconds, checked between polls.
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            // Runs the tasks queued on the main looper so that results handed to the main thread
            // reach the recorder.
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] recorded : events) {
                if (recorded[0].equals(event)) {
                    // Takes out the first match and returns at once. Because the loop ends right
                    // after the removal, the iteration is not disturbed, and a second await for
                    // the same name waits for a newer event.
                    events.remove(recorded);
                    return recorded;
                }
            }
            try {
                // A short pause gives the network threads time before the next poll.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        List<Object> names = new ArrayList<>();
        for (Object[] recorded : events) {
            // The failure lists what did arrive, e.g. "no onLogin; got [onLoginFail(message)]".
            names.add(recorded[0] + (recorded.length > 1 ? "(" + recorded[1] + ")" : ""));
        }
        fail("no " + event + "; got " + names);
        // fail throws, so this return only satisfies the compiler.
        return null;
    }

    /** The last SMS code the server recorded as sent to the phone, read as a person would. */
    public String lastSmsCode(String phone) throws IOException {
        URL url = new URL(server.baseUrl() + "/acc/sms/last?phone=" + phone);
        try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // Reads data.code from the JSON reply. A reply without that object or field throws.
            return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
        }
    }

    /** Registers the phone with the code the server sent, then logs in; gives the new uid. */
    public long registerAndLogin(String phone, String password) throws IOException {
        IAuthCore auth = CoreManager.getCore(IAuthCore.class);
        // Each step waits for its event, since register needs the code the server only records
        // once the SMS request is handled.
        auth.requestSMSCode(phone, 1);
        await("onSmsSuccess");
        auth.register(phone, lastSmsCode(phone), password);
        await("onRegister");
        auth.login(phone, password);
        // Element 1 of the onLogin record is the AccountInfo passed to the event.
        return ((AccountInfo) await("onLogin")[1]).getUid();
    }

    private void record(Object... event) {
        // Element 0 of the stored array is the event name and the remaining elements are the
        // callback's arguments.
        events.add(event);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo info) {
        record("onLogin", info);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginFail(String error) {
        record("onLoginFail", error);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        record("onLogout");
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onNeedLogin() {
        record("onNeedLogin");
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onSmsSuccess() {
        record("onSmsSuccess");
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onSmsFail(String error) {
        record("onSmsFail", error);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onRegister() {
        record("onRegister");
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onRegisterFail(String error) {
        record("onRegisterFail", error);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onModifyPsw() {
        record("onModifyPsw");
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onModifyPswFail(String error) {
        record("onModifyPswFail", error);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo info) {
        record("onRequestUserInfo", info);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onNeedCompleteInfo() {
        record("onNeedCompleteInfo");
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoComplete(UserInfo info) {
        record("onCurrentUserInfoComplete", info);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoCompleteFaith(String error) {
        record("onCurrentUserInfoCompleteFaith", error);
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRegister(UserInfo info) {
        // Recorded under a separate name because IAuthClient also has an onRegister, and await
        // matches on the name alone.
        record("onRegister(user)", info);
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUpload(String url) {
        record("onUpload", url);
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        record("onUploadFail");
    }
}
