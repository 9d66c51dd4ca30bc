package appserver;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app server's Me-tab calls: transferring coins to another user (balance and
 * second-password checks; the second passwords are wallet.json's) and unbinding a WeChat or QQ
 * sign-in with an SMS code sent to the user's own phone. WeChat sign-ins linked at start come
 * from me.json.
 */
final class MeRoutes {
    static final class Seed {
        /** uid -> WeChat openId linked to the account. */
        Map<String, String> wechatBindings = new LinkedHashMap<>();
        /** The newest version on offer, and the oldest that may still be used without updating. */
        String latestVersion = "";
        String minVersion = "";
        String versionDesc = "";
        String downloadUrl = "";
    }

    /** wallet.json's second passwords. */
    static final class WalletSeed {
        Map<String, String> payPasswords = new LinkedHashMap<>();
    }

    /** SMS types of the unbinding codes (kept apart from the login codes' 1, 3 and 5). */
    private static final int SMS_UNBIND = 100;

    private final AppServer s;
    private final Map<String, String> payPasswords;
    private final Seed seed;

    private MeRoutes(AppServer s, Map<String, String> payPasswords, Seed seed) {
        this.s = s;
        this.payPasswords = payPasswords;
        this.seed = seed;
    }

    static void add(AppServer s) {
        Seed seed;
        WalletSeed wallet;
        try {
            seed = s.readSeed("me.json", Seed.class);
        } catch (IOException e) {
            seed = new Seed();
        }
        try {
            wallet = s.readSeed("wallet.json", WalletSeed.class);
        } catch (IOException e) {
            wallet = new WalletSeed();
        }
        for (Map.Entry<String, String> e : seed.wechatBindings.entrySet()) {
            s.bindThird(thirdType("1"), e.getValue(), Long.parseLong(e.getKey()));
        }
        MeRoutes m = new MeRoutes(s, wallet.payPasswords, seed);
        s.routes.put("POST /user/isPhone", r -> {
            if (s.signedIn(r).phone.isEmpty()) {
                throw new AppServer.ApiError(2303, "未绑定手机号");
            }
            return null;
        });
        s.routes.put("GET /version/check", m::checkVersion);
        // Tests only: puts a newer version on offer (latest) and the oldest still allowed (min).
        s.routes.put("POST /version/test/set", r -> {
            m.seed.latestVersion = r.need("latest");
            m.seed.minVersion = r.need("min");
            return null;
        });
        s.routes.put("POST /giro/transfer", m::transfer);
        s.routes.put("POST /user/unbind/code", m::unbindCode);
        s.routes.put("POST /user/unbind", m::unbind);
    }

    /** Unbinding type (1 WeChat, 2 QQ) -> the login type third-party sign-ins are kept under. */
    private static String thirdType(String type) {
        return "1".equals(type) ? "4" : "5";
    }

    /** Compares dotted version numbers part by part. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** Status 1: up to date; 2: a newer version; 3: older than the oldest allowed, the update is forced. */
    private Object checkVersion(AppServer.Request r) throws AppServer.ApiError {
        String version = r.need("version");
        Map<String, Object> v = new LinkedHashMap<>();
        int status = compareVersions(version, seed.latestVersion) >= 0 ? 1
                : compareVersions(version, seed.minVersion) < 0 ? 3 : 2;
        v.put("status", status);
        v.put("updateVersion", seed.latestVersion);
        v.put("updateVersionDesc", seed.versionDesc);
        v.put("downloadUrl", seed.downloadUrl);
        return v;
    }

    private Object transfer(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User from = s.signedIn(r);
        AppServer.User to = s.userByUid(r.need("toUid"));
        long num;
        try {
            num = Long.parseLong(r.need("goldNum"));
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(400, "转账数量错误");
        }
        if (num <= 0) {
            throw new AppServer.ApiError(400, "转账数量错误");
        }
        if (to.uid == from.uid) {
            throw new AppServer.ApiError(400, "不能转账给自己");
        }
        String set = payPasswords.get(String.valueOf(from.uid));
        if (set == null) {
            throw new AppServer.ApiError(2301, "请先设置二级密码");
        }
        if (!set.equals(r.need("password"))) {
            throw new AppServer.ApiError(2302, "二级密码错误");
        }
        if (from.gold < num) {
            throw new AppServer.ApiError(2103, "金币不足");
        }
        from.gold -= num;
        to.gold += num;
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uid", from.uid);
        v.put("goldNum", from.gold);
        return v;
    }

    private Object unbindCode(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        if (user.phone.isEmpty() || !user.phone.equals(r.need("phone"))) {
            throw new AppServer.ApiError(2303, "请输入绑定的手机号");
        }
        s.sendSmsCode(user.phone, SMS_UNBIND + Integer.parseInt(r.need("type")));
        return null;
    }

    private Object unbind(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        String type = r.need("type");
        if (!user.phone.equals(r.need("phone"))) {
            throw new AppServer.ApiError(2303, "请输入绑定的手机号");
        }
        s.useSmsCode(user.phone, SMS_UNBIND + Integer.parseInt(type), r.need("code"));
        if (!s.unbindThird(user.uid, thirdType(type))) {
            throw new AppServer.ApiError(2309, "1".equals(type) ? "未绑定微信" : "未绑定QQ");
        }
        return null;
    }
}
