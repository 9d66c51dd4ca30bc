package appserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app server's diamond side of the wallet: exchanging diamonds for gold (in
 * multiples of 10, one gold a diamond), the withdrawal amounts on offer, a user's withdraw state
 * (bound phone, real name, bank card, diamonds), binding a bank card with the SMS code this server
 * sent to the bound phone, and withdrawing (which takes the diamonds; no money moves). Diamonds are
 * GiftRoutes' (gifts received); real names, second passwords, extra diamonds and the amounts come
 * from wallet.json.
 */
final class WalletRoutes {
    /** wallet.json. */
    static final class Seed {
        List<CashProd> cashProds = new ArrayList<>();
        /** uid -> real name checked. */
        Map<String, String> realNames = new LinkedHashMap<>();
        /** uid -> second (payment) password. */
        Map<String, String> payPasswords = new LinkedHashMap<>();
        /** uid -> diamonds held at start. */
        Map<String, Double> diamonds = new LinkedHashMap<>();
    }

    static final class CashProd {
        long cashProdId;
        double diamondNum;
        double cashNum;
    }

    static final class BankCard {
        String openBankCode;
        String bankCard;
        String bankCardName;
    }

    /** SMS type the bind code is sent under (POST /acc/sms/send). */
    private static final int SMS_TYPE_BIND = 3;

    private final AppServer s;
    private final Seed seed;
    private final Map<Long, BankCard> cards = new LinkedHashMap<>();

    private WalletRoutes(AppServer s, Seed seed) {
        this.s = s;
        this.seed = seed;
    }

    private static final Map<AppServer, Map<String, String>> REAL_NAMES = new java.util.WeakHashMap<>();

    /** uid -> checked real name, on this server (AnchorCenterRoutes adds to it). */
    static Map<String, String> realNames(AppServer s) {
        return REAL_NAMES.get(s);
    }

    static void add(AppServer s) {
        Seed seed;
        try {
            seed = s.readSeed("wallet.json", Seed.class);
        } catch (IOException e) {
            seed = new Seed();
        }
        for (Map.Entry<String, Double> e : seed.diamonds.entrySet()) {
            GiftRoutes.diamonds(s).put(Long.parseLong(e.getKey()), e.getValue());
        }
        WalletRoutes w = new WalletRoutes(s, seed);
        REAL_NAMES.put(s, seed.realNames);
        s.routes.put("POST /change/gold", w::changeGold);
        s.routes.put("GET /withDraw/findList", w::cashProds);
        s.routes.put("GET /withDraw/exchange", w::withdrawInfo);
        s.routes.put("POST /withDraw/bindBankCard", w::bindCard);
        s.routes.put("POST /withDraw/withDrawCash", w::withdraw);
    }

    private Object cashProds(AppServer.Request r) throws AppServer.ApiError {
        s.signedIn(r);
        return seed.cashProds;
    }

    private double diamonds(long uid) {
        Double n = GiftRoutes.diamonds(s).get(uid);
        return n == null ? 0 : n;
    }

    private void checkPayPassword(AppServer.User user, String password) throws AppServer.ApiError {
        String set = seed.payPasswords.get(String.valueOf(user.uid));
        if (set == null) {
            throw new AppServer.ApiError(2301, "请先设置二级密码");
        }
        if (!set.equals(password)) {
            throw new AppServer.ApiError(2302, "二级密码错误");
        }
    }

    private synchronized Object changeGold(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        long num;
        try {
            num = Long.parseLong(r.need("diamondNum"));
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(400, "兑换数量错误");
        }
        if (num <= 0 || num % 10 != 0) {
            throw new AppServer.ApiError(2201, "兑换数量需为10的倍数");
        }
        if (num > diamonds(user.uid)) {
            throw new AppServer.ApiError(2202, "钻石不足");
        }
        if (r.opt("password") != null) {
            checkPayPassword(user, r.opt("password"));
        }
        GiftRoutes.diamonds(s).put(user.uid, diamonds(user.uid) - num);
        user.gold += num;
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uid", user.uid);
        v.put("goldNum", user.gold);
        v.put("diamondNum", diamonds(user.uid));
        v.put("fairyStickNum", GameRoutes.wands(s, user.uid));
        return v;
    }

    private synchronized Object withdrawInfo(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("phoneInfo", user.phone);
        v.put("isRealName", seed.realNames.containsKey(String.valueOf(user.uid)));
        v.put("isBoundBankCard", cards.containsKey(user.uid));
        v.put("diamondNum", diamonds(user.uid));
        v.put("bankCard", cards.get(user.uid));
        return v;
    }

    private synchronized Object bindCard(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        if (user.phone.isEmpty()) {
            throw new AppServer.ApiError(2303, "请先绑定手机号");
        }
        BankCard card = new BankCard();
        card.openBankCode = r.need("openBankCode");
        card.bankCard = r.need("bankCard");
        card.bankCardName = r.need("bankCardName");
        s.useSmsCode(user.phone, SMS_TYPE_BIND, r.need("code"));
        cards.put(user.uid, card);
        return null;
    }

    /** The checks run in the order the withdraw screen makes them, the second password last. */
    private synchronized Object withdraw(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        if (user.phone.isEmpty()) {
            throw new AppServer.ApiError(2303, "请先绑定手机号");
        }
        if (!seed.realNames.containsKey(String.valueOf(user.uid))) {
            throw new AppServer.ApiError(2305, "请先实名认证");
        }
        if (!cards.containsKey(user.uid)) {
            throw new AppServer.ApiError(2306, "请先绑定银行卡");
        }
        CashProd prod = null;
        for (CashProd p : seed.cashProds) {
            if (String.valueOf(p.cashProdId).equals(r.need("cashProdId"))) {
                prod = p;
            }
        }
        if (prod == null) {
            throw new AppServer.ApiError(2307, "请选择提现额度");
        }
        if (diamonds(user.uid) < prod.diamondNum) {
            throw new AppServer.ApiError(2308, "可提现余额不足");
        }
        checkPayPassword(user, r.opt("paymentPwd"));
        GiftRoutes.diamonds(s).put(user.uid, diamonds(user.uid) - prod.diamondNum);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("diamondNum", diamonds(user.uid));
        return v;
    }
}
