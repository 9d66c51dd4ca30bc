package com.pelridor.xchat_core.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.im.IMProCallBack;
import com.pelridor.xchat_framework.im.IMReportBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's own room-socket client. It asks the app server where the room socket listens
 * (UriProvider.getRoomSocketAddress), connects, signs in with the user's ticket, and then sends
 * the room requests: enter and leave a room, take, leave, lock and mute seats, the mic-in-list,
 * texts and custom messages. Each request is answered through its IMProCallBack on the main
 * thread (onError with the server's errno when refused); the room's notices go to
 * IMNetEaseManager, which keeps AvRoomDataManager and the room's message and event streams.
 * One line of JSON per request, reply and notice.
 */
public class ReUsedSocketManager {
    private static final Gson GSON = new Gson();
    private static volatile ReUsedSocketManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "room-socket");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Integer, IMProCallBack> pending = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private volatile Socket socket;
    private volatile long socketUid;
    private OutputStream out;

    public static ReUsedSocketManager get() {
        if (instance == null) {
            synchronized (ReUsedSocketManager.class) {
                if (instance == null) {
                    instance = new ReUsedSocketManager();
                }
            }
        }
        return instance;
    }

    public boolean isConnect() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    // ---- room requests

    /**
     * Enters roomInfo's room. On success AvRoomDataManager holds the room, its members, seats and
     * online count before callBack.onSuccessPro runs; then RoomEvent 1 follows.
     */
    public void enterRoom(final RoomInfo roomInfo, final IMProCallBack callBack) {
        JsonObject req = new JsonObject();
        req.addProperty("room_id", roomInfo.getRoomId());
        send("enterChatRoom", req, new IMProCallBack() {
            @Override
            public void onSuccessPro(IMReportBean imReportBean) {
                IMNetEaseManager.get().onEnterRoom(roomInfo, imReportBean.getReportData().data);
                if (callBack != null) {
                    callBack.onSuccessPro(imReportBean);
                }
                IMNetEaseManager.get().noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.ENTER_ROOM)
                        .setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /** Leaves the current room on the socket. */
    public void exitRoom(IMProCallBack callBack) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || !isConnect()) {
            if (callBack != null) {
                main.post(() -> callBack.onSuccessPro(new IMReportBean("exitChatRoom",
                        new IMReportBean.ReportData(0, "", null))));
            }
            return;
        }
        send("exitChatRoom", roomReq(), callBack);
    }

    /** Puts uid on seat position (this user's own uid: takes it; another's: the owner or a manager seats them). */
    public void updateQueue(String roomId, int position, long uid, IMProCallBack callBack) {
        JsonObject req = roomReq();
        req.addProperty("key", position);
        req.addProperty("uid", uid);
        send("updateQueue", req, callBack);
    }

    /** The owner or a manager puts uid on seat position; that user gets RoomEvent 5. */
    public void inviteMicroPhone(String roomId, long uid, int position, IMProCallBack callBack) {
        updateQueue(roomId, position, uid, callBack);
    }

    /** Takes uid off their seat (their own, or by the owner or a manager: they get RoomEvent 4). */
    public void pollQueue(String roomId, long uid, IMProCallBack callBack) {
        int position = AvRoomDataManager.get().getMicPosition(uid);
        if (position == Integer.MIN_VALUE) {
            if (callBack != null) {
                main.post(() -> callBack.onError(404, "不在麦上"));
            }
            return;
        }
        pollQueueByPosition(position, callBack);
    }

    /** Empties seat position. */
    public void pollQueueByPosition(int position, IMProCallBack callBack) {
        JsonObject req = roomReq();
        req.addProperty("key", position);
        send("pollQueue", req, callBack);
    }

    public void lockMicroPhone(String roomId, int position, boolean lock, IMProCallBack callBack) {
        JsonObject req = roomReq();
        req.addProperty("key", position);
        req.addProperty("lock", lock);
        send("updateMicState", req, callBack);
    }

    public void muteMicroPhone(String roomId, int position, boolean mute, IMProCallBack callBack) {
        JsonObject req = roomReq();
        req.addProperty("key", position);
        req.addProperty("mute", mute);
        send("updateMicState", req, callBack);
    }

    /** Puts uid on the room's mic-in-list (waiting for a seat). */
    public void addMicInList(String roomId, long uid, IMProCallBack callBack) {
        JsonObject req = roomReq();
        req.addProperty("uid", uid);
        send("addMicInList", req, callBack);
    }

    public void removeMicInList(String roomId, long uid, IMProCallBack callBack) {
        JsonObject req = roomReq();
        req.addProperty("uid", uid);
        send("removeMicInList", req, callBack);
    }

    /** Sends a chat text to the current room; an empty text is not sent. */
    public void sendTextMsg(String roomId, String text, IMProCallBack callBack) {
        if (text == null || text.trim().isEmpty()) {
            if (callBack != null) {
                main.post(() -> callBack.onError(414, "消息不能为空"));
            }
            return;
        }
        JsonObject req = roomReq();
        req.addProperty("content", text);
        send("sendText", req, callBack);
    }

    /** Sends a custom message (an encoded attachment, see IMNetEaseManager) to the current room. */
    public void sendCustomMsg(JsonObject custom, IMProCallBack callBack) {
        JsonObject req = roomReq();
        req.add("custom", custom);
        send("sendMessage", req, callBack);
    }

    private static JsonObject roomReq() {
        JsonObject req = new JsonObject();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        req.addProperty("room_id", roomInfo == null ? 0 : roomInfo.getRoomId());
        return req;
    }

    // ---- the connection

    private void send(final String route, final JsonObject req, final IMProCallBack callBack) {
        io.execute(() -> {
            try {
                ensureConnected();
                write(route, req, callBack);
            } catch (IOException | RuntimeException e) {
                fail(callBack, -1, e.getMessage() == null ? "网络异常" : e.getMessage());
            }
        });
    }

    private void write(String route, JsonObject req, IMProCallBack callBack) throws IOException {
        int id = ids.incrementAndGet();
        JsonObject request = new JsonObject();
        request.addProperty("id", id);
        request.addProperty("route", route);
        request.add("req_data", req);
        if (callBack != null) {
            pending.put(id, callBack);
        }
        byte[] bytes = (GSON.toJson(request) + "\n").getBytes(StandardCharsets.UTF_8);
        synchronized (this) {
            try {
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                if (callBack == null || pending.remove(id) != null) {
                    throw e;
                }
            }
        }
    }

    /** On the io thread: connects and signs in when not connected as the current user. */
    private void ensureConnected() throws IOException {
        IAuthCore authCore = CoreManager.getCore(IAuthCore.class);
        long uid = authCore.getCurrentUid();
        if (isConnect() && socketUid == uid) {
            return;
        }
        close();
        CoreManager.addClient(this);
        String ticket = authCore.getTicket();
        JsonObject address = fetchAddress(uid, ticket);
        Socket s = new Socket(address.get("host").getAsString(), address.get("port").getAsInt());
        out = s.getOutputStream();
        socket = s;
        socketUid = uid;
        Thread reader = new Thread(() -> read(s), "room-socket-reader");
        reader.setDaemon(true);
        reader.start();
        JsonObject login = new JsonObject();
        login.addProperty("uid", uid);
        login.addProperty("ticket", ticket == null ? "" : ticket);
        write("login", login, null);
    }

    /** Asks the app server where the room socket listens: {host, port}. */
    private static JsonObject fetchAddress(long uid, String ticket) throws IOException {
        String url = UriProvider.getRoomSocketAddress() + "?uid=" + uid + "&ticket="
                + URLEncoder.encode(ticket == null ? "" : ticket, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                body.append(line);
            }
            JsonObject reply = JsonParser.parseString(body.toString()).getAsJsonObject();
            if (reply.get("code").getAsInt() != 200 || !reply.get("data").isJsonObject()) {
                throw new IOException(reply.has("message") ? reply.get("message").getAsString() : "网络异常");
            }
            return reply.getAsJsonObject("data");
        } finally {
            connection.disconnect();
        }
    }

    private void read(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.isEmpty()) {
                    dispatch(JsonParser.parseString(line).getAsJsonObject());
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // the connection ended
        }
        if (socket == s) {
            socket = null;
            failPending();
            main.post(() -> IMNetEaseManager.get().onSocketLost());
        }
    }

    private void dispatch(JsonObject message) {
        final String route = message.has("route") ? message.get("route").getAsString() : "";
        if (message.has("id")) {
            final IMProCallBack callBack = pending.remove(message.get("id").getAsInt());
            if (callBack == null) {
                return;
            }
            JsonObject res = message.getAsJsonObject("res_data");
            final int errno = res.get("errno").getAsInt();
            final String errmsg = res.has("errmsg") ? res.get("errmsg").getAsString() : "";
            final JsonElement data = res.get("data");
            main.post(() -> {
                if (errno != 0) {
                    callBack.onError(errno, errmsg);
                } else {
                    callBack.onSuccessPro(new IMReportBean(route, new IMReportBean.ReportData(errno, errmsg, data)));
                }
            });
        } else {
            final JsonObject data = message.has("req_data") ? message.getAsJsonObject("req_data") : new JsonObject();
            main.post(() -> IMNetEaseManager.get().dealChatRoomNotice(route, data));
        }
    }

    /** Fails every request still awaiting its reply: the connection it went out on is gone. */
    private void failPending() {
        for (Integer id : pending.keySet()) {
            fail(pending.remove(id), -1, "网络异常");
        }
    }

    private void fail(final IMProCallBack callBack, final int code, final String message) {
        if (callBack != null) {
            main.post(() -> callBack.onError(code, message));
        }
    }

    /** Signing out leaves the room and the room socket. */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        close();
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            IMNetEaseManager.get().leaveRoom();
            IMNetEaseManager.get().noticeRoomEvent(new RoomEvent().setEvent(RoomEvent.ROOM_EXIT));
        }
    }

    /** Closes the connection (signing out, or before connecting as another user). */
    public void close() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
            failPending();
        }
    }
}
