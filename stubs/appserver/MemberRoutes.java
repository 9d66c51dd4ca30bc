package appserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the app server's VIP membership and paid WeChat-id views, and the Me area's account
 * checks (an SMS code sent to the bound phone; a bound phone, which withdrawing needs): a user's membership
 * (granted when a paid member order is credited, see grant), and viewing another user's WeChat id,
 * free for members and for ids already bought, else bought once for the price in coins from
 * members.json. State is kept in memory per server.
 */
final class MemberRoutes {
    /** members.json. */
    static final class Seed {
        /** Coins one WeChat-id view costs. */
        int wxPrice = 20;
    }

    static final int STATE_NONE = 0;
    static final int STATE_TIMED = 1;
    static final int STATE_PERMANENT = 2;
    static final int NO_OWN_WX = 1447;
    static final int NO_PHONE = 1410;
    static final int NOT_ENOUGH_GOLD = 2103;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Map<AppServer, MemberRoutes> BY_SERVER = new WeakHashMap<>();

    private final AppServer s;
    private final Seed seed;
    /** uid -> membership end (ms); Long.MAX_VALUE = permanent. */
    private final Map<Long, Long> members = new HashMap<>();
    /** "viewer:target" pairs whose WeChat id the viewer has bought. */
    private final Set<String> bought = new HashSet<>();

    private MemberRoutes(AppServer s, Seed seed) {
        this.s = s;
        this.seed = seed;
    }

    static void add(AppServer s) {
        Seed seed;
        try {
            seed = s.readSeed("members.json", Seed.class);
        } catch (IOException e) {
            seed = new Seed();
        }
        MemberRoutes m = new MemberRoutes(s, seed);
        synchronized (BY_SERVER) {
            BY_SERVER.put(s, m);
        }
        s.routes.put("GET /member/info", m::info);
        s.routes.put("GET /wx/state", m::wxState);
        s.routes.put("GET /wx/get", m::wxGet);
        s.routes.put("POST /user/sms/verify", r -> {
            AppServer.User user = s.signedIn(r);
            String mobile = r.opt("mobile");
            s.useSmsCode(mobile == null || mobile.isEmpty() ? user.phone : mobile, 3, r.need("smsCode"));
            return null;
        });
        s.routes.put("GET /user/account/status", r -> {
            if (s.signedIn(r).phone.isEmpty()) {
                throw new AppServer.ApiError(NO_PHONE, "请先绑定手机号");
            }
            return null;
        });
    }

    /**
     * Grants uid a membership of days more days (from now, or from the end of one still running);
     * days &lt;= 0 makes it permanent. The charge routes call this when they credit a paid member order.
     */
    static void grant(AppServer s, long uid, int days) {
        MemberRoutes m;
        synchronized (BY_SERVER) {
            m = BY_SERVER.get(s);
        }
        synchronized (m) {
            Long end = m.members.get(uid);
            long now = System.currentTimeMillis();
            if (days <= 0 || (end != null && end == Long.MAX_VALUE)) {
                m.members.put(uid, Long.MAX_VALUE);
            } else {
                m.members.put(uid, Math.max(now, end == null ? 0 : end) + days * DAY);
            }
        }
    }

    private boolean isMember(long uid) {
        Long end = members.get(uid);
        return end != null && end > System.currentTimeMillis();
    }

    private synchronized Object info(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        Map<String, Object> v = new LinkedHashMap<>();
        Long end = members.get(user.uid);
        if (!isMember(user.uid)) {
            v.put("state", STATE_NONE);
        } else if (end == Long.MAX_VALUE) {
            v.put("state", STATE_PERMANENT);
        } else {
            v.put("state", STATE_TIMED);
            v.put("endTime", end);
        }
        return v;
    }

    /** 0: the target has no WeChat id; 1: free to see (member or bought), with the id; 2: to pay, with the price. */
    private synchronized Object wxState(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        AppServer.User target = s.userByUid(r.need("targetUid"));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("price", seed.wxPrice);
        if (target.wxId == null || target.wxId.isEmpty()) {
            v.put("state", 0);
        } else if (isMember(user.uid) || bought.contains(user.uid + ":" + target.uid)) {
            v.put("state", 1);
            v.put("wxId", target.wxId);
        } else {
            v.put("state", 2);
        }
        return v;
    }

    /** The target's id; a viewer without his own id is refused (1447), one who must pay and can't too (2103). */
    private synchronized Object wxGet(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        AppServer.User target = s.userByUid(r.need("targetUid"));
        if (target.wxId == null || target.wxId.isEmpty()) {
            throw new AppServer.ApiError(404, "对方还未填写微信号");
        }
        if (user.wxId == null || user.wxId.isEmpty()) {
            throw new AppServer.ApiError(NO_OWN_WX, "请先填写自己的微信号");
        }
        String key = user.uid + ":" + target.uid;
        if (!isMember(user.uid) && !bought.contains(key)) {
            if (user.gold < seed.wxPrice) {
                throw new AppServer.ApiError(NOT_ENOUGH_GOLD, "金币不足");
            }
            user.gold -= seed.wxPrice;
            bought.add(key);
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("wxId", target.wxId);
        return v;
    }
}
