package appserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app server's contacts: the users the signed-in user follows, its fans (users who
 * follow it), its friends (users it follows who follow it back), all from the follows GiftRoutes
 * keeps; its blacklist (kept here: add, remove, list); and saying hi: the users to greet (everybody
 * else, not blacklisted, most fans first) and the count of greetings made. Lists are paged by
 * pageNo (from 1) and pageSize when given.
 */
final class ContactRoutes {
    private final AppServer s;
    /** uid -> the uids that user has blacklisted. */
    private final Map<Long, Set<Long>> blacklists = new HashMap<>();
    /** uid -> greetings made. */
    private final Map<Long, Integer> appears = new HashMap<>();

    private ContactRoutes(AppServer s) {
        this.s = s;
    }

    static void add(AppServer s) {
        ContactRoutes c = new ContactRoutes(s);
        s.routes.put("GET /fans/following", r -> c.page(r, c.following(s.signedIn(r).uid), s.signedIn(r).uid));
        s.routes.put("GET /fans/fanslist", r -> c.page(r, c.fans(s.signedIn(r).uid), s.signedIn(r).uid));
        s.routes.put("GET /fans/friends", r -> {
            long me = s.signedIn(r).uid;
            List<Long> friends = new ArrayList<>(c.following(me));
            friends.retainAll(c.fans(me));
            return c.page(r, friends, me);
        });
        s.routes.put("GET /user/blacklist/list", r -> {
            long me = s.signedIn(r).uid;
            return c.page(r, new ArrayList<>(c.blacklist(me)), me);
        });
        s.routes.put("POST /user/blacklist/add", r -> {
            long me = s.signedIn(r).uid;
            long target = s.userByUid(r.need("targetUid")).uid;
            synchronized (c) {
                c.blacklists.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(target);
            }
            return null;
        });
        s.routes.put("POST /user/blacklist/remove", r -> {
            long me = s.signedIn(r).uid;
            long target = s.userByUid(r.need("targetUid")).uid;
            synchronized (c) {
                c.blacklist(me).remove(target);
            }
            return null;
        });
        s.routes.put("GET /user/hot/list", r -> {
            long me = s.userByUid(r.need("uid")).uid;
            List<Long> uids = new ArrayList<>(s.users.keySet());
            uids.remove(me);
            uids.removeAll(c.blacklist(me));
            uids.sort((a, b) -> c.fans(b).size() - c.fans(a).size());
            return c.page(r, uids, me);
        });
        s.routes.put("POST /user/appear", r -> {
            long me = s.userByUid(r.need("uid")).uid;
            Map<String, Object> v = new LinkedHashMap<>();
            synchronized (c) {
                v.put("appearNum", c.appears.merge(me, 1, Integer::sum));
            }
            return v;
        });
    }

    private synchronized Set<Long> blacklist(long uid) {
        Set<Long> set = blacklists.get(uid);
        return set == null ? new LinkedHashSet<>() : set;
    }

    private List<Long> following(long uid) {
        Map<Long, List<Long>> follows = GiftRoutes.follows(s);
        synchronized (follows) {
            List<Long> list = follows.get(uid);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    private List<Long> fans(long uid) {
        Map<Long, List<Long>> follows = GiftRoutes.follows(s);
        List<Long> fans = new ArrayList<>();
        synchronized (follows) {
            for (Map.Entry<Long, List<Long>> e : follows.entrySet()) {
                if (e.getValue().contains(uid)) {
                    fans.add(e.getKey());
                }
            }
        }
        return fans;
    }

    /** One page of the users, each with whether it follows me (isFan). */
    private List<Map<String, Object>> page(AppServer.Request r, List<Long> uids, long me) {
        String no = r.opt("pageNo");
        String size = r.opt("pageSize");
        int pageSize = size == null || size.isEmpty() ? uids.size() : Integer.parseInt(size);
        int from = no == null || no.isEmpty() ? 0 : (Integer.parseInt(no) - 1) * pageSize;
        List<Long> myFans = fans(me);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long uid : from >= uids.size() ? Collections.<Long>emptyList()
                : uids.subList(from, Math.min(uids.size(), from + pageSize))) {
            AppServer.User user = s.users.get(uid);
            if (user == null) {
                continue;
            }
            Map<String, Object> v = s.view(user);
            v.put("isFan", myFans.contains(uid));
            v.put("valid", true);
            list.add(v);
        }
        return list;
    }
}
