package appserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's paid one-to-one calls: an anchor's per-minute prices and the
 * caller's free minutes left today, the balance check before a call, the invite (a call between an
 * anchor and a user, in the anchor's call room), the answer or hang-up of either side, the
 * incoming-call poll, and the per-minute report that charges the paying user at the anchor's price
 * (free minutes first) and gives the anchor as many diamonds. The room hears the call's steps as
 * custom messages of kind 1001: 1 someone calls, 2 hung up, 3 answered. Per-minute codes: 2103 the
 * coins left don't cover the next minute (the minute was paid), 2106 this minute couldn't be paid
 * (the call ends). calls.json gives the free minutes; POST /call/test/anchor (tests only) makes a
 * user an anchor with prices. State is kept in memory per server.
 */
final class CallRoutes {
    /** calls.json. */
    static final class Seed {
        /** Free call minutes a user has each day, for video and voice calls each. */
        int freeMinutes;
        /** Free quick matches a user has each day. */
        int freeTimes;
    }

    static final int BALANCE_LOW = 2103;
    static final int BALANCE_EMPTY = 2106;
    static final int CALL_MSG = 1001;
    private static final int RINGING = 0;
    private static final int CONNECTED = 1;
    private static final int ENDED = 2;

    private static final class Call {
        long callId;
        long anchorUid;
        /** The user, who pays. */
        long userUid;
        long startedBy;
        boolean video;
        int fastMatch;
        int state;
        long roomId;
    }

    private final AppServer s;
    private final Seed seed;
    /** uid -> {videoPrice, audioPrice} of anchors. */
    private final Map<Long, int[]> prices = new HashMap<>();
    private final Map<Long, Call> calls = new LinkedHashMap<>();
    /** "uid:video|voice:date" -> free minutes used. */
    private final Map<String, Integer> freeUsed = new HashMap<>();
    private long nextCallId = 1;

    private CallRoutes(AppServer s, Seed seed) {
        this.s = s;
        this.seed = seed;
    }

    static void add(AppServer s) {
        Seed seed;
        try {
            seed = s.readSeed("calls.json", Seed.class);
        } catch (IOException e) {
            seed = new Seed();
        }
        CallRoutes c = new CallRoutes(s, seed);
        s.routes.put("POST /call/test/anchor", c::makeAnchor);
        s.routes.put("GET /call/anchor/get", r -> c.priceView(s.userByUid(r.need("targetUid")), s.userByUid(r.need("uid"))));
        s.routes.put("POST /call/anchor/self", r -> {
            AppServer.User user = s.userByUid(r.need("uid"));
            return c.priceView(user, user);
        });
        s.routes.put("POST /call/balance", c::balance);
        s.routes.put("POST /call/invite", c::invite);
        s.routes.put("POST /call/reply", c::reply);
        s.routes.put("GET /call/loop", c::loop);
        s.routes.put("POST /call/calling", r -> {
            s.signedIn(r);
            return null;
        });
        s.routes.put("POST /call/queue/exit", c::exitQueue);
        s.routes.put("POST /room/statistics", c::minute);
    }

    /** Tests only: identity 1 makes the user an anchor with the given prices (coins a minute). */
    private synchronized Object makeAnchor(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        user.identity = Integer.parseInt(r.need("identity"));
        if (user.identity == 1) {
            prices.put(user.uid, new int[] {Integer.parseInt(r.need("videoPrice")), Integer.parseInt(r.need("audioPrice"))});
            RoomRoutes.of(s).callRoomOf(user, 5);
        } else {
            prices.remove(user.uid);
        }
        return s.view(user);
    }

    private int price(long anchorUid, boolean video) {
        int[] p = prices.get(anchorUid);
        return p == null ? 0 : p[video ? 0 : 1];
    }

    private String freeKey(long uid, boolean video) {
        return uid + (video ? ":video:" : ":voice:") + LocalDate.now();
    }

    private int freeLeft(long uid, boolean video) {
        return Math.max(0, seed.freeMinutes - freeUsed.getOrDefault(freeKey(uid, video), 0));
    }

    /** The anchor's prices, with the viewer's free minutes left today. */
    private synchronized Object priceView(AppServer.User anchor, AppServer.User viewer) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("videoPrice", price(anchor.uid, true));
        v.put("audioPrice", price(anchor.uid, false));
        v.put("freeTimes", seed.freeTimes);
        v.put("lbVidoeTimes", freeLeft(viewer.uid, true));
        v.put("lbAudioTimes", freeLeft(viewer.uid, false));
        List<String> types = new ArrayList<>();
        if (anchor.identity == 1) {
            types.add("视频通话");
            types.add("语音通话");
        }
        v.put("chatTypes", types);
        return v;
    }

    /** type 2: video, 1: voice. Enough: a free minute left, or coins for one minute. */
    private synchronized Object balance(AppServer.Request r) throws AppServer.ApiError {
        s.signedIn(r);
        AppServer.User user = s.userByUid(r.need("sendUid"));
        AppServer.User anchor = s.userByUid(r.need("recvUid"));
        if (anchor.identity != 1) {
            throw new AppServer.ApiError(2101, "对方还未开放视频/语音权限");
        }
        boolean video = !"1".equals(r.opt("type"));
        RoomRoutes.of(s).callRoomOf(anchor, video ? 5 : 6);
        boolean enough = freeLeft(user.uid, video) > 0 || user.gold >= price(anchor.uid, video);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("isEnoughPlay", enough);
        v.put("message", enough ? "" : "您的金币不足，请先充值");
        return v;
    }

    /**
     * A call of inviteId (the user) with anchorId, started by the signed-in side; callId names one
     * already ringing (a call answered from the ringing screen). The anchor's room hears it (1001/1).
     */
    private Object invite(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User me = s.signedIn(r);
        AppServer.User anchor = s.userByUid(r.need("anchorId"));
        AppServer.User user = s.userByUid(r.need("inviteId"));
        Call call;
        synchronized (this) {
            String id = r.opt("callId");
            call = id == null || id.isEmpty() ? null : calls.get(Long.parseLong(id));
            if (call == null || call.state == ENDED) {
                if (anchor.identity != 1) {
                    throw new AppServer.ApiError(2101, "对方还未开放视频/语音权限");
                }
                call = new Call();
                call.callId = nextCallId++;
                call.anchorUid = anchor.uid;
                call.userUid = user.uid;
                call.startedBy = me.uid;
                call.video = !"2".equals(r.opt("type"));
                call.fastMatch = "1".equals(r.opt("fastMatch")) ? 1 : 0;
                call.roomId = RoomRoutes.of(s).callRoomOf(anchor, call.video ? 5 : 6);
                calls.put(call.callId, call);
            }
        }
        if (me.uid == user.uid) {
            tell(call, 1, user);
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uid", anchor.uid);
        v.put("nick", anchor.nick);
        v.put("avatar", s.view(anchor).get("avatar"));
        v.put("callId", call.callId);
        v.put("videoPrice", price(anchor.uid, true));
        v.put("audioPrice", price(anchor.uid, false));
        return v;
    }

    /** type 0: answer; else hang up or refuse (of a call already ended: nothing to do). */
    private Object reply(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User me = s.signedIn(r);
        Call call = find(r);
        if (call == null) {
            throw new AppServer.ApiError(404, "通话不存在");
        }
        synchronized (this) {
            if (call.state == ENDED) {
                if ("0".equals(r.opt("type"))) {
                    throw new AppServer.ApiError(2105, "对方已挂断");
                }
                return null;
            }
            call.state = "0".equals(r.opt("type")) ? CONNECTED : ENDED;
        }
        tell(call, call.state == CONNECTED ? 3 : 2, me);
        return null;
    }

    private synchronized Call find(AppServer.Request r) {
        String id = r.opt("callId");
        if (id != null && !id.isEmpty() && calls.containsKey(Long.parseLong(id))) {
            return calls.get(Long.parseLong(id));
        }
        Call last = null;
        for (Call c : calls.values()) {
            if (String.valueOf(c.anchorUid).equals(r.opt("anchorId")) && String.valueOf(c.userUid).equals(r.opt("inviteId"))) {
                last = c;
            }
        }
        return last;
    }

    /** The call ringing for the signed-in user (started by the other side), as the caller's info; none: no data. */
    private Object loop(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User me = s.signedIn(r);
        Call ringing = null;
        synchronized (this) {
            for (Call c : calls.values()) {
                if (c.state == RINGING && c.startedBy != me.uid && (c.anchorUid == me.uid || c.userUid == me.uid)) {
                    ringing = c;
                }
            }
        }
        if (ringing == null) {
            return null;
        }
        Map<String, Object> v = new LinkedHashMap<>(s.view(s.users.get(ringing.startedBy)));
        v.put("callId", ringing.callId);
        boolean byAnchor = ringing.startedBy == ringing.anchorUid;
        v.put("callDirection", (ringing.video ? 0 : 20) + (byAnchor ? 1 : 2));
        return v;
    }

    /** The anchor leaves the waiting queue: calls still ringing for him end. */
    private Object exitQueue(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User me = s.signedIn(r);
        List<Call> ended = new ArrayList<>();
        synchronized (this) {
            for (Call c : calls.values()) {
                if (c.state == RINGING && c.anchorUid == me.uid) {
                    c.state = ENDED;
                    ended.add(c);
                }
            }
        }
        for (Call c : ended) {
            tell(c, 2, me);
        }
        return null;
    }

    /** A minute of a connected call, reported by either side; the user's report charges it. */
    private Object minute(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User me = s.signedIn(r);
        String id = r.opt("callId");
        Call call;
        synchronized (this) {
            call = id == null || id.isEmpty() ? null : calls.get(Long.parseLong(id));
            if (call == null || call.state != CONNECTED || call.userUid != me.uid) {
                return null;
            }
            int price = price(call.anchorUid, call.video);
            String key = freeKey(me.uid, call.video);
            if (freeLeft(me.uid, call.video) > 0) {
                freeUsed.merge(key, 1, Integer::sum);
            } else if (me.gold >= price) {
                me.gold -= price;
                GiftRoutes.diamonds(s).merge(call.anchorUid, (double) price, Double::sum);
                AnchorCenterRoutes.credit(s, call.anchorUid, call.video ? AnchorCenterRoutes.VIDEO : AnchorCenterRoutes.AUDIO, price);
            } else {
                call.state = ENDED;
                call = null;
            }
            if (call != null) {
                if (freeLeft(me.uid, call.video) == 0 && me.gold < price) {
                    throw new AppServer.ApiError(BALANCE_LOW, "你的金币即将不足，请提前充值");
                }
                return null;
            }
        }
        tell(calls.get(Long.parseLong(id)), 2, me);
        throw new AppServer.ApiError(BALANCE_EMPTY, "金币不足，通话已结束");
    }

    /** Posts the call's step (1001/second) to the anchor's room, as from who. */
    private void tell(Call call, int second, AppServer.User who) {
        JsonObject data = new JsonObject();
        data.addProperty("uid", who.uid);
        data.addProperty("nick", who.nick);
        data.addProperty("avatar", String.valueOf(s.view(who).get("avatar")));
        data.addProperty("callId", call.callId);
        // The user joining a call the anchor started is answered at once, as a quick match is.
        data.addProperty("fastMatch", call.startedBy == call.anchorUid ? 1 : call.fastMatch);
        JsonObject custom = new JsonObject();
        custom.addProperty("first", CALL_MSG);
        custom.addProperty("second", second);
        custom.add("data", data);
        RoomRoutes.of(s).socket.postCustom(call.roomId, who.uid, custom);
    }
}
