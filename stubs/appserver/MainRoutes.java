package appserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app server's calls of the main screen: the daily automatic greeting (the
 * server greets up to five users of the other sex for the user, once a day), the recommended
 * anchor to call (the first anchor who is not the user), the room to enter (the open room with
 * the most people in it, not the user's own; none when no other room is open), and whether a user is on the list of
 * users who may transfer coins in private chats (main.json).
 */
final class MainRoutes {
    static final class Seed {
        /** Users allowed to transfer coins in private chats. */
        List<Long> transferUids = new ArrayList<>();
    }

    private final AppServer s;
    private final Set<Long> transferUids;
    /** uid -> the day (epoch day) of its last automatic greeting. */
    private final Map<Long, Long> lastAutoHi = new LinkedHashMap<>();

    private MainRoutes(AppServer s, Seed seed) {
        this.s = s;
        this.transferUids = new LinkedHashSet<>(seed.transferUids);
    }

    static void add(AppServer s) {
        Seed seed;
        try {
            seed = s.readSeed("main.json", Seed.class);
        } catch (IOException e) {
            seed = new Seed();
        }
        MainRoutes m = new MainRoutes(s, seed);
        s.routes.put("POST /user/autoHi", m::autoHi);
        s.routes.put("GET /home/recommend/anchor", m::recommendAnchor);
        s.routes.put("POST /user/transfer/check", m::transferCheck);
        s.routes.put("GET /home/recommend/room", m::recommendRoom);
    }

    /** The users greeted, at most five of the other sex; none when the user was greeted today. */
    private Object autoHi(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User me = s.userByUid(r.need("uid"));
        long today = java.time.LocalDate.now().toEpochDay();
        List<Long> greeted = new ArrayList<>();
        Long last = lastAutoHi.put(me.uid, today);
        if (last != null && last == today) {
            return greeted;
        }
        for (AppServer.User u : s.users.values()) {
            if (greeted.size() < 5 && u.uid != me.uid && !u.nick.isEmpty() && u.gender != me.gender) {
                greeted.add(u.uid);
            }
        }
        return greeted;
    }

    private Object recommendAnchor(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User me = s.userByUid(r.need("uid"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (AppServer.User u : s.users.values()) {
            if (u.identity == 1 && u.uid != me.uid && !u.nick.isEmpty()) {
                list.add(s.view(u));
            }
        }
        return list;
    }

    private Object recommendRoom(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User me = s.signedIn(r);
        RoomRoutes rooms = RoomRoutes.of(s);
        RoomRoutes.Room best = null;
        int bestCount = -1;
        for (RoomRoutes.Room room : rooms.openRooms()) {
            int count = rooms.socket.onlineNum(room.roomId);
            if (room.uid != me.uid && count > bestCount) {
                best = room;
                bestCount = count;
            }
        }
        if (best == null) {
            return null;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", best.uid);
        info.put("title", best.title);
        info.put("avatar", s.view(s.userByUid(String.valueOf(best.uid))).get("avatar"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roomInfo", info);
        return data;
    }

    private Object transferCheck(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.userByUid(r.need("uid"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", user.uid);
        data.put("isOn", transferUids.contains(user.uid));
        return data;
    }
}
