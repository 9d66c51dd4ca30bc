package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's party / blind-date room endpoints: the room's top three
 * contributors and the blind-date stages. A blind date moves start -> heart choosing -> results
 * -> confession -> finished, only by the room's owner or a manager; the seated members (from
 * the room socket) take part, and each stage is pushed to the room's members as a custom
 * message (first 67) on the room socket; the owner or a manager may also take a member's charm in
 * the room away. In the confession, the gifts a hand-holding pair give each other add to the
 * pair's charm: the room hears how far they are from the next marriage grade (second 6), and every
 * open party room hears of the wedding when they reach a grade (second 7); the grades (charm
 * needed, name) come from rooms.json's marriageGrades. State is kept in memory per room.
 */
final class PartyRoutes {
    private static final Gson GSON = new Gson();
    private static final String BEANS = "com.pelridor.xchat_core.im.custom.bean.";

    /** Server blind-date status values (the app maps them to its stages). */
    private static final int IDLE = 0;
    private static final int STARTED = 1;
    private static final int CHOOSING = 2;
    private static final int ANNOUNCED = 4;
    private static final int CONFESSION = 5;
    private static final int FINISHED = 7;

    /** rooms.json: the marriage grades 1, 2, ... in order. */
    private static final class Seed {
        List<Grade> marriageGrades = new ArrayList<>();
    }

    private static final class Grade {
        String name = "";
        long charm;
    }

    private static final Map<AppServer, PartyRoutes> PARTIES = new java.util.WeakHashMap<>();

    private static final class BlindDate {
        int status = IDLE;
        /** Seated uid -> seat, in seat order. */
        final Map<Long, Integer> joined = new LinkedHashMap<>();
        /** Chooser -> chosen. */
        final Map<Long, Long> choices = new LinkedHashMap<>();
        /** The hand-holding pairs of the results (as told to the room). */
        final List<Map<String, Object>> pairs = new ArrayList<>();
        /** A pair's uid -> the charm of the gifts they gave each other in the confession. */
        final Map<Long, Long> charms = new LinkedHashMap<>();
    }

    private final AppServer s;
    private final Map<Long, BlindDate> dates = new LinkedHashMap<>();
    private final List<Grade> grades;

    private PartyRoutes(AppServer s, List<Grade> grades) {
        this.s = s;
        this.grades = grades;
    }

    static void add(AppServer s) {
        Seed seed;
        try {
            seed = s.readSeed("rooms.json", Seed.class);
        } catch (IOException e) {
            seed = new Seed();
        }
        PartyRoutes party = new PartyRoutes(s, seed.marriageGrades);
        PARTIES.put(s, party);
        s.routes.put("GET /room/contribution/top3", party::topThree);
        s.routes.put("GET /room/blinddate/status", party::status);
        s.routes.put("POST /room/blinddate/start", party::start);
        s.routes.put("POST /room/blinddate/heart", r -> party.next(r, STARTED, CHOOSING, 2));
        s.routes.put("POST /room/blinddate/choose", party::choose);
        s.routes.put("POST /room/blinddate/announce", party::announce);
        s.routes.put("POST /room/blinddate/confession", r -> party.next(r, ANNOUNCED, CONFESSION, 5));
        s.routes.put("POST /room/blinddate/finish", party::finish);
        s.routes.put("POST /room/blinddate/removeCharm", party::removeCharm);
    }

    /** Rank ("1".."3") -> avatar of the room's biggest gift senders. */
    @SuppressWarnings("unchecked")
    private Object topThree(AppServer.Request r) throws AppServer.ApiError {
        AppServer.Route list = s.routes.get("GET /room/contribution/list");
        Map<String, String> top = new LinkedHashMap<>();
        if (list == null) {
            return top;
        }
        List<Map<String, Object>> ranking = (List<Map<String, Object>>) list.answer(r);
        for (int i = 0; i < ranking.size() && i < 3; i++) {
            top.put(String.valueOf(i + 1), String.valueOf(ranking.get(i).get("avatar")));
        }
        return top;
    }

    private RoomRoutes.Room room(AppServer.Request r) throws AppServer.ApiError {
        return RoomRoutes.of(s).roomById(Long.parseLong(r.need("roomId")));
    }

    private synchronized BlindDate date(long roomId) {
        BlindDate date = dates.get(roomId);
        if (date == null) {
            date = new BlindDate();
            dates.put(roomId, date);
        }
        return date;
    }

    /** The signed-in user, who must own or manage the room. */
    private AppServer.User host(AppServer.Request r, RoomRoutes.Room room) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        if (room.uid != user.uid && !RoomRoutes.of(s).isManager(room.roomId, user.uid)) {
            throw new AppServer.ApiError(403, "只有房主或管理员可以操作");
        }
        return user;
    }

    private synchronized Object status(AppServer.Request r) throws AppServer.ApiError {
        RoomRoutes.Room room = room(r);
        BlindDate date = date(room.roomId);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("status", date.status);
        v.put("chooseLoverFormUser", date.status == CHOOSING ? join(date.choices.keySet()) : "");
        v.put("mikeNo", join(date.joined.values()));
        return v;
    }

    private synchronized Object start(AppServer.Request r) throws AppServer.ApiError {
        RoomRoutes.Room room = room(r);
        AppServer.User user = host(r, room);
        BlindDate date = date(room.roomId);
        if (date.status != IDLE && date.status != FINISHED) {
            throw new AppServer.ApiError(400, "相亲已经开始");
        }
        Map<Integer, Long> seats = RoomRoutes.of(s).socket.seatsOf(room.roomId);
        date.joined.clear();
        date.choices.clear();
        date.pairs.clear();
        date.charms.clear();
        for (Map.Entry<Integer, Long> seat : seats.entrySet()) {
            if (seat.getKey() >= 0) {
                date.joined.put(seat.getValue(), seat.getKey());
            }
        }
        if (date.joined.isEmpty()) {
            throw new AppServer.ApiError(400, "无人上麦,无法开启相亲");
        }
        date.status = STARTED;
        push(room, user, "IMCustomAttachment", 1, null);
        return status(r);
    }

    /** Moves from stage `from` to `to` and tells the room (second). */
    private synchronized Object next(AppServer.Request r, int from, int to, int second) throws AppServer.ApiError {
        RoomRoutes.Room room = room(r);
        AppServer.User user = host(r, room);
        BlindDate date = date(room.roomId);
        if (date.status != from) {
            throw new AppServer.ApiError(400, "当前阶段不能进行此操作");
        }
        JsonObject fields = null;
        if (to == CHOOSING) {
            int seated = 0;
            for (Map.Entry<Integer, Long> seat : RoomRoutes.of(s).socket.seatsOf(room.roomId).entrySet()) {
                if (seat.getKey() >= 0 && date.joined.containsKey(seat.getValue())) {
                    seated++;
                }
            }
            if (seated < 2) {
                throw new AppServer.ApiError(400, "麦上人数不足,无法进入心动选择");
            }
            fields = new JsonObject();
            fields.addProperty("joinUsers", join(date.joined.keySet()));
        }
        date.status = to;
        push(room, user, to == CHOOSING ? "RoomMYBlindDateSecond2Attachment" : "IMCustomAttachment", second, fields);
        return status(r);
    }

    private synchronized Object choose(AppServer.Request r) throws AppServer.ApiError {
        RoomRoutes.Room room = room(r);
        AppServer.User user = s.signedIn(r);
        BlindDate date = date(room.roomId);
        if (date.status != CHOOSING) {
            throw new AppServer.ApiError(400, "当前不是心动选择阶段");
        }
        long lover = Long.parseLong(r.need("loverUid"));
        if (!date.joined.containsKey(user.uid) || !date.joined.containsKey(lover) || lover == user.uid) {
            throw new AppServer.ApiError(400, "只能选择参与相亲的其他嘉宾");
        }
        date.choices.put(user.uid, lover);
        AppServer.User target = s.users.get(lover);
        JsonObject fields = new JsonObject();
        fields.addProperty("userNick", user.nick);
        fields.addProperty("targetNick", target == null ? "" : target.nick);
        fields.addProperty("chooseLoverFormUser", join(date.choices.keySet()));
        push(room, user, "RoomMYBlindDateSecond3Attachment", 3, fields);
        return status(r);
    }

    /** Results: every pair who chose each other holds hands. */
    private synchronized Object announce(AppServer.Request r) throws AppServer.ApiError {
        RoomRoutes.Room room = room(r);
        AppServer.User user = host(r, room);
        BlindDate date = date(room.roomId);
        if (date.status != CHOOSING) {
            throw new AppServer.ApiError(400, "当前阶段不能进行此操作");
        }
        List<Map<String, Object>> pairs = new ArrayList<>();
        for (Map.Entry<Long, Long> choice : date.choices.entrySet()) {
            long a = choice.getKey();
            long b = choice.getValue();
            if (a < b && Long.valueOf(a).equals(date.choices.get(b))) {
                pairs.add(pairView(room, s.users.get(a), s.users.get(b)));
            }
        }
        date.status = ANNOUNCED;
        date.pairs.addAll(pairs);
        JsonObject fields = new JsonObject();
        fields.addProperty("roomBLindDateResults", GSON.toJson(pairs));
        push(room, user, "RoomMYBlindDateSecond4Attachment", 4, fields);
        return status(r);
    }

    private synchronized Object finish(AppServer.Request r) throws AppServer.ApiError {
        RoomRoutes.Room room = room(r);
        AppServer.User user = host(r, room);
        BlindDate date = date(room.roomId);
        if (date.status == IDLE || date.status == FINISHED) {
            throw new AppServer.ApiError(400, "相亲尚未开始");
        }
        date.status = FINISHED;
        date.choices.clear();
        push(room, user, "IMCustomAttachment", 8, null);
        return status(r);
    }

    /** The owner or a manager takes a member's charm in the room away; the room is told. */
    private Object removeCharm(AppServer.Request r) throws AppServer.ApiError {
        RoomRoutes.Room room = room(r);
        host(r, room);
        RoomRoutes.of(s).removeCharm(room, Long.parseLong(r.need("targetUid")));
        return "ok";
    }

    /** A gift of value from one user to another in room (GiftRoutes): between a hand-holding pair in the confession, it is their charm. */
    static void gift(AppServer s, RoomRoutes.Room room, AppServer.User from, AppServer.User to, long value) {
        PartyRoutes party = PARTIES.get(s);
        if (party != null) {
            party.charm(room, from, to, value);
        }
    }

    private synchronized void charm(RoomRoutes.Room room, AppServer.User from, AppServer.User to, long value) {
        BlindDate date = dates.get(room.roomId);
        if (date == null || date.status != CONFESSION) {
            return;
        }
        for (Map<String, Object> pair : date.pairs) {
            long a = (Long) pair.get("uid");
            long b = (Long) pair.get("userLoverId");
            if (!(a == from.uid && b == to.uid || a == to.uid && b == from.uid)) {
                continue;
            }
            long charm = date.charms.merge(a, value, Long::sum);
            int before = grade(charm - value);
            int grade = grade(charm);
            Map<String, Object> result = new LinkedHashMap<>(pair);
            result.put("marriageGrade", grade);
            result.put("charmValueDif", grade < grades.size() ? grades.get(grade).charm - charm : 0);
            result.put("nextMarriageGradeName", grade < grades.size() ? grades.get(grade).name : "");
            JsonObject fields = new JsonObject();
            fields.addProperty("roomBLindDateResult", GSON.toJson(result));
            push(room, from, "RoomMYBlindDateSecond4Attachment", 6, fields);
            if (grade > before) {
                for (RoomRoutes.Room open : RoomRoutes.of(s).openRooms()) {
                    push(open, from, "RoomMYBlindDateSecond4Attachment", 7, fields);
                }
            }
        }
    }

    /** The marriage grade a pair's charm reaches (0: none yet). */
    private int grade(long charm) {
        int grade = 0;
        while (grade < grades.size() && charm >= grades.get(grade).charm) {
            grade++;
        }
        return grade;
    }

    private Map<String, Object> pairView(RoomRoutes.Room room, AppServer.User a, AppServer.User b) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uid", a.uid);
        v.put("userLoverId", b.uid);
        v.put("userNick", a.nick);
        v.put("userImage", s.view(a).get("avatar"));
        v.put("userLoverNick", b.nick);
        v.put("userLoverImage", s.view(b).get("avatar"));
        v.put("roomId", room.roomId);
        v.put("roomUid", room.uid);
        v.put("roomName", room.title);
        return v;
    }

    /** Sends the room's members a custom message (first 67) from user. */
    private void push(RoomRoutes.Room room, AppServer.User user, String cls, int second, JsonObject fields) {
        JsonObject json = fields == null ? new JsonObject() : fields;
        json.addProperty("first", 67);
        json.addProperty("second", second);
        JsonObject custom = new JsonObject();
        custom.addProperty("cls", BEANS + cls);
        custom.add("json", json);
        JsonObject member = new JsonObject();
        member.addProperty("account", String.valueOf(user.uid));
        member.addProperty("nick", user.nick);
        member.addProperty("avatar", String.valueOf(s.view(user).get("avatar")));
        JsonObject message = new JsonObject();
        message.addProperty("route", "sendMessageReport");
        message.addProperty("room_id", String.valueOf(room.roomId));
        message.add("member", member);
        message.addProperty("time", System.currentTimeMillis());
        message.add("custom", custom);
        RoomRoutes.of(s).socket.notice(room.roomId, "sendMessageReport", message);
    }

    private static String join(Iterable<?> values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(v);
        }
        return sb.toString();
    }
}
