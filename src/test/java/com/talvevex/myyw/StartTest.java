/*
 * Robolectric tests of the app's startup: the consent page that holds back initialisation, its
 * agreement links, initApp against a configured server, switching hosts on connect errors, and the
 * text of message notifications. Started activities are read from the application's queue, and the
 * main looper is advanced by explicit amounts of time to reach delayed steps.
 */
package com.talvevex.myyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.pelridor.erban.libcommon.net.client.error.NetErrorHandlerManager;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.im.custom.bean.CustomAttachment;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.talvevex.myyw.ui.launch.activity.SplashActivity;
import com.talvevex.myyw.ui.login.activity.BeginActivity;
import com.talvevex.myyw.ui.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent nextStarted() {
        // Removes the next started activity's intent from the queue, or gives null if there is
        // none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void consentPageGatesInitialisationUntilAgreed() {
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
        // On a first start the consent block is shown.
        assertEquals(View.VISIBLE, begin.findViewById(R.id.ll_protocol).getVisibility());

        begin.findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("需要同意同户协议和隐私协议才能为您提供服务", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // Declining shows a toast, starts nothing and registers no cores, so initialisation has
        // not run.
        assertNull(CoreManager.getCore(IUserCore.class));

        begin.findViewById(R.id.tv_ok).performClick();
        // The OK button disables itself as soon as it is tapped.
        assertFalse(begin.findViewById(R.id.tv_ok).isEnabled());
        // 600 ms is enough for initApp to register the cores; one more second starts the splash
        // page.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNotNull("initApp ran: cores are registered", CoreManager.getCore(IUserCore.class));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(begin.isFinishing());

        // A second start skips the consent page.
        BeginActivity again = Robolectric.buildActivity(BeginActivity.class).setup().get();
        // The agreement is remembered, so the consent block is hidden and the splash page follows
        // after about 1.3 s.
        assertEquals(View.GONE, again.findViewById(R.id.ll_protocol).getVisibility());
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void agreementLinkOpensItsWebPage() {
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
        TextView desc = begin.findViewById(R.id.tv_desc);
        Spanned text = (Spanned) desc.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links: the user agreement first, then the privacy policy.
        assertEquals(2, links.length);
        links[0].onClick(desc);
        Intent web = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebUrl.getUserAgreement(), web.getStringExtra("url"));
        links[1].onClick(desc);
        assertEquals(WebUrl.getUserPolicy_MH(), nextStarted().getStringExtra("url"));
    }

    @Test
    public void initAppSetsUpConfigurationAndNetworkAgainstTheConfiguredServer() {
        // Port 1 is only a recognisable host to look for; the property is cleared at the end so it
        // does not leak into other tests.
        System.setProperty("app.server", "http://127.0.0.1:1");
        XChatApplication app = (XChatApplication) RuntimeEnvironment.getApplication();
        app.initApp();
        assertFalse(BasicConfig.INSTANCE.isDebuggable());
        assertEquals("official", BasicConfig.INSTANCE.getChannel());
        assertTrue(UriProvider.JAVA_WEB_URL.startsWith("http://127.0.0.1:1"));
        assertNotNull(XChatApplication.videoManager);
        System.clearProperty("app.server");
    }

    @Test
    public void connectErrorsWhileOnlineMoveToTheNextServerHost() {
        // Cleared so UriProvider.init uses its own host list, which has more than one host to move
        // to.
        System.clearProperty("app.server");
        UriProvider.init(2);
        XChatApplication.initNetwork(RuntimeEnvironment.getApplication(), UriProvider.JAVA_WEB_URL);
        String first = UriProvider.JAVA_WEB_URL;
        // An error with an empty message leaves the host unchanged.
        NetErrorHandlerManager.getInstance().dispatchError(null, new IOException(""));
        assertEquals("errors without a message are dropped", first, UriProvider.JAVA_WEB_URL);
        NetErrorHandlerManager.getInstance().dispatchError(null, new IOException("connect refused"));
        String second = UriProvider.JAVA_WEB_URL;
        assertNotEquals(first, second);

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app counts as offline, and connect errors then keep the
        // current host.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NetErrorHandlerManager.getInstance().dispatchError(null, new IOException("connect refused"));
        assertEquals("offline errors leave the host alone", second, UriProvider.JAVA_WEB_URL);
    }

    @Test
    public void notificationTextShowsTheSenderOnlyForCustomMessagesOfType6() {
        XChatApplication app = (XChatApplication) RuntimeEnvironment.getApplication();
        // Only a custom message whose attachment has type 6 shows the sender's nick; other custom
        // types and other message types get the generic text.
        assertEquals("Ann", app.buildSdkOptions().messageNotifierCustomization
                .makeNotifyContent(null, message(MsgTypeEnum.custom, new CustomAttachment(6, 0))));
        assertEquals("收到一条消息", app.buildSdkOptions().messageNotifierCustomization
                .makeTicker(null, message(MsgTypeEnum.custom, new CustomAttachment(3, 0))));
        assertEquals("收到一条消息", app.buildSdkOptions().messageNotifierCustomization
                .makeNotifyContent(null, message(MsgTypeEnum.robot, null)));
    }

    private static IMMessage message(MsgTypeEnum type, MsgAttachment attachment) {
        // A minimal message giving the requested type and attachment, with the sender nick "Ann".
        return new IMMessage() {
            @Override
            public MsgTypeEnum getMsgType() {
                return type;
            }

            @Override
            public MsgAttachment getAttachment() {
                return attachment;
            }

            @Override
            public String getFromNick() {
                return "Ann";
            }
        };
    }
}
