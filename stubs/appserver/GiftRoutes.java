/*
 * Keeps one server's gift and wallet state in memory and answers the gift, follow, face,
 * configuration and finger-guessing routes that add registers. A send, except a whole-backpack
 * send, which takes no coins, charges the sender goldPrice × giftNum × number of targets. It
 * credits each receiver diamonds worth the gift that receiver got, and appends a Bill. That bill
 * list feeds the contribution ranking, gift wall, ornaments, latest-gift ticker and received-gift
 * bills. The diamond map, the follow map and the instance are published in weak maps keyed by the
 * server, so other route classes find them only after add has run for that server.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.friend.FriendService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for the app server's gifts and wallet: the gift list (with what each user holds in his
 * backpack), sending gifts in a room (takes the sender's coins, gives the receivers diamonds of the
 * same value, and charm in the room; every party room's members are told of it, for the gift notice marquee),
 * the wallet, following users (two following each other are friends: the IM stand-in is told), faces, the client configuration and sensitive words, a room's contribution list,
 * the ornaments its magic gifts left (its public info) and a user's received-gift bills. State is kept in memory per server;
 * gifts, backpacks, faces, configuration and words come from gifts.json.
 */
final class GiftRoutes {
    /** gifts.json. */
    static final class Seed {
        List<Gift> gifts = new ArrayList<>();
        /** Gift ids a lucky gift may turn into. */
        List<Integer> luckyPool = new ArrayList<>();
        /** uid -> giftId -> count held in the backpack. */
        Map<String, Map<String, Integer>> purse = new LinkedHashMap<>();
        List<Face> faces = new ArrayList<>();
        JsonObject config = new JsonObject();
        List<String> sensitiveWords = new ArrayList<>();
    }

    static final class Gift {
        int giftId;
        String giftName = "";
        String giftUrl = "";
        int goldPrice;
        /** 999 lucky gift, 6 friend gift. */
        int giftType;
        boolean hasEffect;
        boolean magicGift;
        String vggUrl = "";
    }

    static final class Face {
        int id;
        String name = "";
        String icon = "";
        List<String> pics = new ArrayList<>();
        int resultCount = 1;
        boolean playTogether;
    }

    /** One gift a user received. */
    private static final class Bill {
        long from;
        long to;
        long roomUid;
        Gift gift;
        int num;
        double value;
        long time;
    }

    /** A finger-guessing game: uid staked num of gift with hand choose (1 rock, 2 scissors, 3 paper). */
    private static final class Finger {
        long id;
        long uid;
        int choose;
        Gift gift;
        int num;
        boolean done;
    }

    static final int SEND_ROOM = 1;
    static final int SEND_MULTI = 2;
    static final int SEND_LUCKY = 3;
    static final int SEND_FRIEND = 4;
    static final int SEND_PURSE_ALL = 5;
    static final int NOT_ENOUGH_GOLD = 2103;

    private final AppServer s;
    private final Seed seed;
    private final Map<Long, Map<Integer, Integer>> purses = new LinkedHashMap<>();
    private final Map<Long, Double> diamonds = new LinkedHashMap<>();
    private final Map<Long, List<Long>> follows = new LinkedHashMap<>();
    private final List<Bill> bills = new ArrayList<>();
    private final Map<Long, Finger> fingers = new LinkedHashMap<>();

    private static final Map<AppServer, Map<Long, Double>> DIAMONDS = new java.util.WeakHashMap<>();

    /** uid -> diamonds held on this server (WalletRoutes exchanges and withdraws them). */
    static Map<Long, Double> diamonds(AppServer s) {
        return DIAMONDS.get(s);
    }

    private static final Map<AppServer, Map<Long, List<Long>>> FOLLOWS = new java.util.WeakHashMap<>();

    /** uid -> the uids that user follows, on this server. */
    static Map<Long, List<Long>> follows(AppServer s) {
        return FOLLOWS.get(s);
    }

    private static final Map<AppServer, GiftRoutes> WALLS = new java.util.WeakHashMap<>();

    /** The last n gifts sent on this server, newest first: who to whom, which gift, how many (HomeRoutes' gift ticker). */
    static List<Map<String, Object>> latestGifts(AppServer s, int n) {
        GiftRoutes g = WALLS.get(s);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (g) {
            for (int i = g.bills.size() - 1; i >= 0 && list.size() < n; i--) {
                Bill bill = g.bills.get(i);
                AppServer.User from = s.users.get(bill.from);
                AppServer.User to = s.users.get(bill.to);
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("srcNick", from == null ? "" : from.nick);
                v.put("targetNick", to == null ? "" : to.nick);
                v.put("giftName", bill.gift.giftName);
                v.put("giftPict", g.url(bill.gift.giftUrl));
                v.put("giftNum", bill.num);
                list.add(v);
            }
        }
        return list;
    }

    /** The gifts uid has received on this server: one entry a gift with its count, most received first (UserPageRoutes). */
    static List<Map<String, Object>> giftWall(AppServer s, long uid) {
        GiftRoutes g = WALLS.get(s);
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        Map<Integer, Gift> gifts = new LinkedHashMap<>();
        synchronized (g) {
            for (Bill bill : g.bills) {
                if (bill.to == uid) {
                    counts.merge(bill.gift.giftId, bill.num, Integer::sum);
                    gifts.put(bill.gift.giftId, bill.gift);
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            Gift gift = gifts.get(e.getKey());
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("giftId", gift.giftId);
            v.put("giftName", gift.giftName);
            v.put("picUrl", g.url(gift.giftUrl));
            v.put("reciveCount", e.getValue());
            list.add(v);
        }
        list.sort((x, y) -> (Integer) y.get("reciveCount") - (Integer) x.get("reciveCount"));
        return list;
    }

    private GiftRoutes(AppServer s, Seed seed) {
        this.s = s;
        this.seed = seed;
        for (Map.Entry<String, Map<String, Integer>> e : seed.purse.entrySet()) {
            Map<Integer, Integer> purse = new LinkedHashMap<>();
            for (Map.Entry<String, Integer> g : e.getValue().entrySet()) {
                purse.put(Integer.parseInt(g.getKey()), g.getValue());
            }
            purses.put(Long.parseLong(e.getKey()), purse);
        }
    }

    static void add(AppServer s) {
        Seed seed;
        try {
            seed = s.readSeed("gifts.json", Seed.class);
        } catch (IOException e) {
            seed = new Seed();
        }
        GiftRoutes g = new GiftRoutes(s, seed);
        DIAMONDS.put(s, g.diamonds);
        FOLLOWS.put(s, g.follows);
        WALLS.put(s, g);
        s.routes.put("GET /wallet/info", g::wallet);
        s.routes.put("GET /gift/list", g::giftList);
        s.routes.put("POST /gift/send", g::send);
        s.routes.put("POST /fans/like", g::like);
        s.routes.put("GET /fans/islike", g::isLike);
        s.routes.put("GET /face/list", r -> g.faces());
        s.routes.put("GET /client/configure", r -> g.seed.config);
        s.routes.put("GET /sensitive/word", r -> g.sensitiveWords());
        s.routes.put("GET /room/contribution/list", g::contribution);
        s.routes.put("GET /room/public/info", g::publicInfo);
        s.routes.put("GET /bills/diamond", g::diamondBills);
        s.routes.put("POST /room/finger/start", g::startFinger);
        s.routes.put("POST /room/finger/pk", g::pkFinger);
    }

    private synchronized Object wallet(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uid", user.uid);
        v.put("goldNum", user.gold);
        v.put("diamondNum", diamondsOf(user.uid));
        v.put("fairyStickNum", GameRoutes.wands(s, user.uid));
        return v;
    }

    private synchronized Object giftList(AppServer.Request r) {
        long uid = r.opt("uid") == null ? 0 : Long.parseLong(r.opt("uid"));
        Map<Integer, Integer> purse = purses.get(uid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Gift gift : seed.gifts) {
            Map<String, Object> v = giftView(gift);
            Integer held = purse == null ? null : purse.get(gift.giftId);
            v.put("userGiftPurseNum", held == null ? 0 : held);
            list.add(v);
        }
        return list;
    }

    /**
     * Sends giftNum of giftId to each of targetUids (comma separated) in room roomUid. type:
     * 1 room gift, 2 multi gift, 3 lucky gift (each target gets a random gift of the lucky pool),
     * 4 friend gift (one target), 5 the sender's whole backpack to one target (no coins).
     */
    private synchronized Object send(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        int type = intOf(r.need("type"));
        List<AppServer.User> targets = new ArrayList<>();
        for (String uid : r.need("targetUids").split(",")) {
            if (!uid.trim().isEmpty()) {
                targets.add(s.userByUid(uid.trim()));
            }
        }
        if (targets.isEmpty()) {
            throw new AppServer.ApiError(400, "请选择送礼对象");
        }
        if ((type == SEND_FRIEND || type == SEND_PURSE_ALL) && targets.size() != 1) {
            throw new AppServer.ApiError(400, "只能送给一个人");
        }
        long roomUid = r.opt("roomUid") == null ? 0 : Long.parseLong(r.opt("roomUid"));
        List<Map<String, Object>> targetGifts = new ArrayList<>();
        Gift gift = null;
        int giftNum = 0;
        if (type == SEND_PURSE_ALL) {
            Map<Integer, Integer> purse = purses.get(user.uid);
            if (purse == null || purse.isEmpty()) {
                throw new AppServer.ApiError(400, "背包里没有礼物");
            }
            for (Map.Entry<Integer, Integer> e : new ArrayList<>(purse.entrySet())) {
                Gift held = gift(e.getKey());
                receive(user, targets.get(0), roomUid, held, e.getValue(), held.goldPrice * (double) e.getValue());
                targetGifts.add(targetGift(targets.get(0), held, e.getValue()));
            }
            purse.clear();
        } else {
            gift = gift(intOf(r.need("giftId")));
            giftNum = intOf(r.need("giftNum"));
            if (giftNum <= 0) {
                throw new AppServer.ApiError(400, "礼物数量不正确");
            }
            pay(user, (double) gift.goldPrice * giftNum * targets.size());
            for (AppServer.User target : targets) {
                Gift got = gift;
                if (type == SEND_LUCKY && !seed.luckyPool.isEmpty()) {
                    got = gift(seed.luckyPool.get(s.random.nextInt(seed.luckyPool.size())));
                }
                receive(user, target, roomUid, got, giftNum, (double) got.goldPrice * giftNum);
                targetGifts.add(targetGift(target, got, giftNum));
            }
        }
        Map<String, Object> sender = s.view(user);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uid", user.uid);
        v.put("nick", user.nick);
        v.put("avatar", sender.get("avatar"));
        v.put("giftId", gift == null ? 0 : gift.giftId);
        v.put("giftNum", giftNum);
        v.put("roomUid", roomUid);
        List<Long> uids = new ArrayList<>();
        List<Object> nicks = new ArrayList<>();
        List<Object> avatars = new ArrayList<>();
        for (AppServer.User target : targets) {
            uids.add(target.uid);
            nicks.add(target.nick);
            avatars.add(s.view(target).get("avatar"));
        }
        v.put("targetUids", uids);
        v.put("targetNicks", nicks);
        v.put("targetAvatars", avatars);
        v.put("targetGifts", targetGifts);
        v.put("goldNum", user.gold);
        if (gift != null) {
            notice(user, targets, roomUid, gift, giftNum);
        }
        return v;
    }

    /** Tells the members of every party room of a gift sent in an open room (custom message 30/1, RoomNoticeSendGiftAttachment). */
    private void notice(AppServer.User user, List<AppServer.User> targets, long roomUid, Gift gift, int giftNum) {
        RoomRoutes rooms = RoomRoutes.of(s);
        RoomRoutes.Room from;
        try {
            from = rooms.openRoomOf(roomUid);
        } catch (AppServer.ApiError e) {
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("title", from.title);
        info.addProperty("sendNick", user.nick);
        List<String> nicks = new ArrayList<>();
        JsonArray uids = new JsonArray();
        for (AppServer.User target : targets) {
            nicks.add(target.nick);
            uids.add(target.uid);
        }
        info.addProperty("receiveNick", String.join(",", nicks));
        info.add("receiveUid", uids);
        info.addProperty("giftName", gift.giftName);
        info.addProperty("count", giftNum);
        double value = (double) gift.goldPrice * giftNum * targets.size();
        info.addProperty("bgStyleId", value >= 5200 ? 3 : value >= 520 ? 2 : 1);
        info.addProperty("roomUid", roomUid);
        JsonObject data = new JsonObject();
        data.add("roomNoticeInfo", info);
        JsonObject custom = new JsonObject();
        custom.addProperty("first", 30);
        custom.addProperty("second", 1);
        custom.add("data", data);
        for (RoomRoutes.Room room : rooms.openRooms()) {
            rooms.socket.noticeCustom(room.roomId, user.uid, custom);
        }
    }

    private void receive(AppServer.User from, AppServer.User to, long roomUid, Gift gift, int num, double value) {
        diamonds.put(to.uid, diamondsOf(to.uid) + value);
        AnchorCenterRoutes.credit(s, to.uid, AnchorCenterRoutes.GIFT, value);
        Bill bill = new Bill();
        bill.from = from.uid;
        bill.to = to.uid;
        bill.roomUid = roomUid;
        bill.gift = gift;
        bill.num = num;
        bill.value = value;
        bill.time = System.currentTimeMillis();
        bills.add(bill);
        RoomRoutes rooms = RoomRoutes.of(s);
        if (roomUid > 0 && rooms != null) {
            try {
                RoomRoutes.Room room = rooms.openRoomOf(roomUid);
                rooms.addCharm(room.roomId, to.uid, (long) value);
                PartyRoutes.gift(s, room, from, to, (long) value);
            } catch (AppServer.ApiError e) {
                // Not sent in an open room: no charm.
            }
        }
    }

    private Map<String, Object> targetGift(AppServer.User target, Gift gift, int num) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("targetUid", target.uid);
        v.put("giftId", gift.giftId);
        v.put("giftName", gift.giftName);
        v.put("giftNum", num);
        v.put("goldPrice", gift.goldPrice);
        return v;
    }

    /** type 1 follows likedUid, 2 stops following. */
    private synchronized Object like(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        AppServer.User liked = s.userByUid(r.need("likedUid"));
        List<Long> list = follows.computeIfAbsent(user.uid, k -> new ArrayList<>());
        if ("2".equals(r.need("type"))) {
            list.remove(liked.uid);
        } else if (!list.contains(liked.uid)) {
            list.add(liked.uid);
        }
        // following each other makes them friends, on the IM server too
        List<Long> back = follows.get(liked.uid);
        FriendService.setFriends(String.valueOf(user.uid), String.valueOf(liked.uid),
                list.contains(liked.uid) && back != null && back.contains(user.uid));
        return null;
    }

    private synchronized Object isLike(AppServer.Request r) throws AppServer.ApiError {
        List<Long> list = follows.get(Long.parseLong(r.need("uid")));
        return list != null && list.contains(Long.parseLong(r.need("isLikeUid")));
    }

    private List<Map<String, Object>> faces() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Face face : seed.faces) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", face.id);
            v.put("name", face.name);
            v.put("icon", url(face.icon));
            List<String> pics = new ArrayList<>();
            for (String pic : face.pics) {
                pics.add(url(pic));
            }
            v.put("pics", pics);
            v.put("resultCount", face.resultCount);
            v.put("playTogether", face.playTogether);
            list.add(v);
        }
        return list;
    }

    /** A regular expression that matches any text holding one of the words. */
    private String sensitiveWords() {
        if (seed.sensitiveWords.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("(?s).*(");
        for (int i = 0; i < seed.sensitiveWords.size(); i++) {
            sb.append(i == 0 ? "" : "|").append(Pattern.quote(seed.sensitiveWords.get(i)));
        }
        return sb.append(").*").toString();
    }

    /** Who gave most in room roomUid, highest first: uid, nick, avatar, sumGold. */
    private synchronized Object contribution(AppServer.Request r) throws AppServer.ApiError {
        long roomUid = Long.parseLong(r.need("roomUid"));
        Map<Long, Double> sums = new LinkedHashMap<>();
        for (Bill bill : bills) {
            if (bill.roomUid == roomUid) {
                sums.put(bill.from, sums.getOrDefault(bill.from, 0d) + bill.value);
            }
        }
        List<Map.Entry<Long, Double>> entries = new ArrayList<>(sums.entrySet());
        entries.sort(Collections.reverseOrder(Map.Entry.comparingByValue()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Double> e : entries) {
            AppServer.User user = s.users.get(e.getKey());
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("uid", user.uid);
            v.put("nick", user.nick);
            v.put("avatar", s.view(user).get("avatar"));
            v.put("sumGold", e.getValue());
            list.add(v);
        }
        return list;
    }

    /** What the seats of room roomId wear: each user's last magic gift received there leaves its picture as his ornament. */
    private synchronized Object publicInfo(AppServer.Request r) throws AppServer.ApiError {
        RoomRoutes.Room room = RoomRoutes.of(s).roomById(Long.parseLong(r.need("roomId")));
        Map<Long, String> ornaments = new LinkedHashMap<>();
        for (Bill bill : bills) {
            if (bill.roomUid == room.uid && bill.gift.magicGift) {
                ornaments.put(bill.to, url(bill.gift.giftUrl));
            }
        }
        List<Map<String, Object>> magic = new ArrayList<>();
        for (Map.Entry<Long, String> e : ornaments.entrySet()) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("uid", e.getKey());
            v.put("ornUrl", e.getValue());
            magic.add(v);
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("magicGiftInfos", magic);
        v.put("microFloatBeanList", new ArrayList<>());
        return v;
    }

    /** The gifts the signed-in user received, newest first. */
    private synchronized Object diamondBills(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = bills.size() - 1; i >= 0; i--) {
            Bill bill = bills.get(i);
            if (bill.to != user.uid) {
                continue;
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("giftName", bill.gift.giftName);
            v.put("giftNum", bill.num);
            v.put("nick", s.users.get(bill.from).nick);
            v.put("diamondNum", bill.value);
            v.put("createTime", bill.time);
            list.add(v);
        }
        return list;
    }

    /** Stakes the gift's coins and opens a game. */
    private synchronized Object startFinger(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        Finger game = new Finger();
        game.choose = hand(r.need("choose"));
        game.gift = gift(intOf(r.need("giftId")));
        game.num = intOf(r.need("giftNum"));
        if (game.num <= 0) {
            throw new AppServer.ApiError(400, "礼物数量不正确");
        }
        pay(user, (double) game.gift.goldPrice * game.num);
        game.id = fingers.size() + 1;
        game.uid = user.uid;
        fingers.put(game.id, game);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("recordId", game.id);
        v.put("uid", user.uid);
        v.put("nick", user.nick);
        v.put("avatar", s.view(user).get("avatar"));
        v.put("giftId", game.gift.giftId);
        v.put("giftName", game.gift.giftName);
        v.put("giftUrl", url(game.gift.giftUrl));
        v.put("giftNum", game.num);
        return v;
    }

    /** Takes a game up with the same stake; the winner gets both stakes, a draw returns them. */
    private synchronized Object pkFinger(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        Finger game = fingers.get(Long.parseLong(r.need("recordId")));
        if (game == null || game.done) {
            throw new AppServer.ApiError(404, "该猜拳已结束");
        }
        if (game.uid == user.uid) {
            throw new AppServer.ApiError(400, "不能和自己猜拳");
        }
        int choose = hand(r.need("choose"));
        double stake = (double) game.gift.goldPrice * game.num;
        pay(user, stake);
        game.done = true;
        AppServer.User starter = s.users.get(game.uid);
        // 1 beats 2, 2 beats 3, 3 beats 1.
        int result = choose == game.choose ? 0 : (game.choose % 3 + 1 == choose ? 1 : 2);
        if (result == 0) {
            starter.gold += stake;
            user.gold += stake;
        } else {
            (result == 1 ? starter : user).gold += 2 * stake;
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("nick", starter.nick);
        v.put("avatar", s.view(starter).get("avatar"));
        v.put("opponentNick", user.nick);
        v.put("opponentAvatar", s.view(user).get("avatar"));
        v.put("fingerGuessing", game.choose);
        v.put("opponentFingerGuessing", choose);
        v.put("result", result);
        v.put("giftName", game.gift.giftName);
        v.put("giftUrl", url(game.gift.giftUrl));
        v.put("giftNum", game.num);
        return v;
    }

    private static int hand(String value) throws AppServer.ApiError {
        int hand = intOf(value);
        if (hand < 1 || hand > 3) {
            throw new AppServer.ApiError(400, "请选择出拳");
        }
        return hand;
    }

    private static void pay(AppServer.User user, double cost) throws AppServer.ApiError {
        if (user.gold < cost) {
            throw new AppServer.ApiError(NOT_ENOUGH_GOLD, "金币不足，请充值");
        }
        user.gold -= cost;
    }

    private double diamondsOf(long uid) {
        Double n = diamonds.get(uid);
        return n == null ? 0 : n;
    }

    private Gift gift(int giftId) throws AppServer.ApiError {
        for (Gift gift : seed.gifts) {
            if (gift.giftId == giftId) {
                return gift;
            }
        }
        throw new AppServer.ApiError(404, "礼物不存在");
    }

    private Map<String, Object> giftView(Gift gift) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("giftId", gift.giftId);
        v.put("giftName", gift.giftName);
        v.put("giftUrl", url(gift.giftUrl));
        v.put("goldPrice", gift.goldPrice);
        v.put("giftType", gift.giftType);
        v.put("hasEffect", gift.hasEffect);
        v.put("magicGift", gift.magicGift);
        v.put("vggUrl", url(gift.vggUrl));
        return v;
    }

    private String url(String path) {
        return path != null && path.startsWith("/") ? s.baseUrl() + path : path;
    }

    private static int intOf(String value) throws AppServer.ApiError {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(400, "参数错误");
        }
    }
}
