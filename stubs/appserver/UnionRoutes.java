package appserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app server's unions ("公会") and halls ("厅"). Unions: the ranking (by members),
 * one by id, the caller's own (code 4201: none), joining (one union a user), the member list (the
 * owner first, roleStatus 1) and removing a member, which only the owner may do. Halls, keyed by
 * their owner's uid: one by owner uid or erbanNo, the caller's own (code 9204: in none), members,
 * applying (joins at once; code 1447 while the applicant has no WeChat id), the owner editing the
 * introduction and kicking a member. Seeded from unions.json; state is kept in memory per server.
 */
final class UnionRoutes {
    /** unions.json. */
    static final class Seed {
        List<Union> unions = new ArrayList<>();
        List<Hall> halls = new ArrayList<>();
    }

    static final class Union {
        long familyId;
        long uid;
        String familyName = "";
        String familyNotice = "";
        String familyLogo = "";
        long createTime;
        Set<Long> members = new LinkedHashSet<>();
    }

    static final class Hall {
        long uid;
        String notice = "";
        long createTime;
        Set<Long> members = new LinkedHashSet<>();
    }

    static final int NO_UNION = 4201;
    static final int NO_HALL = 9204;
    static final int NO_OWN_WX = 1447;
    static final int NOT_OWNER = 4203;

    private final AppServer s;
    private final Map<Long, Union> unions = new LinkedHashMap<>();
    private final Map<Long, Hall> halls = new LinkedHashMap<>();

    private UnionRoutes(AppServer s) {
        this.s = s;
    }

    static void add(AppServer s) {
        UnionRoutes u = new UnionRoutes(s);
        Seed seed;
        try {
            seed = s.readSeed("unions.json", Seed.class);
        } catch (IOException e) {
            seed = new Seed();
        }
        for (Union union : seed.unions) {
            if (union.members == null) {
                union.members = new LinkedHashSet<>();
            }
            u.unions.put(union.familyId, union);
        }
        for (Hall hall : seed.halls) {
            if (hall.members == null) {
                hall.members = new LinkedHashSet<>();
            }
            u.halls.put(hall.uid, hall);
        }
        s.routes.put("GET /family/list", r -> u.list(r));
        s.routes.put("GET /family/my", r -> {
            Union union = u.unionOf(s.userByUid(r.need("uid")).uid);
            if (union == null) {
                throw new AppServer.ApiError(NO_UNION, "你还没有加入公会");
            }
            return u.view(union);
        });
        s.routes.put("GET /family/info", r -> {
            s.userByUid(r.need("uid"));
            return u.view(u.union(r.need("familyId")));
        });
        s.routes.put("POST /family/join", r -> u.join(r));
        s.routes.put("POST /family/create", r -> u.save(r, true));
        s.routes.put("POST /family/update", r -> u.save(r, false));
        s.routes.put("GET /family/member/list", r -> u.members(r));
        s.routes.put("POST /family/member/remove", r -> u.remove(r));
        s.routes.put("GET /hall/my", r -> {
            long uid = s.signedIn(r).uid;
            for (Hall hall : u.halls.values()) {
                if (hall.uid == uid || hall.members.contains(uid)) {
                    return u.view(hall);
                }
            }
            throw new AppServer.ApiError(NO_HALL, "你还没有加入厅");
        });
        s.routes.put("GET /hall/info", r -> {
            s.signedIn(r);
            return u.view(u.hall(r.need("userId")));
        });
        s.routes.put("GET /hall/member/list", r -> u.hallMembers(r));
        s.routes.put("POST /hall/apply", r -> u.apply(r));
        s.routes.put("POST /hall/update", r -> {
            Hall hall = u.halls.get(s.signedIn(r).uid);
            if (hall == null) {
                throw new AppServer.ApiError(NOT_OWNER, "你不是厅主");
            }
            String notice = r.need("notice").trim();
            if (notice.length() > 150) {
                throw new AppServer.ApiError(400, "简介不能超过150字");
            }
            hall.notice = notice;
            return null;
        });
        s.routes.put("POST /hall/kick", r -> {
            Hall hall = u.halls.get(s.signedIn(r).uid);
            if (hall == null) {
                throw new AppServer.ApiError(NOT_OWNER, "你不是厅主");
            }
            if (!hall.members.remove(Long.parseLong(r.need("targetUid")))) {
                throw new AppServer.ApiError(404, "该用户不在厅中");
            }
            return null;
        });
    }

    private synchronized Object list(AppServer.Request r) throws AppServer.ApiError {
        List<Union> sorted = new ArrayList<>(unions.values());
        sorted.sort((a, b) -> Integer.compare(b.members.size(), a.members.size()));
        return page(sorted, r.opt("current"), r.opt("pageSize"), this::view);
    }

    private synchronized Object join(AppServer.Request r) throws AppServer.ApiError {
        long uid = s.signedIn(r).uid;
        Union union = union(r.need("familyId"));
        if (unionOf(uid) != null) {
            throw new AppServer.ApiError(4202, "你已经加入了公会");
        }
        union.members.add(uid);
        return null;
    }

    /** Creates the caller's union (he must be in none), or lets its owner rename and re-describe it. */
    private synchronized Object save(AppServer.Request r, boolean create) throws AppServer.ApiError {
        long uid = s.signedIn(r).uid;
        String name = r.need("familyName").trim();
        if (name.isEmpty() || name.length() > 8) {
            throw new AppServer.ApiError(400, "公会名称需为1-8个字");
        }
        Union union;
        if (create) {
            if (unionOf(uid) != null) {
                throw new AppServer.ApiError(4202, "你已经加入了公会");
            }
            union = new Union();
            union.familyId = 8001;
            while (unions.containsKey(union.familyId)) {
                union.familyId++;
            }
            union.uid = uid;
            union.createTime = System.currentTimeMillis();
            unions.put(union.familyId, union);
        } else {
            union = union(r.need("familyId"));
            if (union.uid != uid) {
                throw new AppServer.ApiError(NOT_OWNER, "只有会长可以编辑公会");
            }
        }
        union.familyName = name;
        String notice = r.opt("familyNotice");
        union.familyNotice = notice == null ? "" : notice.trim();
        return null;
    }

    private synchronized Object members(AppServer.Request r) throws AppServer.ApiError {
        s.signedIn(r);
        Union union = union(r.need("familyId"));
        List<Long> uids = new ArrayList<>();
        uids.add(union.uid);
        uids.addAll(union.members);
        return page(uids, r.opt("current"), r.opt("pageSize"), uid -> member(uid, uid == union.uid));
    }

    private synchronized Object remove(AppServer.Request r) throws AppServer.ApiError {
        long uid = s.signedIn(r).uid;
        Union union = union(r.need("familyId"));
        if (union.uid != uid) {
            throw new AppServer.ApiError(NOT_OWNER, "只有会长可以移出成员");
        }
        if (!union.members.remove(Long.parseLong(r.need("userId")))) {
            throw new AppServer.ApiError(404, "该用户不是公会成员");
        }
        return null;
    }

    private synchronized Object hallMembers(AppServer.Request r) throws AppServer.ApiError {
        Hall hall = hall(r.need("userId"));
        List<Long> uids = new ArrayList<>();
        uids.add(hall.uid);
        uids.addAll(hall.members);
        int pageNum = Math.max(1, Integer.parseInt(r.need("pageNum")));
        return page(uids, String.valueOf(pageNum - 1), r.opt("pageSize"), uid -> member(uid, uid == hall.uid));
    }

    private synchronized Object apply(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        Hall hall = hall(r.need("targetErbanNo"));
        for (Hall other : halls.values()) {
            if (other.uid == user.uid || other.members.contains(user.uid)) {
                throw new AppServer.ApiError(9205, "你已经加入了厅");
            }
        }
        if (user.wxId == null || user.wxId.isEmpty()) {
            throw new AppServer.ApiError(NO_OWN_WX, "请先填写你的微信号");
        }
        hall.members.add(user.uid);
        return null;
    }

    private Union union(String familyId) throws AppServer.ApiError {
        Union union = unions.get(parse(familyId));
        if (union == null) {
            throw new AppServer.ApiError(404, "公会不存在");
        }
        return union;
    }

    private Union unionOf(long uid) {
        for (Union union : unions.values()) {
            if (union.uid == uid || union.members.contains(uid)) {
                return union;
            }
        }
        return null;
    }

    /** The hall of the owner with this uid, or else with this erbanNo. */
    private Hall hall(String id) throws AppServer.ApiError {
        long key = parse(id);
        Hall hall = halls.get(key);
        if (hall == null) {
            for (AppServer.User user : s.users.values()) {
                if (user.erbanNo == key) {
                    hall = halls.get(user.uid);
                }
            }
        }
        if (hall == null) {
            throw new AppServer.ApiError(404, "厅不存在");
        }
        return hall;
    }

    private static long parse(String id) throws AppServer.ApiError {
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(400, "请输入正确id");
        }
    }

    private interface Viewer<T> {
        Object view(T item) throws AppServer.ApiError;
    }

    /** Page current (from 0) of pageSize items (20 when not given). */
    private static <T> List<Object> page(List<T> items, String current, String pageSize, Viewer<T> viewer)
            throws AppServer.ApiError {
        int size = pageSize == null || pageSize.isEmpty() ? 20 : Integer.parseInt(pageSize);
        int from = (current == null || current.isEmpty() ? 0 : Integer.parseInt(current)) * size;
        List<Object> out = new ArrayList<>();
        for (int i = Math.max(0, from); i < items.size() && i < from + size; i++) {
            out.add(viewer.view(items.get(i)));
        }
        return out;
    }

    private Map<String, Object> view(Union union) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", union.uid);
        data.put("familyId", union.familyId);
        data.put("familyName", union.familyName);
        data.put("familyNotice", union.familyNotice);
        data.put("familyLogo", union.familyLogo);
        data.put("createTime", union.createTime);
        data.put("member", union.members.size() + 1);
        return data;
    }

    private Map<String, Object> view(Hall hall) throws AppServer.ApiError {
        Map<String, Object> owner = s.view(s.userByUid(String.valueOf(hall.uid)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", hall.uid);
        data.put("erbanNo", owner.get("erbanNo"));
        data.put("nick", owner.get("nick"));
        data.put("avatar", owner.get("avatar"));
        data.put("notice", hall.notice);
        data.put("memberCount", hall.members.size() + 1);
        data.put("createTime", hall.createTime);
        return data;
    }

    private Map<String, Object> member(long uid, boolean president) throws AppServer.ApiError {
        Map<String, Object> user = s.view(s.userByUid(String.valueOf(uid)));
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"uid", "erbanNo", "nick", "avatar", "gender"}) {
            data.put(key, user.get(key));
        }
        data.put("roleStatus", president ? 1 : 0);
        return data;
    }
}
