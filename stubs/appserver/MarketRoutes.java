package appserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app server's shop: goods by category and search (pages of pageSize from page 0),
 * hot words (the seed's words and every searched word, most searched first), a good's detail, and
 * taking a good's coupon, which costs the signed-in user the coupon's value in gold (once a good;
 * too little gold is refused) and gives the coupon's link, a page of this server. Goods come from
 * market.json; state is kept in memory per server.
 */
final class MarketRoutes {
    /** market.json. */
    static final class Seed {
        int pageSize = 20;
        List<String> hotWords = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
    }

    static final class Goods {
        String goodsId;
        int typeId;
        String title;
        String desc;
        String mainPic;
        String marketingMainPic;
        String actualPrice;
        String originalPrice;
        int couponPrice;
        long couponStartTime;
        long couponEndTime;
        String shopName;
        String shopLogo;
        int shopType;
        String monthSales;
    }

    private final AppServer s;
    private final Seed seed;
    /** word -> times searched, in first-seen order (seed words first). */
    private final Map<String, Integer> searches = new LinkedHashMap<>();
    /** "uid:goodsId" of coupons taken. */
    private final Set<String> taken = new LinkedHashSet<>();

    private MarketRoutes(AppServer s, Seed seed) {
        this.s = s;
        this.seed = seed;
        for (String w : seed.hotWords) {
            searches.put(w, 0);
        }
    }

    static void add(AppServer s) {
        Seed seed;
        try {
            seed = s.readSeed("market.json", Seed.class);
        } catch (IOException e) {
            seed = new Seed();
        }
        MarketRoutes m = new MarketRoutes(s, seed);
        s.routes.put("POST /goods/byType", m::byType);
        s.routes.put("POST /goods/search", m::search);
        s.routes.put("POST /goods/hotWords", r -> m.hotWords());
        s.routes.put("POST /goods/detail", m::detail);
        s.routes.put("POST /goods/takeTicket", m::takeTicket);
        s.routes.put("GET /goods/coupon", m::coupon);
    }

    private List<Goods> page(List<Goods> all, AppServer.Request r) throws AppServer.ApiError {
        int page;
        try {
            page = Integer.parseInt(r.need("pageNum"));
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(400, "页码错误");
        }
        int from = Math.max(0, page) * seed.pageSize;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + seed.pageSize));
    }

    private Object byType(AppServer.Request r) throws AppServer.ApiError {
        String typeId = r.need("typeId");
        List<Goods> all = new ArrayList<>();
        for (Goods g : seed.goods) {
            if (String.valueOf(g.typeId).equals(typeId)) {
                all.add(g);
            }
        }
        return page(all, r);
    }

    private synchronized Object search(AppServer.Request r) throws AppServer.ApiError {
        String word = r.need("keyWords").trim();
        if (word.isEmpty()) {
            throw new AppServer.ApiError(400, "请输入搜索内容");
        }
        if ("0".equals(r.opt("pageNum"))) {
            searches.merge(word, 1, Integer::sum);
        }
        String lower = word.toLowerCase(Locale.ROOT);
        List<Goods> all = new ArrayList<>();
        for (Goods g : seed.goods) {
            if (g.title.toLowerCase(Locale.ROOT).contains(lower) || g.shopName.toLowerCase(Locale.ROOT).contains(lower)) {
                all.add(g);
            }
        }
        return page(all, r);
    }

    private synchronized Object hotWords() {
        List<String> words = new ArrayList<>(searches.keySet());
        words.sort((a, b) -> searches.get(b) - searches.get(a));
        return words;
    }

    private Goods find(String goodsId) throws AppServer.ApiError {
        for (Goods g : seed.goods) {
            if (g.goodsId.equals(goodsId)) {
                return g;
            }
        }
        throw new AppServer.ApiError(404, "商品不存在");
    }

    private Object detail(AppServer.Request r) throws AppServer.ApiError {
        return find(r.need("goodsId"));
    }

    private synchronized Object takeTicket(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        Goods g = find(r.need("goodsId"));
        if (taken.add(user.uid + ":" + g.goodsId)) {
            if (user.gold < g.couponPrice) {
                taken.remove(user.uid + ":" + g.goodsId);
                throw new AppServer.ApiError(2401, "金币不足，无法兑换");
            }
            user.gold -= g.couponPrice;
        }
        return s.baseUrl() + "/goods/coupon?goodsId=" + g.goodsId + "&uid=" + user.uid;
    }

    private synchronized Object coupon(AppServer.Request r) throws AppServer.ApiError {
        Goods g = find(r.need("goodsId"));
        String uid = r.need("uid");
        if (!taken.contains(uid + ":" + g.goodsId)) {
            throw new AppServer.ApiError(404, "未兑换该优惠券");
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("goodsId", g.goodsId);
        v.put("title", g.title);
        v.put("couponPrice", g.couponPrice);
        return v;
    }
}
