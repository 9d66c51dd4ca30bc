/*
 * Adds profile, gift-wall, dress-up, hobby and best-friend routes to an AppServer, and must run
 * after GET /user/get and GET /label/list are registered, since it wraps the first and calls the
 * second. Pages are keyed by uid, and page() makes an empty one on first use. follow and fan
 * counts come from GiftRoutes' shared follow map, read under that map's lock, and the fan count
 * scans every list in it.
 */
package appserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's user pages: what GET /user/get adds for a profile page (signature,
 * region, hobby labels, album, video, follow and fan counts from the follows GiftRoutes keeps), the
 * gift wall (the gifts a user received), a user's dress-ups (headwear, cars), the hobby list and
 * best-friend cards. State is in memory per server; the seed users' pages and the dress-up catalogue
 * come from userpage.json, their video files from beside it (profile_video.mp4: one second of a solid
 * colour, made here).
 */
final class UserPageRoutes {
    /** userpage.json. */
    static final class Seed {
        Map<String, Page> pages = new LinkedHashMap<>();
        List<Dress> headwear = new ArrayList<>();
        List<Dress> cars = new ArrayList<>();
    }

    /** A user's page: signature, city, hobby names ("a,b"), album, video, dress-up ids held. */
    static final class Page {
        String userDesc = "";
        String region;
        String hobby = "";
        List<String> photos = new ArrayList<>();
        String video;
        int videoStatus;
        List<Integer> headwear = new ArrayList<>();
        List<Integer> cars = new ArrayList<>();
        List<Card> bestFriends = new ArrayList<>();
    }

    static final class Dress {
        int id;
        String name = "";
        String pic = "";
        int days;
    }

    static final class Card {
        long cardId;
        long friendUid;
        String friendTitle = "";
        int friendLevel = 1;
        int currentExp;
        int maxExp = 100;
        int companyLevel = 1;
        long companyTime;
        long createTime;
        int state;
    }

    private final AppServer s;
    private final Seed seed;
    private final Map<Long, Page> pages = new LinkedHashMap<>();

    private UserPageRoutes(AppServer s, Seed seed) {
        this.s = s;
        this.seed = seed;
        for (Map.Entry<String, Page> e : seed.pages.entrySet()) {
            pages.put(Long.parseLong(e.getKey()), e.getValue());
        }
    }

    static void add(AppServer s) {
        Seed seed;
        try {
            seed = s.readSeed("userpage.json", Seed.class);
            // The seed's videos lie beside it: stored as uploads are, so GET /file/{name} serves them.
            for (Page page : seed.pages.values()) {
                if (page.video != null && page.video.startsWith("/file/")) {
                    String name = page.video.substring("/file/".length());
                    s.files.put(name, java.nio.file.Files.readAllBytes(s.seedDir.resolve(name)));
                }
            }
        } catch (IOException e) {
            seed = new Seed();
        }
        UserPageRoutes u = new UserPageRoutes(s, seed);
        AppServer.Route profile = s.routes.get("GET /user/get");
        s.routes.put("GET /user/get", r -> u.profile(r, profile));
        s.routes.put("GET /user/giftwall/get", r -> GiftRoutes.giftWall(s, s.userByUid(r.need("queryUid")).uid));
        s.routes.put("GET /user/dressup/list", u::dressUps);
        s.routes.put("GET /user/hobby/list", r -> ((Map<?, ?>) s.routes.get("GET /label/list").answer(r)).get("hobbyList"));
        s.routes.put("GET /user/bestfriend/get", u::bestFriends);
        s.routes.put("POST /user/bestfriend/remove", r -> u.card(r, "remove"));
        s.routes.put("POST /user/bestfriend/state", r -> u.card(r, "state"));
        s.routes.put("POST /user/bestfriend/title", r -> u.card(r, "title"));
    }

    private synchronized Page page(long uid) {
        return pages.computeIfAbsent(uid, k -> new Page());
    }

    @SuppressWarnings("unchecked")
    private Object profile(AppServer.Request r, AppServer.Route base) throws AppServer.ApiError {
        Map<String, Object> v = (Map<String, Object>) base.answer(r);
        long uid = ((Number) v.get("uid")).longValue();
        Page page = page(uid);
        v.put("userDesc", page.userDesc);
        if (page.region != null) {
            v.put("region", page.region);
        }
        v.put("hobby", page.hobby);
        List<Map<String, Object>> photos = new ArrayList<>();
        for (int i = 0; i < page.photos.size(); i++) {
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("pid", i + 1);
            photo.put("photoUrl", url(page.photos.get(i)));
            photos.add(photo);
        }
        v.put("privatePhoto", photos);
        List<Map<String, Object>> videos = new ArrayList<>();
        if (page.video != null) {
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("videoUrl", url(page.video));
            video.put("status", page.videoStatus);
            videos.add(video);
        }
        v.put("video", videos);
        Map<Long, List<Long>> follows = GiftRoutes.follows(s);
        int fans = 0;
        List<Long> mine;
        synchronized (follows) {
            mine = follows.get(uid);
            for (List<Long> list : follows.values()) {
                if (list.contains(uid)) {
                    fans++;
                }
            }
        }
        v.put("followNum", mine == null ? 0 : mine.size());
        v.put("fansNum", fans);
        return v;
    }

    /** type 0 headwear, 1 cars: the ones queryUid holds. */
    private Object dressUps(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.userByUid(r.need("queryUid"));
        boolean cars = "1".equals(r.need("type"));
        Page page = page(user.uid);
        List<Dress> catalogue = cars ? seed.cars : seed.headwear;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : cars ? page.cars : page.headwear) {
            for (Dress dress : catalogue) {
                if (dress.id == id) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("id", dress.id);
                    v.put("name", dress.name);
                    v.put("pic", url(dress.pic));
                    v.put("days", dress.days);
                    list.add(v);
                }
            }
        }
        return list;
    }

    private Object bestFriends(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        Map<String, Object> v = new LinkedHashMap<>();
        List<Map<String, Object>> friends = new ArrayList<>();
        synchronized (this) {
            for (Card card : page(user.uid).bestFriends) {
                friends.add(cardView(card));
            }
        }
        v.put("friends", friends);
        return v;
    }

    /** Removes a card, sets its state, or retitles it (title needs companion level 2). */
    private synchronized Object card(AppServer.Request r, String action) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        long friendUid = Long.parseLong(r.need("friendUid"));
        List<Card> cards = page(user.uid).bestFriends;
        for (Card card : cards) {
            if (card.friendUid != friendUid) {
                continue;
            }
            if ("remove".equals(action)) {
                cards.remove(card);
            } else if ("state".equals(action)) {
                card.state = card.state == 0 ? 1 : 0;
            } else {
                if (card.companyLevel < 2) {
                    throw new AppServer.ApiError(1601, "亲密等级达到两级才可以编辑哦~");
                }
                card.friendTitle = r.need("title");
            }
            return bestFriends(r);
        }
        throw new AppServer.ApiError(404, "不是挚友");
    }

    private Map<String, Object> cardView(Card card) throws AppServer.ApiError {
        AppServer.User friend = s.userByUid(String.valueOf(card.friendUid));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("cardId", card.cardId);
        v.put("avatar", s.view(friend).get("avatar"));
        v.put("name", friend.nick);
        v.put("friendTitle", card.friendTitle);
        v.put("friendLevel", card.friendLevel);
        v.put("currentExp", card.currentExp);
        v.put("maxExp", card.maxExp);
        v.put("companyLevel", card.companyLevel);
        v.put("companyTime", card.companyTime);
        v.put("createTime", card.createTime);
        return v;
    }

    private String url(String path) {
        return path != null && path.startsWith("/") ? s.baseUrl() + path : path;
    }
}
