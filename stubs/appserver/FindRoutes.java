package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's speed match: anchors join the video (type 0) or audio (type 1)
 * queue (POST /speed/dating; others are refused); GET /speed/match gives the users waiting in
 * the queue of a page (type 1 video, 2 audio) as match cards (uid, nick, avatar, online status,
 * their profile videos), the asker left out, pageNo (from 1) and pageSize when given;
 * GET /speed/queue gives everyone waiting. State is kept in memory per server.
 */
final class FindRoutes {
    private final AppServer s;
    /** Queue type (0 video, 1 audio) -> uids in the order they joined. */
    private final Map<Integer, List<Long>> queues = new LinkedHashMap<>();

    private FindRoutes(AppServer s) {
        this.s = s;
        queues.put(0, new ArrayList<>());
        queues.put(1, new ArrayList<>());
    }

    static void add(AppServer s) {
        FindRoutes f = new FindRoutes(s);
        s.routes.put("POST /speed/dating", f::join);
        s.routes.put("GET /speed/match", f::matches);
        s.routes.put("GET /speed/queue", f::queue);
    }

    private Object join(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User me = s.signedIn(r);
        List<Long> queue = queues.get(parseType(r.need("type")));
        if (queue == null) {
            throw new AppServer.ApiError(400, "参数错误");
        }
        if (me.identity != 1) {
            throw new AppServer.ApiError(403, "只有主播才能加入速配队列");
        }
        synchronized (queues) {
            queue.remove(me.uid);
            queue.add(me.uid);
        }
        return null;
    }

    private Object matches(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User me = s.signedIn(r);
        // The pages ask by 1 (video) and 2 (audio); the queues are 0 and 1.
        List<Long> queue = queues.get(parseType(r.need("type")) - 1);
        if (queue == null) {
            throw new AppServer.ApiError(400, "参数错误");
        }
        List<Long> others = new ArrayList<>();
        synchronized (queues) {
            for (Long uid : queue) {
                if (uid != me.uid) {
                    others.add(uid);
                }
            }
        }
        String no = r.opt("pageNo");
        String size = r.opt("pageSize");
        int pageSize = size == null || size.isEmpty() ? others.size() : Integer.parseInt(size);
        int from = no == null || no.isEmpty() ? 0 : (Integer.parseInt(no) - 1) * pageSize;
        List<Object> page = new ArrayList<>();
        for (int i = from; i < Math.min(others.size(), from + pageSize); i++) {
            page.add(match(others.get(i)));
        }
        return page;
    }

    private Object queue(AppServer.Request r) throws AppServer.ApiError {
        s.signedIn(r);
        List<Object> all = new ArrayList<>();
        synchronized (queues) {
            for (Map.Entry<Integer, List<Long>> e : queues.entrySet()) {
                for (Long uid : e.getValue()) {
                    AppServer.User u = s.users.get(uid);
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("uid", u.uid);
                    v.put("nick", u.nick);
                    v.put("avatar", u.avatar);
                    v.put("type", e.getKey());
                    all.add(v);
                }
            }
        }
        return all;
    }

    /** The user's profile as GET /user/get gives it (with its videos), and status 1: waiting, so online. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> match(long uid) throws AppServer.ApiError {
        AppServer.Request profile = new AppServer.Request();
        profile.params.put("queryUid", String.valueOf(uid));
        Map<String, Object> user = (Map<String, Object>) s.routes.get("GET /user/get").answer(profile);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uid", uid);
        v.put("nick", user.get("nick"));
        v.put("avatar", user.get("avatar"));
        v.put("status", 1);
        v.put("video", user.get("video"));
        return v;
    }

    private static int parseType(String type) throws AppServer.ApiError {
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(400, "参数错误");
        }
    }
}
