package appserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app server's anchor centre and real-name check. Each area that pays a user
 * diamonds (gifts, calls, heart values, paid WeChat views, invited users' top-ups) enters it in
 * this server's income ledger with credit(); GET /anchor/center sums the ledger by kind, in total
 * and since today's midnight, with the diamonds held now and the number of fans. POST
 * /user/realName checks a name, an id number (its date and check digit) and a face image (it must
 * be a picture) and records the real name, which the withdraw side reads; the state's identity
 * register can't be had, so no name is matched against it.
 */
final class AnchorCenterRoutes {
    static final String AUDIO = "audio";
    static final String VIDEO = "video";
    static final String GIFT = "gift";
    static final String HEART = "heart";
    static final String WX = "wx";
    static final String INVITE = "invite";

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    /** One payment to a user. */
    private static final class Income {
        long uid;
        String kind;
        double diamonds;
        long time;
    }

    private static final Map<AppServer, List<Income>> LEDGERS = new WeakHashMap<>();

    private final AppServer s;
    /** uid -> id number that passed the check. */
    private final Map<Long, String> idNumbers = new LinkedHashMap<>();

    private AnchorCenterRoutes(AppServer s) {
        this.s = s;
    }

    static void add(AppServer s) {
        AnchorCenterRoutes a = new AnchorCenterRoutes(s);
        ledger(s);
        s.routes.put("GET /anchor/center", a::center);
        s.routes.put("POST /user/realName", a::realName);
    }

    private static synchronized List<Income> ledger(AppServer s) {
        return LEDGERS.computeIfAbsent(s, k -> new ArrayList<>());
    }

    /** uid was paid diamonds of the given kind (AUDIO, VIDEO, GIFT, HEART, WX, INVITE). */
    static void credit(AppServer s, long uid, String kind, double diamonds) {
        Income income = new Income();
        income.uid = uid;
        income.kind = kind;
        income.diamonds = diamonds;
        income.time = System.currentTimeMillis();
        List<Income> ledger = ledger(s);
        synchronized (ledger) {
            ledger.add(income);
        }
    }

    /** 1 when uid has a checked real name, else 0 (the profile's nameAuth). */
    static int nameAuth(AppServer s, long uid) {
        Map<String, String> names = WalletRoutes.realNames(s);
        return names != null && names.containsKey(String.valueOf(uid)) ? 1 : 0;
    }

    private Object center(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<String, Double> byKind = new LinkedHashMap<>();
        double total = 0;
        double today = 0;
        List<Income> ledger = ledger(s);
        synchronized (ledger) {
            for (Income income : ledger) {
                if (income.uid != user.uid) {
                    continue;
                }
                byKind.merge(income.kind, income.diamonds, Double::sum);
                total += income.diamonds;
                if (income.time >= midnight) {
                    today += income.diamonds;
                }
            }
        }
        int fans = 0;
        for (List<Long> followed : GiftRoutes.follows(s).values()) {
            if (followed.contains(user.uid)) {
                fans++;
            }
        }
        Double held = GiftRoutes.diamonds(s).get(user.uid);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("totalIncome", total);
        v.put("audioIncome", byKind.getOrDefault(AUDIO, 0d));
        v.put("videoIncome", byKind.getOrDefault(VIDEO, 0d));
        v.put("giftIncome", byKind.getOrDefault(GIFT, 0d));
        v.put("fans", fans);
        v.put("todayIncome", today);
        v.put("heartImcome", byKind.getOrDefault(HEART, 0d));
        v.put("wxImcome", byKind.getOrDefault(WX, 0d));
        v.put("inviteIncome", byKind.getOrDefault(INVITE, 0d));
        v.put("diamondNum", held == null ? 0 : held);
        return v;
    }

    private Object realName(AppServer.Request r) throws AppServer.ApiError {
        AppServer.User user = s.signedIn(r);
        String name = r.need("realName").trim();
        String idNumber = r.need("idcardNo").trim().toUpperCase();
        Map<String, String> names = WalletRoutes.realNames(s);
        if (names.containsKey(String.valueOf(user.uid))) {
            throw new AppServer.ApiError(2401, "已完成实名认证");
        }
        if (!name.matches("[\\p{IsHan}·]{2,15}")) {
            throw new AppServer.ApiError(2402, "请输入真实姓名");
        }
        checkIdNumber(idNumber);
        if (idNumbers.containsValue(idNumber)) {
            throw new AppServer.ApiError(2404, "该身份证已认证过其他账号");
        }
        checkFace(r.need("image"));
        idNumbers.put(user.uid, idNumber);
        names.put(String.valueOf(user.uid), name);
        return null;
    }

    /** 18 characters: 17 digits holding a real birth date, then the check digit (GB 11643). */
    private static void checkIdNumber(String id) throws AppServer.ApiError {
        AppServer.ApiError wrong = new AppServer.ApiError(2403, "身份证号码有误");
        if (!id.matches("\\d{17}[\\dX]")) {
            throw wrong;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) {
                throw wrong;
            }
        } catch (DateTimeParseException e) {
            throw wrong;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (ID_CHECK.charAt(sum % 11) != id.charAt(17)) {
            throw wrong;
        }
    }

    /** The face must be a Base64 picture. */
    private static void checkFace(String base64) throws AppServer.ApiError {
        AppServer.ApiError noFace = new AppServer.ApiError(2405, "人脸图片无效，请重新认证");
        try {
            if (ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64))) == null) {
                throw noFace;
            }
        } catch (IllegalArgumentException | IOException e) {
            throw noFace;
        }
    }
}
