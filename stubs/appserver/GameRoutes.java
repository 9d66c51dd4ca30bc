// Stand-in for the app server's room games (red packets, carrot lottery, lucky heart, small games), which can't be had.
package appserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the app server's room games: red packets (send, list, grab, detail, a user's own
 * grab, the envelope record), the carrot lottery (magic wands, draw), the lucky heart and the room's
 * small games (H5 pages). State is kept in memory per server; prize pools, prices, starting wands and
 * the small games come from games.json.
 */
final class GameRoutes {
    /** games.json: prices, pools and the wands each seeded user starts with. */
    static final class Seed {
        double feeRate = 0.02;
        int minFee = 2;
        int heartPrice = 20;
        Map<String, Integer> wands = new LinkedHashMap<>();
        List<Prize> carrotPrizes = new ArrayList<>();
        List<Prize> heartPrizes = new ArrayList<>();
        /** The room's small games: name and H5 page url. */
        List<Map<String, Object>> smallGames = new ArrayList<>();
    }

    static final class Prize {
        int giftId;
        String giftName = "";
        String picUrl = "";
        int goldPrice;
        int weight = 1;
    }

    /** A red packet and the shares still to grab. */
    private static final class Packet {
        int id;
        long uid;
        long roomId;
        int type;
        int hariType;
        int count;
        int total;
        String remarks;
        final List<Integer> shares = new ArrayList<>();
        final Map<Long, Integer> grabs = new LinkedHashMap<>();
    }

    private static final Map<AppServer, GameRoutes> STATES = new WeakHashMap<>();

    private final AppServer s;
    private final Seed seed;
    private final Map<Integer, Packet> packets = new LinkedHashMap<>();
    private final Map<Long, Integer> wands = new LinkedHashMap<>();
    private final Map<Long, Integer> heartValues = new LinkedHashMap<>();
    private int carrotEnergy;
    private int nextPacketId = 1;

    private GameRoutes(AppServer s, Seed seed) {
        this.s = s;
        this.seed = seed;
        for (Map.Entry<String, Integer> e : seed.wands.entrySet()) {
            wands.put(Long.parseLong(e.getKey()), e.getValue());
        }
    }

    /** The magic wands (fairyStickNum) a user holds, for the wallet reply. */
    static synchronized int wands(AppServer s, long uid) {
        GameRoutes games = STATES.get(s);
        if (games == null) {
            return 0;
        }
        Integer n = games.wands.get(uid);
        return n == null ? 0 : n;
    }

    static void add(AppServer s) {
        Seed seed;
        try {
            seed = s.readSeed("games.json", Seed.class);
        } catch (IOException e) {
            seed = new Seed();
        }
        GameRoutes games = new GameRoutes(s, seed);
        synchronized (GameRoutes.class) {
            STATES.put(s, games);
        }
        s.routes.put("POST /redpacket/send", games::sendPacket);
        s.routes.put("GET /redpacket/list", games::listPackets);
        s.routes.put("POST /redpacket/rob", games::robPacket);
        s.routes.put("GET /redpacket/detail", r -> games.packetDetail(games.packet(r.need("redId"))));
        s.routes.put("GET /redpacket/mine", r -> {
            Packet p = games.packet(r.need("redId"));
            AppServer.User user = s.userByUid(r.need("uid"));
            Integer got = p.grabs.get(user.uid);
            return got == null ? null : games.grabView(p, user, got);
        });
        s.routes.put("GET /redenvelope/detail", r -> games.envelopeRecord(games.packet(r.need("packetId"))));
        s.routes.put("GET /lottery/draw", games::drawCarrot);
        s.routes.put("POST /lottery/draw", games::drawCarrot);
        s.routes.put("GET /heart/value", r -> {
            AppServer.User owner = s.userByUid(r.need("roomUid"));
            return games.heartView(owner.uid);
        });
        s.routes.put("POST /heart/draw", games::drawHeart);
        s.routes.put("GET /room/game/list", r -> {
            s.signedIn(r);
            RoomRoutes.of(s).roomById(Long.parseLong(r.need("roomId")));
            return games.seed.smallGames;
        });
    }

    // ---------- red packets ----------

    private Object sendPacket(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.userByUid(r.need("uid"));
        int amount = positive(r.need("amount"), "请输入总金额");
        int count = positive(r.need("number"), "请输入红包个数");
        int type = intOf(r.opt("type"), 1);
        int total = type == 1 ? amount : amount * count;
        if (count > total) {
            throw new AppServer.ApiError(2101, "红包个数不能超过金币数");
        }
        if (count > 200) {
            throw new AppServer.ApiError(2102, "红包个数最多200个");
        }
        int fee = (int) Math.max(seed.minFee, Math.ceil(total * seed.feeRate));
        if (user.gold < total + fee) {
            throw new AppServer.ApiError(2103, "金币余额不足");
        }
        user.gold -= total + fee;
        Packet p = new Packet();
        p.id = nextPacketId++;
        p.uid = user.uid;
        p.roomId = Long.parseLong(r.need("roomId"));
        p.type = type;
        p.hariType = intOf(r.opt("hariType"), 0);
        p.count = count;
        p.total = total;
        p.remarks = r.opt("remarks") == null ? "" : r.opt("remarks");
        if (type == 1) {
            // Each share gets at least one coin; the rest is dealt out at random.
            int[] parts = new int[count];
            for (int i = 0; i < count; i++) {
                parts[i] = 1;
            }
            for (int left = total - count; left > 0; left--) {
                parts[s.random.nextInt(count)]++;
            }
            for (int part : parts) {
                p.shares.add(part);
            }
        } else {
            for (int i = 0; i < count; i++) {
                p.shares.add(amount);
            }
        }
        packets.put(p.id, p);
        announce(p, user);
        return packetView(p);
    }

    /** Tells the packet's room (socket message, kind 66) that a red packet is there to grab. */
    private void announce(Packet p, AppServer.User sender) {
        RoomRoutes rooms = RoomRoutes.of(s);
        if (rooms == null) {
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("first", 66);
        json.addProperty("second", 1);
        json.addProperty("redId", String.valueOf(p.id));
        json.addProperty("roomId", p.roomId);
        json.addProperty("hariType", p.hariType);
        json.addProperty("totalAmount", p.total);
        json.addProperty("remarks", p.remarks);
        json.addProperty("nick", sender.nick);
        json.addProperty("avatar", url(sender.avatar));
        JsonObject custom = new JsonObject();
        custom.addProperty("cls", "com.pelridor.xchat_core.im.custom.bean.RoomMYRedPackAttachment");
        custom.add("json", json);
        JsonObject member = new JsonObject();
        member.addProperty("account", String.valueOf(sender.uid));
        member.addProperty("nick", sender.nick);
        member.addProperty("avatar", url(sender.avatar));
        member.addProperty("gender", sender.gender);
        JsonObject message = new JsonObject();
        message.addProperty("route", "sendMessageReport");
        message.addProperty("room_id", String.valueOf(p.roomId));
        message.addProperty("time", System.currentTimeMillis());
        message.add("member", member);
        message.add("custom", custom);
        rooms.socket.notice(p.roomId, "sendMessageReport", message);
    }

    private Object listPackets(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.userByUid(r.need("uid"));
        long roomId = Long.parseLong(r.need("roomId"));
        List<Object> list = new ArrayList<>();
        for (Packet p : packets.values()) {
            boolean here = p.roomId == roomId || p.hariType == 1;
            if (here && !p.shares.isEmpty() && !p.grabs.containsKey(user.uid)) {
                list.add(packetView(p));
            }
        }
        Collections.reverse(list);
        return list;
    }

    private Object robPacket(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.userByUid(r.need("uid"));
        Packet p = packet(r.need("redId"));
        Integer earlier = p.grabs.get(user.uid);
        if (earlier != null) {
            return grabView(p, user, earlier);
        }
        if (p.shares.isEmpty()) {
            throw new AppServer.ApiError(2105, "红包已被抢完");
        }
        int share = p.shares.remove(0);
        p.grabs.put(user.uid, share);
        user.gold += share;
        return grabView(p, user, share);
    }

    private Packet packet(String id) throws AppServer.ApiError {
        Packet p;
        try {
            p = packets.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            p = null;
        }
        if (p == null) {
            throw new AppServer.ApiError(404, "红包不存在");
        }
        return p;
    }

    /** The packet as listed: number is its count of shares. */
    private Map<String, Object> packetView(Packet p) {
        AppServer.User sender = s.users.get(p.uid);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("redId", String.valueOf(p.id));
        v.put("uid", p.uid);
        v.put("roomId", p.roomId);
        v.put("type", p.type);
        v.put("hariType", p.hariType);
        v.put("number", p.count);
        v.put("totalAmount", p.total);
        v.put("remarks", p.remarks);
        v.put("nick", sender == null ? "" : sender.nick);
        v.put("avatar", sender == null ? "" : url(sender.avatar));
        return v;
    }

    /** One user's grab of the packet: number is the coins that user got. */
    private Map<String, Object> grabView(Packet p, AppServer.User user, int coins) {
        Map<String, Object> v = packetView(p);
        v.put("number", coins);
        v.put("grabUid", user.uid);
        v.put("grabNick", user.nick);
        return v;
    }

    private Object packetDetail(Packet p) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("packetDTO", packetView(p));
        List<Object> grabs = new ArrayList<>();
        for (Map.Entry<Long, Integer> g : p.grabs.entrySet()) {
            AppServer.User u = s.users.get(g.getKey());
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("redId", String.valueOf(p.id));
            item.put("uid", g.getKey());
            item.put("nick", u == null ? "" : u.nick);
            item.put("avatar", u == null ? "" : url(u.avatar));
            item.put("number", g.getValue());
            grabs.add(item);
        }
        v.put("redPacketDTOList", grabs);
        return v;
    }

    private Object envelopeRecord(Packet p) {
        AppServer.User sender = s.users.get(p.uid);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("sendNickName", sender == null ? "" : sender.nick);
        v.put("sendAvatar", sender == null ? "" : url(sender.avatar));
        v.put("packetMoney", p.total);
        v.put("packetNum", p.count);
        v.put("recvPacketNum", p.grabs.size());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, Integer> g : p.grabs.entrySet()) {
            AppServer.User u = s.users.get(g.getKey());
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", g.getKey());
            item.put("nick", u == null ? "" : u.nick);
            item.put("avatar", u == null ? "" : url(u.avatar));
            item.put("money", g.getValue());
            list.add(item);
        }
        v.put("receiveList", list);
        return v;
    }

    // ---------- carrot lottery ----------

    /** type 1 draws once, 2 ten times, 4 fifty times, 6 the given count; each draw takes one wand. */
    private Object drawCarrot(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.userByUid(r.need("uid"));
        int type = intOf(r.need("type"), 1);
        int times;
        switch (type) {
            case 1: times = 1; break;
            case 2: times = 10; break;
            case 4: times = 50; break;
            case 6: times = positive(r.need("count"), "请输入自定义次数"); break;
            default: throw new AppServer.ApiError(400, "抽奖类型错误");
        }
        int held = wands(s, user.uid);
        if (held < times) {
            throw new AppServer.ApiError(2104, "魔法棒不足，请先购买");
        }
        if (seed.carrotPrizes.isEmpty()) {
            throw new AppServer.ApiError(500, "奖池为空");
        }
        wands.put(user.uid, held - times);
        carrotEnergy = Math.min(100, carrotEnergy + times);
        Map<Integer, Map<String, Object>> won = new LinkedHashMap<>();
        for (int i = 0; i < times; i++) {
            Prize prize = pick(seed.carrotPrizes);
            Map<String, Object> item = won.get(prize.giftId);
            if (item == null) {
                item = prizeView(prize);
                item.put("giftNum", 0);
                won.put(prize.giftId, item);
            }
            item.put("giftNum", (Integer) item.get("giftNum") + 1);
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> item : won.values()) {
            item.put("rate", String.valueOf(carrotEnergy));
            list.add(item);
        }
        return list;
    }

    // ---------- lucky heart ----------

    private Map<String, Object> heartView(long roomUid) {
        Map<String, Object> v = new LinkedHashMap<>();
        Integer value = heartValues.get(roomUid);
        v.put("value", value == null ? 0 : value);
        v.put("heartPrice", seed.heartPrice);
        return v;
    }

    private Object drawHeart(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.userByUid(r.need("uid"));
        AppServer.User owner = s.userByUid(r.need("targetUid"));
        if (user.gold < seed.heartPrice) {
            throw new AppServer.ApiError(2103, "您的金币余额不足");
        }
        if (seed.heartPrizes.isEmpty()) {
            throw new AppServer.ApiError(500, "奖池为空");
        }
        user.gold -= seed.heartPrice;
        Integer value = heartValues.get(owner.uid);
        heartValues.put(owner.uid, Math.min(100, (value == null ? 0 : value) + 10));
        Map<String, Object> v = prizeView(pick(seed.heartPrizes));
        v.put("giftNum", 1);
        v.put("heart", heartView(owner.uid));
        return v;
    }

    // ---------- helpers ----------

    private Prize pick(List<Prize> pool) {
        int sum = 0;
        for (Prize p : pool) {
            sum += Math.max(1, p.weight);
        }
        int at = s.random.nextInt(sum);
        for (Prize p : pool) {
            at -= Math.max(1, p.weight);
            if (at < 0) {
                return p;
            }
        }
        return pool.get(pool.size() - 1);
    }

    private Map<String, Object> prizeView(Prize prize) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("giftId", prize.giftId);
        v.put("giftName", prize.giftName);
        v.put("picUrl", url(prize.picUrl));
        v.put("goldPrice", prize.goldPrice);
        return v;
    }

    /** A path on this server ("/file/...") as the full address the app loads. */
    private String url(String path) {
        return path != null && path.startsWith("/") ? s.baseUrl() + path : path;
    }

    private static int positive(String value, String message) throws AppServer.ApiError {
        int n = intOf(value, 0);
        if (n <= 0) {
            throw new AppServer.ApiError(400, message);
        }
        return n;
    }

    private static int intOf(String value, int fallback) {
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
