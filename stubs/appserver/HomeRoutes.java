package appserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's home page: the banners of home.json, the category tabs (the room
 * tags of rooms.json), the open rooms paged by popularity (online members, most first) or by
 * category, and the gift ticker (the latest gifts sent on this server). No headline is ever
 * bought here, so the headline answer carries no data.
 */
final class HomeRoutes {
    /** home.json. */
    static final class Seed {
        List<Map<String, Object>> banners = new ArrayList<>();
        List<Map<String, Object>> hotBanners = new ArrayList<>();
        /** How many of the most popular rooms the hot page's header shows. */
        int hotRoomCount = 4;
        /** How many gifts the ticker shows. */
        int giftTickerSize = 10;
    }

    private final AppServer s;
    private final Seed seed;

    private HomeRoutes(AppServer s, Seed seed) {
        this.s = s;
        this.seed = seed;
    }

    static void add(AppServer s) {
        Seed seed;
        try {
            seed = s.readSeed("home.json", Seed.class);
        } catch (IOException e) {
            seed = new Seed();
        }
        HomeRoutes h = new HomeRoutes(s, seed);
        s.routes.put("GET /home/banner", r -> h.seed.banners);
        s.routes.put("GET /home/banner/hot", r -> h.seed.hotBanners);
        s.routes.put("GET /home/tabs", r -> h.tabs());
        s.routes.put("GET /home/hot", h::hot);
        s.routes.put("GET /home/tab/rooms", h::byTab);
        s.routes.put("POST /home/headlines", r -> null);
        s.routes.put("GET /home/gift/record", h::giftRecord);
    }

    private List<Map<String, Object>> tabs() {
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (Map<String, Object> tag : RoomRoutes.of(s).tags()) {
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("id", ((Number) tag.get("id")).intValue());
            tab.put("name", tag.get("name"));
            tabs.add(tab);
        }
        return tabs;
    }

    /** The open rooms with tag tagId (any when null), most online members first. */
    private List<Map<String, Object>> rooms(Integer tagId) {
        RoomRoutes rooms = RoomRoutes.of(s);
        Map<Integer, Object> tagNames = new LinkedHashMap<>();
        for (Map<String, Object> tag : rooms.tags()) {
            tagNames.put(((Number) tag.get("id")).intValue(), tag.get("name"));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (RoomRoutes.Room room : rooms.openRooms()) {
            if (tagId != null && room.tagId != tagId) {
                continue;
            }
            Map<String, Object> v = rooms.view(room);
            v.put("labelName", tagNames.get(room.tagId));
            v.put("roomHot", v.get("onlineNum"));
            v.put("itemType", 0);
            list.add(v);
        }
        list.sort((a, b) -> Integer.compare(((Number) b.get("onlineNum")).intValue(), ((Number) a.get("onlineNum")).intValue()));
        return list;
    }

    /** Page pageNum (from 1) of pageSize entries of the list. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, AppServer.Request r) {
        int pageNum = Math.max(1, Integer.parseInt(r.opt("pageNum") == null ? "1" : r.opt("pageNum")));
        int pageSize = Math.max(1, Integer.parseInt(r.opt("pageSize") == null ? "20" : r.opt("pageSize")));
        int from = Math.min(list.size(), (pageNum - 1) * pageSize);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    /** The home lists are public: the app asks with the uid alone (no ticket). */
    private Object hot(AppServer.Request r) {
        List<Map<String, Object>> all = rooms(null);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("listRoom", page(all, r));
        data.put("hotRooms", new ArrayList<>(all.subList(0, Math.min(all.size(), seed.hotRoomCount))));
        data.put("roomRecommTagList", new ArrayList<>());
        return data;
    }

    private Object byTab(AppServer.Request r) throws AppServer.ApiError {
        return page(rooms(Integer.parseInt(r.need("tagId"))), r);
    }

    private Object giftRecord(AppServer.Request r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("recordList", GiftRoutes.latestGifts(s, seed.giftTickerSize));
        return data;
    }
}
