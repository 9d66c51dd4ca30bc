package com.talvevex.myyw.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelridor.xchat_core.auth.AccountInfo;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.ReUsedSocketManager;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.XChatApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import appserver.AppServer;

/**
 * Rooms for tests: the app's server stand-in (with its room socket) on loopback, the app started
 * against it and logged in as one seeded user (OWNER_PHONE), that user's room opened and shown in
 * AVRoomActivity the way the program does it (IRoomCore.reopenRoom, then AVRoomActivity.launch on
 * IRoomCoreClient.onOpenRoom), and a second seeded user (OTHER_PHONE) acting through plain HTTP
 * and room-socket calls (OtherUser).
 */
public final class RoomTestSupport {
    public static final String OWNER_PHONE = "13800000001";
    public static final String OTHER_PHONE = "13800000002";
    public static final String PASSWORD = "demo1234";

    private static AppServer server;
    /** The room and call screens a test showed, and the other users' sockets it opened: closed by closeAll. */
    private static final List<ActivityController<?>> screens = new CopyOnWriteArrayList<>();
    private static final List<OtherUser> others = new CopyOnWriteArrayList<>();

    private RoomTestSupport() {
    }

    public static AppServer server() {
        return server;
    }

    /** Starts the server (once per run), then the app's own start-up pointed at it; closes what an earlier test left open. */
    public static void startApp() throws IOException {
        if (server == null) {
            server = AppServer.start(0, Paths.get("stubs/appserver/seed.json"));
        }
        closeRoom();
        String setting = System.getProperty("app.server");
        System.setProperty("app.server", server.baseUrl());
        ((XChatApplication) RuntimeEnvironment.getApplication()).initApp();
        if (setting == null) {
            System.clearProperty("app.server");
        } else {
            System.setProperty("app.server", setting);
        }
        idle();
    }

    /** Ends a test (its @After): the app's room screens and socket first, then, once what was on its way has arrived, the other users' sockets. */
    public static void closeAll() throws IOException {
        closeRoom();
        idle();
        for (OtherUser other : others) {
            other.close();
        }
    }

    private static void closeRoom() {
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                try {
                    screen.pause().stop().destroy();
                } catch (IllegalStateException e) {
                    // the test closed its window already
                }
            }
        }
        screens.clear();
        ReUsedSocketManager.get().close();
        IMNetEaseManager.get().leaveRoom();
    }

    /** Keeps a screen the test showed, to be closed by closeAll. */
    public static <T extends ActivityController<?>> T keep(T screen) {
        screens.add(screen);
        return screen;
    }

    /** Logs the app in (IAuthCore.login, as the login screen does); gives the uid. */
    public static long login(String phone) {
        Events events = new Events();
        CoreManager.getCore(IAuthCore.class).login(phone, PASSWORD);
        waitFor(() -> events.account != null || events.error != null);
        CoreManager.removeClient(events);
        if (events.account == null) {
            fail("login failed: " + events.error);
        }
        return events.account.getUid();
    }

    /** Registers a new user on the server (SMS code, register) and logs the app in as him; gives the uid. */
    public static long newUserLoggedIn() throws IOException {
        return login(newUser());
    }

    /** Registers a new user on the server (SMS code, register); gives his phone. */
    public static String newUser() throws IOException {
        String phone = String.format("135%08d", System.nanoTime() / 1000 % 100_000_000);
        serverReply("POST", "/acc/sms/send", "phone=" + phone + "&type=1");
        String code = serverReply("GET", "/acc/sms/last?phone=" + phone, null).getAsJsonObject("data").get("code").getAsString();
        serverReply("POST", "/acc/register", "phone=" + phone + "&password=" + PASSWORD + "&smsCode=" + code);
        return phone;
    }

    /** Signs a user in over HTTP (not the app); gives "uid=..&ticket=.." for his signed-in requests. */
    public static String signedIn(String phone) throws IOException {
        JsonObject account = serverReply("POST", "/acc/login", "phone=" + phone + "&password=" + PASSWORD).getAsJsonObject("data");
        return "uid=" + account.get("uid").getAsLong() + "&ticket=" + URLEncoder.encode(account.get("ticket").getAsString(), "UTF-8");
    }

    /** Opens the logged-in user's voice room (type 3) on the server and gives it. */
    public static RoomInfo openOwnRoom() {
        Events events = new Events();
        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
        CoreManager.getCore(IRoomCore.class).reopenRoom(uid, 3);
        waitFor(() -> events.room != null || events.error != null);
        CoreManager.removeClient(events);
        if (events.room == null) {
            fail("open room failed: " + events.error);
        }
        return events.room;
    }

    /**
     * Shows roomUid's room in AVRoomActivity as AVRoomActivity.launch starts it, and waits until
     * the app has entered it (AvRoomDataManager holds it).
     */
    public static ActivityController<AVRoomActivity> showRoom(long roomUid) {
        AVRoomActivity.launch(RuntimeEnvironment.getApplication(), roomUid);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AVRoomActivity> controller = keep(Robolectric.buildActivity(AVRoomActivity.class, intent).setup());
        waitFor(() -> AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == roomUid);
        idle();
        return controller;
    }

    /** startApp, log in as the owner, open and show the owner's room. */
    public static ActivityController<AVRoomActivity> ownerInOwnRoom() throws IOException {
        startApp();
        login(OWNER_PHONE);
        RoomInfo room = openOwnRoom();
        return showRoom(room.getUid());
    }

    /** Runs the main thread until the condition holds (server and socket replies arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the next screen the app starts of that class (others started before it are skipped). */
    public static Intent nextStarted(Class<?> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Lets replies already on their way arrive. */
    public static void idle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Calls the server stand-in over HTTP (form may be null) and gives its whole reply. */
    public static JsonObject serverReply(String method, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Records the login and open-room answers. */
    public static final class Events {
        volatile AccountInfo account;
        volatile RoomInfo room;
        volatile String error;

        Events() {
            CoreManager.addClient(this);
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onLogin(AccountInfo info) {
            account = info;
        }

        @CoreEvent(coreClientClass = IAuthClient.class)
        public void onLoginFail(String e) {
            error = e;
        }

        @CoreEvent(coreClientClass = IRoomCoreClient.class)
        public void onOpenRoom(RoomInfo roomInfo) {
            room = roomInfo;
        }

        @CoreEvent(coreClientClass = IRoomCoreClient.class)
        public void onOpenRoomFail(int code, String e) {
            error = code + " " + e;
        }

        @CoreEvent(coreClientClass = IRoomCoreClient.class)
        public void onOpenRoomFail(String e) {
            error = e;
        }
    }

    /**
     * The second user, outside the app: signs in over HTTP, then talks to the room socket line by
     * line (requests {id, route, req_data}; replies carry res_data {errno, errmsg, data}; notices
     * the room sends are kept in notices).
     */
    public static final class OtherUser implements Closeable {
        public final long uid;
        public final String ticket;
        public final List<JsonObject> notices = new CopyOnWriteArrayList<>();
        private final List<JsonObject> replies = new CopyOnWriteArrayList<>();
        private final Socket socket;
        private final OutputStream out;
        private int ids;

        public OtherUser(String phone) throws IOException {
            JsonObject account = http("POST", "/acc/login", "phone=" + phone + "&password=" + PASSWORD);
            uid = account.get("uid").getAsLong();
            ticket = account.get("ticket").getAsString();
            JsonObject address = get("/room/socket", "");
            socket = new Socket(address.get("host").getAsString(), address.get("port").getAsInt());
            out = socket.getOutputStream();
            Thread reader = new Thread(this::read, "other-user-socket");
            reader.setDaemon(true);
            reader.start();
            others.add(this);
            JsonObject login = new JsonObject();
            login.addProperty("uid", uid);
            login.addProperty("ticket", ticket);
            assertEquals(0, request("login", login).get("errno").getAsInt());
        }

        /** A signed-in GET of the app server; gives its data (fails on an error reply). */
        public JsonObject get(String path, String query) throws IOException {
            return http("GET", path + "?uid=" + uid + "&ticket=" + URLEncoder.encode(ticket, "UTF-8")
                    + (query.isEmpty() ? "" : "&" + query), null).getAsJsonObject();
        }

        /** A signed-in POST of the app server; gives the whole reply {code, message, data}. */
        public JsonObject post(String path, Map<String, String> params) throws IOException {
            StringBuilder form = new StringBuilder("uid=" + uid + "&ticket=" + URLEncoder.encode(ticket, "UTF-8"));
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.append('&').append(p.getKey()).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
            return serverReply("POST", path, form.toString());
        }

        /** Sends a room-socket request and waits for its res_data {errno, errmsg, data}. */
        public JsonObject request(String route, JsonObject req) throws IOException {
            int id = ++ids;
            JsonObject message = new JsonObject();
            message.addProperty("id", id);
            message.addProperty("route", route);
            message.add("req_data", req);
            out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            long end = System.currentTimeMillis() + 10_000;
            while (System.currentTimeMillis() < end) {
                for (JsonObject reply : replies) {
                    if (reply.get("id").getAsInt() == id) {
                        replies.remove(reply);
                        return reply.getAsJsonObject("res_data");
                    }
                }
                shadowOf(Looper.getMainLooper()).idle();
                sleep();
            }
            fail("no reply to " + route);
            return null;
        }

        public JsonObject enter(long roomId) throws IOException {
            return request("enterChatRoom", roomReq(roomId));
        }

        public JsonObject sendText(long roomId, String text) throws IOException {
            JsonObject req = roomReq(roomId);
            req.addProperty("content", text);
            return request("sendText", req);
        }

        public JsonObject exit(long roomId) throws IOException {
            return request("exitChatRoom", roomReq(roomId));
        }

        public static JsonObject roomReq(long roomId) {
            JsonObject req = new JsonObject();
            req.addProperty("room_id", roomId);
            return req;
        }

        /** Waits (running the app's main thread) for a notice of the route; gives its req_data. */
        public JsonObject awaitNotice(String route) {
            return awaitNotice(route, data -> true);
        }

        /** Waits for a notice of the route whose req_data matches; earlier ones of the route are kept. */
        public JsonObject awaitNotice(String route, Predicate<JsonObject> matches) {
            long end = System.currentTimeMillis() + 10_000;
            while (System.currentTimeMillis() < end) {
                for (JsonObject notice : notices) {
                    if (route.equals(notice.get("route").getAsString()) && matches.test(notice.getAsJsonObject("req_data"))) {
                        notices.remove(notice);
                        return notice.getAsJsonObject("req_data");
                    }
                }
                shadowOf(Looper.getMainLooper()).idle();
                sleep();
            }
            fail("no notice " + route);
            return null;
        }

        private void read() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    JsonObject message = JsonParser.parseString(line).getAsJsonObject();
                    (message.has("id") ? replies : notices).add(message);
                }
            } catch (IOException ignored) {
                // closed
            }
        }

        @Override
        public void close() throws IOException {
            others.remove(this);
            socket.close();
        }

        private static void sleep() {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }

        private static JsonObject http(String method, String path, String form) throws IOException {
            JsonObject reply = serverReply(method, path, form);
            if (reply.get("code").getAsInt() != 200) {
                fail(path + ": " + reply);
            }
            JsonElement data = reply.get("data");
            return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
        }
    }
}
