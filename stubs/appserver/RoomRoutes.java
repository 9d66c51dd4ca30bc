/*
 * One RoomRoutes is made per AppServer and kept in a weak map, so the gift, admin and game routes
 * reach it through of(s). It starts the RoomSocketServer and answers that socket's Rooms callbacks
 * from the same in-memory map of rooms, which is guarded by this object's lock. Room ids count up
 * from 60000. A closed room keeps its id, managers, mutes and charm, so they are still there if
 * its owner reopens it.
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the app server's rooms: opening and closing one's room, a room's info and
 * switches (public chat, gift effects, charm, count down, full-server notice), its managers,
 * kicking and muting members, voice-channel tokens, and where the room socket (RoomSocketServer, started
 * here) listens. Rooms live in memory; rooms.json beside seed.json gives the room tags and the
 * activity banners shown in rooms.
 */
final class RoomRoutes implements RoomSocketServer.Rooms {
    private static final Gson GSON = new Gson();

    /** rooms.json. */
    static final class Seed {
        List<Map<String, Object>> tags = new ArrayList<>();
        List<Map<String, Object>> actions = new ArrayList<>();
    }

    /** A user's room. roomId is the room socket's room and the voice channel. */
    static final class Room {
        long uid;
        long roomId;
        int type = 3;
        String title = "";
        String roomDesc = "";
        String roomNotice = "";
        String roomPwd = "";
        int tagId;
        String backPic = "";
        boolean valid;
        int publicChatSwitch;
        int giftEffectSwitch;
        int giftCardSwitch;
        int fullNoticeSwitch;
        int charmOpen;
        int countDown;
        final Set<Long> managers = new LinkedHashSet<>();
        /** Users who may not send texts here. */
        final Set<Long> textMuted = new LinkedHashSet<>();
        /** Charm received in this room since the last reset, by uid. */
        final Map<Long, Long> charm = new LinkedHashMap<>();
    }

    private static final Map<AppServer, RoomRoutes> STATES = new WeakHashMap<>();

    private final AppServer s;
    private final Seed seed;
    /** By owner uid. */
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Long> rtcTokens = new LinkedHashMap<>();
    final RoomSocketServer socket;
    private long nextRoomId = 60000;

    private RoomRoutes(AppServer s, Seed seed) throws IOException {
        this.s = s;
        this.seed = seed;
        this.socket = new RoomSocketServer(this);
    }

    /** The rooms of server s (for the other areas' routes: gifts, admin, games). */
    static RoomRoutes of(AppServer s) {
        synchronized (STATES) {
            return STATES.get(s);
        }
    }

    static void add(AppServer s) {
        RoomRoutes state;
        try {
            state = new RoomRoutes(s, s.readSeed("rooms.json", Seed.class));
        } catch (IOException e) {
            throw new IllegalStateException("room socket stand-in failed to start", e);
        }
        synchronized (STATES) {
            STATES.put(s, state);
        }
        state.addRoutes();
    }

    private void addRoutes() {
        s.routes.put("GET /room/socket", r -> {
            s.signedIn(r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("host", socket.host());
            data.put("port", socket.port());
            return data;
        });
        s.routes.put("POST /room/open", r -> {
            AppServer.User user = s.signedIn(r);
            synchronized (this) {
                Room room = rooms.get(user.uid);
                if (room == null) {
                    room = new Room();
                    room.uid = user.uid;
                    room.roomId = nextRoomId++;
                    rooms.put(user.uid, room);
                }
                room.valid = true;
                room.type = r.opt("type") == null ? 3 : Integer.parseInt(r.opt("type"));
                String title = r.opt("title");
                room.title = title == null || title.isEmpty() ? user.nick + "的房间" : title;
                if (r.opt("roomDesc") != null) {
                    room.roomDesc = r.opt("roomDesc");
                }
                if (r.opt("roomPwd") != null) {
                    room.roomPwd = r.opt("roomPwd");
                }
                if (r.opt("tagId") != null) {
                    room.tagId = Integer.parseInt(r.opt("tagId"));
                }
                return view(room);
            }
        });
        s.routes.put("POST /room/close", r -> {
            AppServer.User user = s.signedIn(r);
            Room room = openRoomOf(user.uid);
            synchronized (this) {
                room.valid = false;
            }
            for (Long uid : socket.membersOf(room.roomId)) {
                socket.kickOut(room.roomId, uid, 3, "房间已关闭");
            }
            return null;
        });
        // A room by its owner's uid; no data when the owner has no open room.
        s.routes.put("GET /room/get", r -> {
            s.signedIn(r);
            Room room;
            synchronized (this) {
                room = rooms.get(Long.parseLong(r.need("queryUid")));
            }
            return room == null || !room.valid ? null : view(room);
        });
        s.routes.put("POST /room/update", r -> {
            AppServer.User user = s.signedIn(r);
            return update(openRoomOf(user.uid), r);
        });
        s.routes.put("POST /room/updateByAdmin", r -> {
            AppServer.User user = s.signedIn(r);
            Room room = openRoomOf(Long.parseLong(r.need("roomUid")));
            needManager(room, user.uid);
            return update(room, r);
        });
        s.routes.put("POST /room/publicChat", r -> switchOf(r, "publicChatSwitch"));
        // charmStatus 1 closes the room's charm, 0 opens it.
        s.routes.put("POST /room/charm/switch", r -> switchOf(r, "charmStatus"));
        s.routes.put("POST /room/countDown", r -> switchOf(r, "countDown"));
        s.routes.put("POST /room/fullNotice", r -> switchOf(r, "fullNoticeSwitch"));
        s.routes.put("POST /room/charm/reset", r -> {
            AppServer.User user = s.signedIn(r);
            Room room = roomById(Long.parseLong(r.need("roomId")));
            needManager(room, user.uid);
            synchronized (this) {
                room.charm.clear();
            }
            pushInfo(room);
            return "ok";
        });
        s.routes.put("GET /room/managers", r -> {
            s.signedIn(r);
            Room room = roomById(Long.parseLong(r.need("roomId")));
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (this) {
                for (Long uid : room.managers) {
                    list.add(member(uid));
                }
            }
            return list;
        });
        // The owner makes (mark=true) or unmakes a manager; the room is told.
        s.routes.put("POST /room/manager", r -> {
            AppServer.User user = s.signedIn(r);
            Room room = openRoomOf(user.uid);
            long target = Long.parseLong(r.need("account"));
            boolean mark = Boolean.parseBoolean(r.need("mark"));
            synchronized (this) {
                if (mark) {
                    room.managers.add(target);
                } else {
                    room.managers.remove(target);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("account", String.valueOf(target));
            data.addProperty("add", mark);
            data.add("member", GSON.toJsonTree(member(target)));
            socket.notice(room.roomId, "roomManagerChange", data);
            return member(target);
        });
        s.routes.put("POST /room/kick", r -> {
            AppServer.User user = s.signedIn(r);
            Room room = roomById(Long.parseLong(r.need("roomId")));
            needManager(room, user.uid);
            long target = Long.parseLong(r.need("account"));
            if (target == room.uid) {
                throw new AppServer.ApiError(403, "无权限");
            }
            socket.kickOut(room.roomId, target, 1, "你已被请出房间");
            return "ok";
        });
        s.routes.put("POST /room/muteText", r -> {
            AppServer.User user = s.signedIn(r);
            Room room = roomById(Long.parseLong(r.need("roomId")));
            needManager(room, user.uid);
            long target = Long.parseLong(r.need("account"));
            synchronized (this) {
                if (Boolean.parseBoolean(r.need("mute"))) {
                    room.textMuted.add(target);
                } else {
                    room.textMuted.remove(target);
                }
            }
            return "ok";
        });
        // A token for the voice channel of a room the user may enter.
        s.routes.put("GET /room/agora/token", r -> {
            AppServer.User user = s.signedIn(r);
            String channel = r.need("channelId");
            roomById(Long.parseLong(channel));
            String token = s.hex(16);
            synchronized (this) {
                rtcTokens.put(token, user.uid);
            }
            return token;
        });
        s.routes.put("GET /room/tags", r -> seed.tags);
        s.routes.put("GET /activity/query", r -> seed.actions);
    }

    // ---- rooms for the other routes and the socket

    synchronized Room roomById(long roomId) throws AppServer.ApiError {
        for (Room room : rooms.values()) {
            if (room.roomId == roomId && room.valid) {
                return room;
            }
        }
        throw new AppServer.ApiError(404, "房间不存在或已关闭");
    }

    /** uid's room, opened as type when it is not open (an anchor's call room); the room socket's room id. */
    synchronized long callRoomOf(AppServer.User user, int type) {
        Room room = rooms.get(user.uid);
        if (room == null) {
            room = new Room();
            room.uid = user.uid;
            room.roomId = nextRoomId++;
            room.title = user.nick + "的房间";
            rooms.put(user.uid, room);
        }
        if (!room.valid) {
            room.valid = true;
            room.type = type;
        }
        return room.roomId;
    }

    /** The open party rooms (not the one-to-one call rooms, types 5 and 6), in the order they were first opened (HomeRoutes' lists). */
    synchronized List<Room> openRooms() {
        List<Room> open = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.valid && room.type != 5 && room.type != 6) {
                open.add(room);
            }
        }
        return open;
    }

    /** The room tags of rooms.json (id, name): the home page's category tabs. */
    List<Map<String, Object>> tags() {
        return seed.tags;
    }

    synchronized Room openRoomOf(long uid) throws AppServer.ApiError {
        Room room = rooms.get(uid);
        if (room == null || !room.valid) {
            throw new AppServer.ApiError(404, "房间不存在或已关闭");
        }
        return room;
    }

    void needManager(Room room, long uid) throws AppServer.ApiError {
        if (room.uid != uid && !room.managers.contains(uid)) {
            throw new AppServer.ApiError(403, "无权限");
        }
    }

    /** Adds charm to uid in the room (a gift received there); the room is told. */
    void addCharm(long roomId, long uid, long value) {
        Room room;
        synchronized (this) {
            room = null;
            for (Room r : rooms.values()) {
                if (r.roomId == roomId) {
                    room = r;
                }
            }
            if (room == null) {
                return;
            }
            room.charm.merge(uid, value, Long::sum);
        }
        pushInfo(room);
    }

    /** Takes uid's charm in the room away; the room is told. */
    void removeCharm(Room room, long uid) {
        synchronized (this) {
            room.charm.remove(uid);
        }
        pushInfo(room);
    }

    @Override
    public synchronized long ownerOf(long roomId) {
        for (Room room : rooms.values()) {
            if (room.roomId == roomId && room.valid) {
                return room.uid;
            }
        }
        return 0;
    }

    @Override
    public synchronized boolean isManager(long roomId, long uid) {
        for (Room room : rooms.values()) {
            if (room.roomId == roomId) {
                return room.managers.contains(uid);
            }
        }
        return false;
    }

    @Override
    public void presence(long roomId, long uid, boolean in) {
        // online members are read from the socket itself
    }

    @Override
    public synchronized String textRefusal(long roomId, long uid) {
        for (Room room : rooms.values()) {
            if (room.roomId == roomId) {
                if (room.textMuted.contains(uid)) {
                    return "你已被禁言";
                }
                if (room.publicChatSwitch == 1 && room.uid != uid && !room.managers.contains(uid)) {
                    return "公屏已关闭";
                }
            }
        }
        return null;
    }

    @Override
    public JsonObject signedInMember(long uid, String ticket) {
        AppServer.Request r = new AppServer.Request();
        r.params.put("uid", String.valueOf(uid));
        r.params.put("ticket", ticket);
        try {
            s.signedIn(r);
            return GSON.toJsonTree(member(uid)).getAsJsonObject();
        } catch (AppServer.ApiError e) {
            return null;
        }
    }

    // ---- shapes

    private Object switchOf(AppServer.Request r, String name) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        Room room = roomById(Long.parseLong(r.need("roomId")));
        needManager(room, user.uid);
        int value = Integer.parseInt(r.need(name));
        synchronized (this) {
            switch (name) {
                case "publicChatSwitch":
                    room.publicChatSwitch = value;
                    break;
                case "charmStatus":
                    room.charmOpen = value == 0 ? 1 : 0;
                    break;
                case "countDown":
                    room.countDown = value;
                    break;
                default:
                    room.fullNoticeSwitch = value;
                    break;
            }
        }
        pushInfo(room);
        return "ok";
    }

    private Object update(Room room, AppServer.Request r) throws AppServer.ApiError {
        synchronized (this) {
            if (r.opt("title") != null) {
                room.title = r.opt("title");
            }
            if (r.opt("roomDesc") != null) {
                room.roomDesc = r.opt("roomDesc");
            }
            if (r.opt("roomNotice") != null) {
                room.roomNotice = r.opt("roomNotice");
            }
            if (r.opt("roomPwd") != null) {
                room.roomPwd = r.opt("roomPwd");
            }
            if (r.opt("backPic") != null) {
                room.backPic = r.opt("backPic");
            }
            if (r.opt("tagId") != null) {
                room.tagId = Integer.parseInt(r.opt("tagId"));
            }
            if (r.opt("giftEffectSwitch") != null) {
                room.giftEffectSwitch = Integer.parseInt(r.opt("giftEffectSwitch"));
            }
            if (r.opt("giftCardSwitch") != null) {
                room.giftCardSwitch = Integer.parseInt(r.opt("giftCardSwitch"));
            }
        }
        pushInfo(room);
        return view(room);
    }

    /** Tells everyone in the room its new info. */
    private void pushInfo(Room room) {
        JsonObject data = new JsonObject();
        data.add("room_info", GSON.toJsonTree(view(room)));
        socket.notice(room.roomId, "roomInfoUpdate", data);
    }

    Map<String, Object> view(Room room) {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (this) {
            data.put("uid", room.uid);
            data.put("roomId", room.roomId);
            data.put("type", room.type);
            data.put("title", room.title);
            data.put("roomDesc", room.roomDesc);
            data.put("roomNotice", room.roomNotice);
            data.put("roomPwd", room.roomPwd);
            data.put("tagId", room.tagId);
            data.put("backPic", room.backPic);
            data.put("valid", room.valid);
            data.put("publicChatSwitch", room.publicChatSwitch);
            data.put("giftEffectSwitch", room.giftEffectSwitch);
            data.put("giftCardSwitch", room.giftCardSwitch);
            data.put("fullNoticeSwitch", room.fullNoticeSwitch);
            data.put("charmOpen", room.charmOpen);
            data.put("countDown", room.countDown);
            data.put("channelId", String.valueOf(room.roomId));
            data.put("audioChannel", 1);
            data.put("charm", new LinkedHashMap<>(room.charm));
        }
        AppServer.User owner = s.users.get(room.uid);
        if (owner != null) {
            data.put("nick", owner.nick);
            data.put("avatar", s.view(owner).get("avatar"));
            data.put("erbanNo", owner.erbanNo);
        }
        data.put("onlineNum", socket.onlineNum(room.roomId));
        return data;
    }

    /** A user as a room member: account, nick, avatar, gender. */
    Map<String, Object> member(long uid) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("account", String.valueOf(uid));
        AppServer.User user = s.users.get(uid);
        if (user != null) {
            Map<String, Object> view = s.view(user);
            data.put("nick", view.get("nick"));
            data.put("avatar", view.get("avatar"));
            data.put("gender", view.get("gender"));
        }
        return data;
    }
}
