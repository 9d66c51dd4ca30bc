package appserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's making-friends area: the second-level labels (added to
 * /label/list), the region tree with its hot cities, the user's own city, and the people lists
 * (friend list, tag users, recommended users), each computed from the users and their friend
 * profiles (city, hobby labels, second labels; friends.json beside this file). A user with no
 * profile has no city or hobby and only the first second-level label. The filters: first = a hobby
 * id ("" or -1 = any), second = a second-label id, regionCode = a city code ("" = any), sex = the
 * gender (1 male, 2 female; "" or 0 = any); the asking user is left out; pages of pageSize from
 * pageNum 1.
 */
final class FriendRoutes {
    static final class Seed {
        List<Map<String, Object>> typeList = new ArrayList<>();
        List<Region> regions = new ArrayList<>();
        List<String> hot = new ArrayList<>();
        List<Profile> profiles = new ArrayList<>();
    }

    static final class Region {
        String name;
        String code;
        List<Region> children = new ArrayList<>();
    }

    static final class Profile {
        long uid;
        String regionCode = "";
        List<Long> hobbies = new ArrayList<>();
        List<Long> types = new ArrayList<>();
    }

    private final AppServer s;
    private final Seed seed;
    private final Map<Long, Profile> profiles = new HashMap<>();
    /** City code -> name, over every region and city. */
    private final Map<String, String> names = new HashMap<>();

    private FriendRoutes(AppServer s, Seed seed) {
        this.s = s;
        this.seed = seed;
        for (Profile p : seed.profiles) {
            profiles.put(p.uid, p);
        }
        for (Region r : seed.regions) {
            names.put(r.code, r.name);
            for (Region c : r.children) {
                names.put(c.code, c.name);
            }
        }
    }

    static void add(AppServer s) {
        Seed read;
        try {
            read = s.readSeed("friends.json", Seed.class);
        } catch (IOException e) {
            read = new Seed();
        }
        Seed seed = read;
        FriendRoutes f = new FriendRoutes(s, seed);
        AppServer.Route labels = s.routes.get("GET /label/list");
        s.routes.put("GET /label/list", r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> tree = (Map<String, Object>) labels.answer(r);
            tree.put("typeList", seed.typeList);
            return tree;
        });
        s.routes.put("GET /region/list", r -> f.regionList());
        s.routes.put("GET /region/local", r -> {
            Profile p = f.profile(s.signedIn(r).uid);
            if (p.regionCode.isEmpty()) {
                throw new AppServer.ApiError(1601, "无法获取所在城市");
            }
            Map<String, Object> local = new LinkedHashMap<>();
            local.put("city", f.names.get(p.regionCode));
            local.put("cityCode", Long.parseLong(p.regionCode));
            return local;
        });
        s.routes.put("GET /friend/list", r -> f.people(r, r.opt("first"), r.opt("second")));
        s.routes.put("GET /friend/tag/list", r -> f.people(r, r.opt("hobbyId"), r.opt("typeId")));
        s.routes.put("GET /friend/recommend", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (AppServer.User u : s.users.values()) {
                if (String.valueOf(u.uid).equals(r.opt("uid")) || u.nick.isEmpty() || out.size() >= 10) {
                    continue;
                }
                Map<String, Object> v = s.view(u);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", u.uid);
                m.put("nick", u.nick);
                m.put("avatar", v.get("avatar"));
                out.add(m);
            }
            return out;
        });
    }

    private Profile profile(long uid) {
        Profile p = profiles.get(uid);
        if (p == null) {
            p = new Profile();
            p.uid = uid;
            if (!seed.typeList.isEmpty()) {
                p.types.add(((Number) seed.typeList.get(0).get("id")).longValue());
            }
        }
        return p;
    }

    private Map<String, Object> regionList() {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Region r : seed.regions) {
            Map<String, Object> a = city(r.code);
            List<Map<String, Object>> children = new ArrayList<>();
            for (Region c : r.children) {
                children.add(city(c.code));
            }
            a.put("children", children);
            all.add(a);
        }
        List<Map<String, Object>> hot = new ArrayList<>();
        for (String code : seed.hot) {
            hot.add(city(code));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("all", all);
        out.put("hot", hot);
        return out;
    }

    private Map<String, Object> city(String code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("name", names.get(code));
        return m;
    }

    private List<Map<String, Object>> people(AppServer.Request r, String first, String second) throws AppServer.ApiError {
        String region = r.opt("regionCode");
        String sex = r.opt("sex") != null ? r.opt("sex") : r.opt("gender");
        List<Map<String, Object>> matched = new ArrayList<>();
        for (AppServer.User u : s.users.values()) {
            Profile p = profile(u.uid);
            if (String.valueOf(u.uid).equals(r.opt("uid")) || u.nick.isEmpty()
                    || (!any(first) && !p.hobbies.contains(Long.parseLong(first)))
                    || (!any(second) && !p.types.contains(Long.parseLong(second)))
                    || (region != null && !region.isEmpty() && !region.equals(p.regionCode))
                    || (!any(sex) && !sex.equals(String.valueOf(u.gender)))) {
                continue;
            }
            Map<String, Object> v = s.view(u);
            v.put("region", p.regionCode.isEmpty() ? "" : names.get(p.regionCode));
            v.put("hobbyList", p.hobbies);
            matched.add(v);
        }
        int size = Integer.parseInt(r.params.getOrDefault("pageSize", "20"));
        int page = Math.max(1, Integer.parseInt(r.params.getOrDefault("pageNum", "1")));
        int from = Math.min(matched.size(), (page - 1) * size);
        return new ArrayList<>(matched.subList(from, Math.min(matched.size(), from + size)));
    }

    /** An empty filter, or -1 / 0 (the "全部" entries), matches everyone. */
    private static boolean any(String filter) {
        return filter == null || filter.isEmpty() || filter.equals("-1") || filter.equals("0");
    }
}
