package appserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's top-up: the product list (charge.json: coin products and membership
 * plans, which the coin and VIP pages ask for alike), and orders for a product
 * through each pay channel. The pay channels themselves (Ping++, iPayNow, HuiJu, the H5 pay pages)
 * are billing services, not rebuilt: an order stays unpaid, and only the test-only call
 * POST /charge/test/paid marks one paid and credits its coins, as the channel's payment notice
 * would. State is kept in memory per server.
 */
final class ChargeRoutes {
    /** charge.json. */
    static final class Seed {
        List<Product> products = new ArrayList<>();
    }

    static final class Product {
        int chargeProdId;
        String prodName = "";
        /** Price in yuan. */
        int money;
        /** Coins the product buys, and the bonus coins it gives on top. */
        int goldNum;
        int giftGoldNum;
        /** A membership plan: its list price, and the days it grants (0 or less: permanent). */
        int oldMoney;
        Integer memberDays;
        String preferentialDesc = "";
        String productType = "";
        String channelType = "1";
    }

    private static final class Order {
        String orderNo;
        long uid;
        Product product;
        String payChannel;
        boolean paid;
    }

    private final AppServer s;
    private final Seed seed;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private long nextOrder = 1;

    private ChargeRoutes(AppServer s, Seed seed) {
        this.s = s;
        this.seed = seed;
    }

    static void add(AppServer s) {
        Seed seed;
        try {
            seed = s.readSeed("charge.json", Seed.class);
        } catch (IOException e) {
            seed = new Seed();
        }
        ChargeRoutes c = new ChargeRoutes(s, seed);
        s.routes.put("GET /charge/list", c::products);
        s.routes.put("POST /charge/apply", r -> c.pingpp(c.order(r)));
        s.routes.put("POST /charge/ecpss/apply", r -> c.ipaynow(c.order(r)));
        s.routes.put("POST /charge/joinpay/apply", r -> c.joinPay(c.order(r)));
        for (String h5 : new String[]{"suying", "zyf/alipay", "zyf/wx", "sand/wx"}) {
            s.routes.put("POST /charge/h5/" + h5 + "/apply", r -> c.h5Page(c.order(r)));
        }
        s.routes.put("GET /charge/h5/page", c::page);
        s.routes.put("POST /charge/test/paid", c::paid);
    }

    /** The products of productType (all when empty) and channelType, in seed order. */
    private synchronized Object products(AppServer.Request r) {
        String productType = r.opt("productType") == null ? "" : r.opt("productType");
        String channelType = r.opt("channelType");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Product p : seed.products) {
            if ((productType.isEmpty() || productType.equals(p.productType))
                    && (channelType == null || channelType.equals(p.channelType))) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("chargeProdId", p.chargeProdId);
                v.put("prodName", p.prodName);
                v.put("money", p.money);
                v.put("oldMoney", p.oldMoney);
                v.put("giftGoldNum", p.giftGoldNum);
                v.put("preferentialDesc", p.preferentialDesc);
                list.add(v);
            }
        }
        return list;
    }

    /** A new unpaid order of the signed-in user for chargeProdId through payChannel. */
    private synchronized Order order(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        String id = r.need("chargeProdId");
        for (Product p : seed.products) {
            if (String.valueOf(p.chargeProdId).equals(id)) {
                Order o = new Order();
                o.orderNo = "CZ" + user.uid + "-" + nextOrder++;
                o.uid = user.uid;
                o.product = p;
                o.payChannel = r.need("payChannel");
                orders.put(o.orderNo, o);
                return o;
            }
        }
        throw new AppServer.ApiError(404, "充值产品不存在");
    }

    /** The order as a Ping++ charge (amount in fen). */
    private Object pingpp(Order o) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", "ch_" + o.orderNo);
        v.put("orderNo", o.orderNo);
        v.put("amount", o.product.money * 100);
        v.put("channel", o.payChannel);
        v.put("subject", o.product.prodName);
        v.put("paid", o.paid);
        return v;
    }

    /** The order as the iPayNow plugin's order (amount in fen). */
    private Object ipaynow(Order o) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("mhtOrderNo", o.orderNo);
        v.put("mhtOrderAmt", o.product.money * 100);
        v.put("mhtOrderName", o.product.prodName);
        return v;
    }

    /** The order as HuiJu's WeChat mini-program order: rc_Result is a JSON text. */
    private Object joinPay(Order o) {
        Map<String, Object> rc = new LinkedHashMap<>();
        rc.put("original_id", "gh_pay");
        rc.put("order_amout", String.valueOf(o.product.money));
        rc.put("orderNo", o.orderNo);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("r2_OrderNo", o.orderNo);
        v.put("rc_Result", new com.google.gson.Gson().toJson(rc));
        return v;
    }

    /** The address of the order's H5 pay page (this server's order view). */
    private Object h5Page(Order o) {
        return s.baseUrl() + "/charge/h5/page?orderNo=" + o.orderNo;
    }

    private synchronized Object page(AppServer.Request r) throws AppServer.ApiError {
        return view(find(r.need("orderNo")));
    }

    private Order find(String orderNo) throws AppServer.ApiError {
        Order o = orders.get(orderNo);
        if (o == null) {
            throw new AppServer.ApiError(404, "订单不存在");
        }
        return o;
    }

    private static Map<String, Object> view(Order o) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("orderNo", o.orderNo);
        v.put("prodName", o.product.prodName);
        v.put("money", o.product.money);
        v.put("paid", o.paid);
        return v;
    }

    /**
     * Tests only: the payment notice of orderNo. Credits the product's coins (and bonus), or grants
     * its membership, once.
     */
    private synchronized Object paid(AppServer.Request r) throws AppServer.ApiError {
        Order o = find(r.need("orderNo"));
        if (!o.paid) {
            o.paid = true;
            if (o.product.memberDays != null) {
                MemberRoutes.grant(s, o.uid, o.product.memberDays);
            } else {
                s.userByUid(String.valueOf(o.uid)).gold += o.product.goldNum + o.product.giftGoldNum;
            }
        }
        return view(o);
    }
}
