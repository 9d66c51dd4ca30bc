// Stand-in for the app's room socket server (the one ReUsedSocketManager talks to), which can't be
// had: a plain TCP server on loopback that keeps each room's members, seats (the mic queue) and
// messages and sends every member what the room receives. One JSON object a line.
// Requests: {"id": n, "route": r, "req_data": {...}}; replies: {"id": n, "route": r,
// "res_data": {"errno": 0 | code, "errmsg": text, "data": ...}}; notices (no id):
// {"route": r, "req_data": {...}}.
// Routes: login {uid, ticket}, addMicInList / removeMicInList {room_id, uid}, enterChatRoom {room_id}, exitChatRoom {room_id},
// updateQueue {room_id, key = seat, uid} (take, give or move to a seat), pollQueue {room_id, key}
// (leave or clear a seat), updateMicState {room_id, key, lock?, mute?}, sendText {room_id,
// content}, sendMessage {room_id, custom}. Notices: chatRoomMemberIn, chatRoomMemberExit,
// QueueMemberUpdateNotice, QueueMicUpdateNotice, sendTextReport, sendMessageReport,
// micInListChange, roomInfoUpdate, roomManagerChange, kickOutRoom. Who owns and manages a room is asked of RoomRoutes (rooms).
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class RoomSocketServer {
    private static final Gson GSON = new Gson();
    /** Seats of a room: the owner's (-1) and eight others. */
    static final int FIRST_SEAT = -1;
    static final int LAST_SEAT = 7;
    private static final int HISTORY = 100;

    /** Who owns and manages a room; answered by the rooms of the app server. */
    interface Rooms {
        /** The owner's uid, or 0 for no such room. */
        long ownerOf(long roomId);

        boolean isManager(long roomId, long uid);

        /** Tells the app server whether uid is in the room now. */
        void presence(long roomId, long uid, boolean in);

        /** The member shape (account, nick, avatar, gender) of uid when ticket is theirs, else null. */
        JsonObject signedInMember(long uid, String ticket);

        /** Why uid may not send texts in the room now (muted, public chat closed), or null. */
        String textRefusal(long roomId, long uid);
    }

    static final class Seat {
        final int position;
        boolean lock;
        boolean mute;
        Long uid;

        Seat(int position) {
            this.position = position;
        }
    }

    static final class Room {
        final long roomId;
        final Map<Long, Connection> members = new LinkedHashMap<>();
        final TreeMap<Integer, Seat> seats = new TreeMap<>();
        final List<JsonObject> messages = new ArrayList<>();
        /** Users waiting for a seat, in the order they asked. */
        final Map<Long, JsonObject> micInList = new LinkedHashMap<>();

        Room(long roomId) {
            this.roomId = roomId;
            for (int i = FIRST_SEAT; i <= LAST_SEAT; i++) {
                seats.put(i, new Seat(i));
            }
        }
    }

    final class Connection implements Runnable {
        final Socket socket;
        final OutputStream out;
        long uid;
        JsonObject member;
        Long roomId;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.isEmpty()) {
                        handle(this, JsonParser.parseString(line).getAsJsonObject());
                    }
                }
            } catch (IOException | RuntimeException ignored) {
                // a closed or broken connection ends like a leave
            } finally {
                synchronized (RoomSocketServer.this) {
                    leave(this);
                }
                close();
            }
        }

        void send(JsonObject message) {
            byte[] bytes = (GSON.toJson(message) + "\n").getBytes(StandardCharsets.UTF_8);
            synchronized (out) {
                try {
                    out.write(bytes);
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** A refused request: its errno and errmsg go back to the asker. */
    static final class Refused extends Exception {
        final int errno;

        Refused(int errno, String message) {
            super(message);
            this.errno = errno;
        }
    }

    private final ServerSocket server;
    private final Rooms rooms;
    private final Map<Long, Room> roomsById = new LinkedHashMap<>();

    RoomSocketServer(Rooms rooms) throws IOException {
        this.rooms = rooms;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "room-socket-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return server.getLocalPort();
    }

    String host() {
        return server.getInetAddress().getHostAddress();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread reader = new Thread(new Connection(socket), "room-socket-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // ---- requests

    private synchronized void handle(Connection c, JsonObject request) {
        String route = request.has("route") ? request.get("route").getAsString() : "";
        JsonObject req = request.has("req_data") && request.get("req_data").isJsonObject()
                ? request.getAsJsonObject("req_data") : new JsonObject();
        JsonObject res = new JsonObject();
        try {
            JsonElement data = answer(c, route, req);
            res.addProperty("errno", 0);
            res.addProperty("errmsg", "");
            res.add("data", data == null ? new JsonObject() : data);
        } catch (Refused e) {
            res.addProperty("errno", e.errno);
            res.addProperty("errmsg", e.getMessage());
        }
        JsonObject reply = new JsonObject();
        if (request.has("id")) {
            reply.add("id", request.get("id"));
        }
        reply.addProperty("route", route);
        reply.add("res_data", res);
        c.send(reply);
    }

    private JsonElement answer(Connection c, String route, JsonObject req) throws Refused {
        if (route.equals("login")) {
            long uid = req.has("uid") ? req.get("uid").getAsLong() : 0;
            String ticket = req.has("ticket") ? req.get("ticket").getAsString() : "";
            JsonObject member = rooms.signedInMember(uid, ticket);
            if (member == null) {
                throw new Refused(401, "登录已过期，请重新登录");
            }
            c.uid = uid;
            c.member = member;
            return member;
        }
        if (c.uid == 0) {
            throw new Refused(401, "未登录");
        }
        if (route.equals("enterChatRoom")) {
            return enter(c, longOf(req, "room_id"));
        }
        Room room = roomOf(c, req);
        switch (route) {
            case "exitChatRoom":
                leave(c);
                return null;
            case "updateQueue":
                return updateQueue(c, room, intOf(req, "key"), longOf(req, "uid"));
            case "pollQueue":
                return pollQueue(c, room, intOf(req, "key"));
            case "updateMicState":
                return updateMicState(c, room, intOf(req, "key"), req);
            case "sendText": {
                String content = req.has("content") ? req.get("content").getAsString() : "";
                if (content.trim().isEmpty()) {
                    throw new Refused(414, "消息不能为空");
                }
                String refusal = rooms.textRefusal(room.roomId, c.uid);
                if (refusal != null) {
                    throw new Refused(403, refusal);
                }
                JsonObject message = message(c, room);
                message.addProperty("content", content);
                return post(room, c, "sendTextReport", message);
            }
            case "sendMessage": {
                if (!req.has("custom")) {
                    throw new Refused(414, "消息不能为空");
                }
                JsonObject message = message(c, room);
                message.add("custom", req.get("custom"));
                return post(room, c, "sendMessageReport", message);
            }
            case "addMicInList":
            case "removeMicInList": {
                long uid = req.has("uid") ? longOf(req, "uid") : c.uid;
                if (uid != c.uid && !canManage(room, c.uid)) {
                    throw new Refused(403, "无权限");
                }
                Connection m = room.members.get(uid);
                if (route.equals("addMicInList")) {
                    if (m == null) {
                        throw new Refused(404, "对方不在房间内");
                    }
                    room.micInList.put(uid, m.member);
                } else {
                    room.micInList.remove(uid);
                }
                pushMicInList(room);
                return null;
            }
            default:
                throw new Refused(404, "unknown route " + route);
        }
    }

    private Room roomOf(Connection c, JsonObject req) throws Refused {
        long roomId = req.has("room_id") ? longOf(req, "room_id") : (c.roomId == null ? 0 : c.roomId);
        Room room = roomsById.get(roomId);
        if (room == null || c.roomId == null || c.roomId != roomId) {
            throw new Refused(403, "不在房间内");
        }
        return room;
    }

    private JsonElement enter(Connection c, long roomId) throws Refused {
        if (rooms.ownerOf(roomId) == 0) {
            throw new Refused(404, "房间不存在或已关闭");
        }
        if (c.roomId != null && c.roomId != roomId) {
            leave(c);
        }
        Room room = roomsById.computeIfAbsent(roomId, Room::new);
        Connection earlier = room.members.get(c.uid);
        if (earlier != null && earlier != c) {
            earlier.roomId = null;
            earlier.close();
        }
        boolean isNew = earlier == null;
        room.members.put(c.uid, c);
        c.roomId = roomId;
        rooms.presence(roomId, c.uid, true);
        if (isNew) {
            JsonObject notice = new JsonObject();
            notice.add("member", memberWithCount(c, room));
            broadcast(room, c, "chatRoomMemberIn", notice);
        }
        JsonObject data = new JsonObject();
        data.addProperty("room_id", roomId);
        data.addProperty("online_num", room.members.size());
        data.add("member", memberWithCount(c, room));
        JsonArray members = new JsonArray();
        for (Connection m : room.members.values()) {
            members.add(m.member);
        }
        data.add("member_list", members);
        data.add("queue_list", queue(room));
        JsonArray history = new JsonArray();
        for (JsonObject m : room.messages) {
            history.add(m);
        }
        data.add("his_list", history);
        return data;
    }

    /** Takes c out of its room: frees its seat and tells the others. */
    private void leave(Connection c) {
        if (c.roomId == null) {
            return;
        }
        Room room = roomsById.get(c.roomId);
        c.roomId = null;
        if (room == null || room.members.get(c.uid) != c) {
            return;
        }
        room.members.remove(c.uid);
        rooms.presence(room.roomId, c.uid, false);
        if (room.micInList.remove(c.uid) != null) {
            pushMicInList(room);
        }
        for (Seat seat : room.seats.values()) {
            if (seat.uid != null && seat.uid == c.uid) {
                seat.uid = null;
                broadcast(room, null, "QueueMemberUpdateNotice", seatNotice(room, seat, "down", c.uid, c.uid, seat.position));
            }
        }
        JsonObject notice = new JsonObject();
        notice.add("member", memberWithCount(c, room));
        broadcast(room, null, "chatRoomMemberExit", notice);
    }

    private boolean canManage(Room room, long uid) {
        return rooms.ownerOf(room.roomId) == uid || rooms.isManager(room.roomId, uid);
    }

    private Seat seat(Room room, int position) throws Refused {
        Seat seat = room.seats.get(position);
        if (seat == null) {
            throw new Refused(414, "麦位不存在");
        }
        return seat;
    }

    private JsonElement updateQueue(Connection c, Room room, int position, long uid) throws Refused {
        Seat seat = seat(room, position);
        if (uid == 0) {
            uid = c.uid;
        }
        if (!room.members.containsKey(uid)) {
            throw new Refused(404, "对方不在房间内");
        }
        boolean byManager = canManage(room, c.uid);
        if (uid != c.uid && !byManager) {
            throw new Refused(403, "无权限");
        }
        if (position == FIRST_SEAT && uid != rooms.ownerOf(room.roomId)) {
            throw new Refused(403, "房主麦位");
        }
        if (seat.uid != null && seat.uid == uid) {
            return null;
        }
        if (seat.uid != null) {
            throw new Refused(1001, "该麦位已有人");
        }
        if (seat.lock && !byManager) {
            throw new Refused(1002, "该麦位已被锁");
        }
        int old = Integer.MIN_VALUE;
        for (Seat other : room.seats.values()) {
            if (other.uid != null && other.uid == uid) {
                old = other.position;
                other.uid = null;
            }
        }
        seat.uid = uid;
        JsonObject notice = seatNotice(room, seat, old == Integer.MIN_VALUE ? "up" : "move", uid, c.uid, old);
        broadcast(room, null, "QueueMemberUpdateNotice", notice);
        if (room.micInList.remove(uid) != null) {
            pushMicInList(room);
        }
        return notice;
    }

    private void pushMicInList(Room room) {
        JsonArray list = new JsonArray();
        for (JsonObject member : room.micInList.values()) {
            list.add(member);
        }
        JsonObject notice = new JsonObject();
        notice.add("list", list);
        broadcast(room, null, "micInListChange", notice);
    }

    private JsonElement pollQueue(Connection c, Room room, int position) throws Refused {
        Seat seat = seat(room, position);
        if (seat.uid == null) {
            return null;
        }
        long uid = seat.uid;
        if (uid != c.uid && !canManage(room, c.uid)) {
            throw new Refused(403, "无权限");
        }
        seat.uid = null;
        JsonObject notice = seatNotice(room, seat, "down", uid, c.uid, position);
        broadcast(room, null, "QueueMemberUpdateNotice", notice);
        return notice;
    }

    private JsonElement updateMicState(Connection c, Room room, int position, JsonObject req) throws Refused {
        Seat seat = seat(room, position);
        if (!canManage(room, c.uid)) {
            throw new Refused(403, "无权限");
        }
        if (req.has("lock")) {
            seat.lock = req.get("lock").getAsBoolean();
        }
        if (req.has("mute")) {
            seat.mute = req.get("mute").getAsBoolean();
        }
        JsonObject notice = seatJson(room, seat);
        notice.addProperty("by", String.valueOf(c.uid));
        broadcast(room, null, "QueueMicUpdateNotice", notice);
        return notice;
    }

    /** Keeps a message in the room's history and sends it to every member, its sender too. */
    private JsonElement post(Room room, Connection from, String route, JsonObject message) {
        message.addProperty("route", route);
        room.messages.add(message);
        if (room.messages.size() > HISTORY) {
            room.messages.remove(0);
        }
        broadcast(room, null, route, message);
        return message;
    }

    // ---- pushed by the app server

    /** Sends every member of roomId a notice (room info changed, ...). */
    synchronized void notice(long roomId, String route, JsonObject data) {
        Room room = roomsById.get(roomId);
        if (room != null) {
            broadcast(room, null, route, data);
        }
    }

    /**
     * A custom message that a server route makes (custom: the attachment's {first, second, data}),
     * sent to roomId as from fromUid; kept in the room's history like the members' own.
     */
    synchronized void postCustom(long roomId, long fromUid, JsonObject custom) {
        Room room = roomsById.get(roomId);
        if (room == null) {
            return;
        }
        post(room, null, "sendMessageReport", customMessage(room, fromUid, custom));
    }

    /** The same custom message as a notice: sent to roomId's members, not kept in its history. */
    synchronized void noticeCustom(long roomId, long fromUid, JsonObject custom) {
        Room room = roomsById.get(roomId);
        if (room != null) {
            broadcast(room, null, "sendMessageReport", customMessage(room, fromUid, custom));
        }
    }

    private static JsonObject customMessage(Room room, long fromUid, JsonObject custom) {
        Connection from = room.members.get(fromUid);
        JsonObject message = new JsonObject();
        message.addProperty("room_id", String.valueOf(room.roomId));
        message.add("member", from != null ? from.member : accountOnly(fromUid));
        message.addProperty("time", System.currentTimeMillis());
        message.add("custom", custom);
        return message;
    }

    /** Puts uid out of roomId (room closed, kicked). */
    synchronized void kickOut(long roomId, long uid, int reason, String message) {
        Room room = roomsById.get(roomId);
        Connection c = room == null ? null : room.members.get(uid);
        if (c == null) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("reason_no", reason);
        data.addProperty("reason_msg", message);
        JsonObject push = new JsonObject();
        push.addProperty("route", "kickOutRoom");
        push.add("req_data", data);
        c.send(push);
        leave(c);
    }

    /** Who sits where in roomId: seat position -> uid. */
    synchronized Map<Integer, Long> seatsOf(long roomId) {
        Map<Integer, Long> seats = new TreeMap<>();
        Room room = roomsById.get(roomId);
        if (room != null) {
            for (Seat seat : room.seats.values()) {
                if (seat.uid != null) {
                    seats.put(seat.position, seat.uid);
                }
            }
        }
        return seats;
    }

    /** The uids in roomId now. */
    synchronized List<Long> membersOf(long roomId) {
        Room room = roomsById.get(roomId);
        return room == null ? new ArrayList<>() : new ArrayList<>(room.members.keySet());
    }

    synchronized int onlineNum(long roomId) {
        Room room = roomsById.get(roomId);
        return room == null ? 0 : room.members.size();
    }

    // ---- shapes

    private static void broadcast(Room room, Connection except, String route, JsonObject data) {
        JsonObject push = new JsonObject();
        push.addProperty("route", route);
        push.add("req_data", data);
        for (Connection m : new ArrayList<>(room.members.values())) {
            if (m != except) {
                m.send(push);
            }
        }
    }

    private static JsonObject memberWithCount(Connection c, Room room) {
        JsonObject member = c.member.deepCopy();
        member.addProperty("online_num", room.members.size());
        member.addProperty("timestamp", System.currentTimeMillis());
        return member;
    }

    private static JsonObject message(Connection c, Room room) {
        JsonObject message = new JsonObject();
        message.addProperty("room_id", String.valueOf(room.roomId));
        message.add("member", c.member);
        message.addProperty("time", System.currentTimeMillis());
        return message;
    }

    private static JsonObject seatJson(Room room, Seat seat) {
        JsonObject json = new JsonObject();
        json.addProperty("key", seat.position);
        json.addProperty("lock", seat.lock);
        json.addProperty("mute", seat.mute);
        if (seat.uid != null) {
            Connection m = room.members.get(seat.uid);
            json.add("member", m != null ? m.member : accountOnly(seat.uid));
        }
        return json;
    }

    private static JsonObject seatNotice(Room room, Seat seat, String type, long uid, long by, int old) {
        JsonObject notice = seatJson(room, seat);
        notice.addProperty("type", type);
        notice.addProperty("uid", String.valueOf(uid));
        notice.addProperty("by", String.valueOf(by));
        if (old != Integer.MIN_VALUE) {
            notice.addProperty("old_key", old);
        }
        return notice;
    }

    private static JsonArray queue(Room room) {
        JsonArray list = new JsonArray();
        for (Seat seat : room.seats.values()) {
            list.add(seatJson(room, seat));
        }
        return list;
    }

    private static JsonObject accountOnly(long uid) {
        JsonObject json = new JsonObject();
        json.addProperty("account", String.valueOf(uid));
        return json;
    }

    private static long longOf(JsonObject req, String name) throws Refused {
        try {
            return req.get(name).getAsLong();
        } catch (RuntimeException e) {
            throw new Refused(414, "参数错误: " + name);
        }
    }

    private static int intOf(JsonObject req, String name) throws Refused {
        try {
            return req.get(name).getAsInt();
        } catch (RuntimeException e) {
            throw new Refused(414, "参数错误: " + name);
        }
    }
}
