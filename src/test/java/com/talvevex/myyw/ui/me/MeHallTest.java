/*
 * Registers a new phone account on the test server, logs the app in as that user, and drives
 * AnchorCenterPresenter through a Screen view that stores each callback in a volatile field. Every
 * presenter call is followed by RoomTestSupport.waitFor on the matching field before the next step
 * starts. The test reaches the server in two ways: through the presenter's own requests, and
 * through direct form posts from call. The direct posts fetch the SMS code, register the account
 * and add a WeChat id between the two join attempts.
 */
package com.talvevex.myyw.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.union.bean.HallInfoBean;
import com.pelridor.xchat_core.union.bean.UnionListBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.room.RoomTestSupport;
import com.talvevex.myyw.ui.me.mvp.view.MeView;
import com.pelridor.xchat_core.user.bean.UserAnchorCenterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The Me tab's "my hall" through its presenter: a new user in no hall applies by hall ID, first without, then with a WeChat id. */
@RunWith(RobolectricTestRunner.class)
public class MeHallTest {

    /**
     * Each callback only records what it received, and the test polls these fields. The fields are
     * volatile because a result may arrive on another thread while waitFor reads them. Which field
     * a callback sets follows this class's own mapping; for example, showLoadError fills
     * needWechat and showError sets joined.
     */
    static final class Screen implements MeView {
        volatile boolean noHall;
        volatile HallInfoBean hall;
        volatile String needWechat;
        volatile boolean joined;
        volatile String warning;

        @Override public void showAnchorCenterInfo(UserAnchorCenterInfo info) { }
        @Override public void showData(Object data) { noHall = true; }
        @Override public void showHallInfo(HallInfoBean bean) { hall = bean; }
        @Override public void showLoadError(String message) { needWechat = message; }
        @Override public void showError(Object message) { joined = true; }
        @Override public void showWarning(String message) { warning = message; }
        @Override public void showFamilyList(UnionListBean.FamilyListBean bean) { }
    }

    /**
     * Sends a request to the test server's base URL plus path. When form is non-null it is written
     * as the request body. The reply is read as UTF-8 and parsed as a JSON object. On an error
     * status getInputStream throws IOException, so a failed call fails the test.
     */
    private static JsonObject call(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(RoomTestSupport.server().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    @Test
    public void aUserInNoHallIsAskedForAHallIdAndJoinsOnceItHasAWechatId() throws Exception {
        RoomTestSupport.startApp();
        // Builds an 11-digit phone number from the clock so each run registers a new account. The
        // added offset runs from 10000000 to 99999998, so it always has eight digits. For example,
        // nanoTime/1000 = 123456789 gives 123456789 % 89999999 = 33456790; adding 10000000 gives
        // 43456790, so the phone is 13943456790.
        String phone = "139" + (10000000 + (System.nanoTime() / 1000) % 89999999);
        call("POST", "/acc/sms/send", "phone=" + phone + "&type=1");
        // The SMS code is read back from the server, and registration below needs it.
        String code = call("GET", "/acc/sms/last?phone=" + phone, null).getAsJsonObject("data").get("code").getAsString();
        call("POST", "/acc/register", "phone=" + phone + "&password=" + RoomTestSupport.PASSWORD + "&smsCode=" + code);
        long uid = RoomTestSupport.login(phone);

        AnchorCenterPresenter presenter = new AnchorCenterPresenter();
        Screen screen = new Screen();
        presenter.attachMvpView(screen);
        presenter.checkMyFamily();
        // The family check must deliver its warning before the hall check starts, so the two
        // results are seen in order.
        RoomTestSupport.waitFor(() -> screen.warning != null);
        presenter.checkMyHall();
        RoomTestSupport.waitFor(() -> screen.noHall);
        assertNull(screen.hall);

        // The first application is made while the profile has no WeChat id, and it must end in the
        // load-error callback. The profile is then given a wxId using the current ticket, and the
        // same hall ID is applied for again.
        presenter.applyJoinHall("100000");
        RoomTestSupport.waitFor(() -> screen.needWechat != null);
        call("POST", "/user/update", "uid=" + uid + "&ticket=" + CoreManager.getCore(IAuthCore.class).getTicket() + "&wxId=wx_new_user");
        presenter.applyJoinHall("100000");
        RoomTestSupport.waitFor(() -> screen.joined);

        presenter.checkMyHall();
        RoomTestSupport.waitFor(() -> screen.hall != null);
        // After joining, reading the hall again yields a bean whose uid is 1000.
        assertEquals(1000, screen.hall.getUid());
    }
}
