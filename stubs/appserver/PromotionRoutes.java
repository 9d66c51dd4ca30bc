/*
 * Each PromotionRoutes instance keeps its own events. Ids count up from 1. The joined and mine
 * lists and the "more" list in detail run newest first. When promotions.json cannot be read, the
 * empty Seed has no kinds, so every POST /action/add is refused as an unknown kind.
 */
package appserver;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app server's user events (promotions): kinds from promotions.json; a signed-in
 * user creates an event (title, kind, people limit, optional time range, address, contact,
 * description, posters uploaded through POST /file/upload); others sign up for it (once each, up
 * to the limit; an event with a fee is refused, since paying is billing and no payment is taken
 * here) and comment on it. Lists page by "page" from 0. State is kept in memory per server.
 */
final class PromotionRoutes {
    /** promotions.json. */
    static final class Seed {
        int pageSize = 20;
        List<Type> types = new ArrayList<>();
    }

    static final class Type {
        int typeId;
        String typeName;
    }

    private static final class Event {
        long actionId;
        long uid;
        String title;
        Type type;
        int limit;
        String address;
        boolean isPublic;
        boolean isLimitTime;
        String actionTime;
        String actionEndTime;
        double fee;
        String contactName;
        String contactPhone;
        String desc;
        String haibao;
        final Set<Long> applicants = new LinkedHashSet<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
    }

    private final AppServer s;
    private final Seed seed;
    private final List<Event> events = new ArrayList<>();
    private long nextId = 1;

    private PromotionRoutes(AppServer s, Seed seed) {
        this.s = s;
        this.seed = seed;
    }

    static void add(AppServer s) {
        Seed seed;
        try {
            seed = s.readSeed("promotions.json", Seed.class);
        } catch (IOException e) {
            seed = new Seed();
        }
        PromotionRoutes p = new PromotionRoutes(s, seed);
        s.routes.put("POST /action/type/list", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("typeList", p.seed.types);
            return data;
        });
        s.routes.put("POST /action/add", p::addAction);
        s.routes.put("POST /action/joined", r -> {
            AppServer.User user = s.signedIn(r);
            return p.list(r, e -> e.applicants.contains(user.uid));
        });
        s.routes.put("POST /action/mine", r -> {
            AppServer.User user = s.signedIn(r);
            return p.list(r, e -> e.uid == user.uid);
        });
        s.routes.put("POST /action/detail", p::detail);
        s.routes.put("POST /action/bao", p::signUp);
        s.routes.put("POST /action/bao/list", p::applicants);
        s.routes.put("POST /action/comment/add", p::addComment);
        s.routes.put("POST /action/comment/list", p::comments);
    }

    private interface Filter {
        boolean keep(Event e);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A picked time ("yyyy-MM-dd HH:mm", or with seconds) in the seconds form the app reads. */
    private static String time(String name, String value) throws AppServer.ApiError {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
                in.setLenient(false);
                Date date = in.parse(value);
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        throw new AppServer.ApiError(400, "时间格式错误: " + name);
    }

    private Object addAction(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        Event e = new Event();
        e.uid = user.uid;
        e.title = r.need("title").trim();
        int typeId;
        try {
            typeId = Integer.parseInt(r.need("typeId"));
            e.limit = Integer.parseInt(r.need("limit").trim());
            e.fee = Double.parseDouble(r.params.getOrDefault("fee", "0"));
        } catch (NumberFormatException ex) {
            throw new AppServer.ApiError(400, "参数格式错误");
        }
        for (Type t : seed.types) {
            if (t.typeId == typeId) {
                e.type = t;
            }
        }
        if (e.type == null) {
            throw new AppServer.ApiError(400, "活动类型不存在");
        }
        if (e.limit <= 0) {
            throw new AppServer.ApiError(400, "参加人数须大于0");
        }
        e.isLimitTime = "1".equals(r.opt("isLimitTime"));
        e.actionTime = time("startTime", r.need("startTime"));
        e.actionEndTime = time("endTime", r.need("endTime"));
        if (e.isLimitTime && e.actionEndTime.compareTo(e.actionTime) < 0) {
            throw new AppServer.ApiError(400, "结束时间不能早于开始时间");
        }
        e.address = r.need("address");
        e.isPublic = !"1".equals(r.opt("allAttentionUser"));
        e.contactName = r.need("contactName");
        e.contactPhone = r.need("contactPhone");
        e.desc = r.need("desc");
        e.haibao = r.need("haibaoList");
        synchronized (this) {
            e.actionId = nextId++;
            events.add(e);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("actionId", e.actionId);
        return data;
    }

    private synchronized Event event(AppServer.Request r) throws AppServer.ApiError {
        String id = r.need("actionId");
        for (Event e : events) {
            if (String.valueOf(e.actionId).equals(id)) {
                return e;
            }
        }
        throw new AppServer.ApiError(404, "活动不存在");
    }

    private int page(AppServer.Request r) throws AppServer.ApiError {
        try {
            return Math.max(0, Integer.parseInt(r.params.getOrDefault("page", "0")));
        } catch (NumberFormatException ex) {
            throw new AppServer.ApiError(400, "参数格式错误");
        }
    }

    private <T> List<T> slice(List<T> all, int page) {
        int from = Math.min(all.size(), page * seed.pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + seed.pageSize)));
    }

    private Map<String, Object> row(Event e) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("actionId", e.actionId);
        row.put("title", e.title);
        row.put("desc", e.desc);
        row.put("address", e.address);
        row.put("peopleJoin", e.applicants.size());
        return row;
    }

    private Object list(AppServer.Request r, Filter filter) throws AppServer.ApiError {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (this) {
            for (int i = events.size() - 1; i >= 0; i--) {
                Event e = events.get(i);
                if (!filter.keep(e)) {
                    continue;
                }
                AppServer.User author = s.userByUid(String.valueOf(e.uid));
                Map<String, Object> row = row(e);
                row.put("haibao_list", e.haibao);
                row.put("gender", author.gender);
                row.put("avatar", author.avatar);
                row.put("nick", author.nick);
                row.put("typeName", e.type.typeName);
                row.put("isLimitTime", e.isLimitTime);
                row.put("missionTime", e.actionTime);
                row.put("actionTime", e.actionTime);
                rows.add(row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("actionList", slice(rows, page(r)));
        return data;
    }

    private Object detail(AppServer.Request r) throws AppServer.ApiError {
        Event e = event(r);
        String viewer = r.params.getOrDefault("uid", "");
        AppServer.User author = s.userByUid(String.valueOf(e.uid));
        Map<String, Object> desc = new LinkedHashMap<>();
        desc.put("uid", e.uid);
        desc.put("nick", author.nick);
        desc.put("avatar", author.avatar);
        desc.put("gender", author.gender);
        desc.put("title", e.title);
        desc.put("desc", e.desc);
        desc.put("haibao_list", e.haibao);
        desc.put("isLimitTime", e.isLimitTime);
        desc.put("actionTime", e.actionTime);
        desc.put("actionEndTime", e.actionEndTime);
        desc.put("address", e.address);
        desc.put("contactPhone", e.contactPhone);
        desc.put("contactName", e.contactName);
        desc.put("fee", e.fee);
        List<Map<String, Object>> more = new ArrayList<>();
        synchronized (this) {
            for (int i = events.size() - 1; i >= 0 && more.size() < 4; i--) {
                Event other = events.get(i);
                if (other != e && other.isPublic) {
                    more.add(row(other));
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (this) {
            data.put("hasBao", e.applicants.contains(Long.parseLong(viewer.isEmpty() ? "0" : viewer)) ? 1 : 0);
        }
        data.put("actionDesc", desc);
        data.put("moreActionList", more);
        return data;
    }

    private Object signUp(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        Event e = event(r);
        synchronized (this) {
            if (e.applicants.contains(user.uid)) {
                throw new AppServer.ApiError(1501, "您已报名该活动");
            }
            if (e.applicants.size() >= e.limit) {
                throw new AppServer.ApiError(1502, "报名人数已满");
            }
            if (e.fee > 0) {
                throw new AppServer.ApiError(1503, "该活动需支付后报名");
            }
            e.applicants.add(user.uid);
        }
        return null;
    }

    private Object applicants(AppServer.Request r) throws AppServer.ApiError {
        Event e = event(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (this) {
            for (Long uid : e.applicants) {
                AppServer.User u = s.userByUid(String.valueOf(uid));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", u.uid);
                row.put("avatar", u.avatar);
                row.put("nick", u.nick);
                row.put("gender", u.gender);
                rows.add(row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("baoList", slice(rows, page(r)));
        return data;
    }

    private Object addComment(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        Event e = event(r);
        String text = r.need("comment").trim();
        if (text.isEmpty()) {
            throw new AppServer.ApiError(400, "评论不能为空");
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("uid", user.uid);
        comment.put("comment", text);
        comment.put("createTime", now());
        synchronized (this) {
            e.comments.add(0, comment);
        }
        return null;
    }

    private Object comments(AppServer.Request r) throws AppServer.ApiError {
        Event e = event(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (this) {
            for (Map<String, Object> c : e.comments) {
                AppServer.User u = s.userByUid(String.valueOf(c.get("uid")));
                Map<String, Object> row = new LinkedHashMap<>(c);
                row.put("nick", u.nick);
                row.put("avatar", u.avatar);
                row.put("gender", u.gender);
                rows.add(row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("commentList", slice(rows, page(r)));
        return data;
    }
}
