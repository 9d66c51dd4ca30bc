// Stand-in for the app's own backend, which can't be had: one small HTTP server on loopback that
// answers each endpoint the app calls (UriProvider's paths) from the request's parameters and its
// own in-memory state: users, tickets, the SMS codes it sent, uploaded files. Seed users come from
// seed.json beside this file. Replies use the app's envelope {code, message, data}, code 200 = success.
// Start: java appserver.AppServer [port (0 = free port)] [seed file]; tests call AppServer.start.
// The last SMS code sent to a phone: GET /acc/sms/last?phone=..., and a log line on stdout.
package appserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class AppServer {
    private static final int OK = 200;
    private static final Gson GSON = new Gson();
    /** Served by this server; an avatar that starts with '/' is a path on it. */
    private static final String DEFAULT_AVATAR = "/file/default_avatar.png";

    /** One endpoint: answers from the request, or throws ApiError for a reply with an error code. */
    interface Route {
        Object answer(Request request) throws ApiError;
    }

    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Request {
        final Map<String, String> params = new HashMap<>();
        byte[] body = new byte[0];

        String need(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(400, "缺少参数" + name);
            }
            return value;
        }

        String opt(String name) {
            return params.get(name);
        }
    }

    /** Seed file shape: {"users": [User...], "labels": [Label...]}. */
    private static final class Seed {
        List<User> users = new ArrayList<>();
        List<Label> labels = new ArrayList<>();
    }

    /** A purpose (hobby) label users pick for their profile. */
    private static final class Label {
        long id;
        String name;
        String icon = "";
    }

    static final class User {
        long uid;
        long erbanNo;
        String phone = "";
        String password = "";
        String nick = "";
        String avatar = "";
        int gender;
        String birth = "";
        String height = "";
        String weight = "";
        String wxId = "";
        String netEaseToken;
        /** Coins (gold) in the user's wallet. */
        double gold;
        /** 1: an anchor, whom others may call for a price (CallRoutes); 0: a user. */
        int identity;
    }

    private static final class Sms {
        final String phone;
        final int type;
        final String code;

        Sms(String phone, int type, String code) {
            this.phone = phone;
            this.type = type;
            this.code = code;
        }
    }

    private final HttpServer http;
    final Map<String, Route> routes = new HashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    private final List<Label> labels = new ArrayList<>();
    private final Map<String, Long> tickets = new HashMap<>();
    private final Map<String, Sms> lastSms = new HashMap<>();
    private final Map<String, Long> thirdAccounts = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    private long nextUid = 1000;
    private long nextErbanNo = 100000;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/appserver/seed.json");
        AppServer server = start(port, seed);
        System.out.println("app server listening on " + server.baseUrl());
    }

    public static AppServer start(int port, Path seed) throws IOException {
        return new AppServer(port, seed);
    }

    /** The folder of the seed file: each area's own seed file (rooms.json, gifts.json, ...) lies beside it. */
    final Path seedDir;

    private AppServer(int port, Path seedFile) throws IOException {
        seedDir = seedFile.toAbsolutePath().getParent();
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            Seed seed = GSON.fromJson(reader, Seed.class);
            for (User user : seed.users) {
                addUser(user);
            }
            labels.addAll(seed.labels);
        }
        files.put(DEFAULT_AVATAR.substring("/file/".length()), placeholderPng());
        addRoutes();
        // Each area's endpoints, in its own file of this folder.
        MarketRoutes.add(this);
        PromotionRoutes.add(this);
        UserPageRoutes.add(this);
        FriendRoutes.add(this);
        MemberRoutes.add(this);
        PartyRoutes.add(this);
        GiftRoutes.add(this);
        RoomRoutes.add(this);
        GameRoutes.add(this);
        RoomAdminRoutes.add(this);
        WalletRoutes.add(this);
        ChargeRoutes.add(this);
        AnchorCenterRoutes.add(this);
        CallRoutes.add(this);
        ContactRoutes.add(this);
        MeRoutes.add(this);
        UnionRoutes.add(this);
        ChatRoutes.add(this);
        MainRoutes.add(this);
        FindRoutes.add(this);
        HomeRoutes.add(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void addRoutes() {
        routes.put("POST /acc/sms/send", this::sendSms);
        routes.put("GET /acc/sms/last", r -> {
            Sms sms = lastSms.get(r.need("phone"));
            if (sms == null) {
                throw new ApiError(404, "没有发往该手机号的验证码");
            }
            return sms;
        });
        routes.put("POST /acc/register", this::register);
        routes.put("POST /acc/login", r -> {
            User user = userByPhone(r.need("phone"));
            if (!user.password.equals(r.need("password"))) {
                throw new ApiError(1401, "密码错误，请重新输入");
            }
            return newTicket(user);
        });
        routes.put("POST /acc/sms/login", r -> {
            User user = userByPhone(r.need("phone"));
            useSmsCode(user.phone, 5, r.need("smsCode"));
            return newTicket(user);
        });
        routes.put("POST /acc/pwd/reset", r -> {
            User user = userByPhone(r.need("phone"));
            String password = checkPassword(r.need("password"));
            useSmsCode(user.phone, 3, r.need("smsCode"));
            user.password = password;
            return null;
        });
        routes.put("POST /acc/ticket", r -> {
            User user = signedIn(r);
            return account(user, r.need("ticket"));
        });
        routes.put("POST /acc/logout", r -> {
            signedIn(r);
            tickets.remove(r.need("ticket"));
            return null;
        });
        routes.put("POST /acc/third/login", r -> {
            String key = r.need("type") + ":" + r.need("openId");
            Long uid = thirdAccounts.get(key);
            User user = uid != null ? users.get(uid) : addUser(new User());
            thirdAccounts.put(key, user.uid);
            return newTicket(user);
        });
        // Checking a one-tap token needs the carrier's gateway, which nothing here can reach.
        routes.put("POST /acc/oneLogin", r -> {
            throw new ApiError(1501, "无法向运营商校验本机号码，请使用手机号登录");
        });
        routes.put("GET /label/list", r -> {
            Map<String, Object> tree = new HashMap<>();
            tree.put("hobbyList", labels);
            return tree;
        });
        routes.put("GET /user/get", r -> view(userByUid(r.need("queryUid"))));
        routes.put("POST /user/complete", r -> {
            User user = signedIn(r);
            String nick = r.need("nick").trim();
            if (nick.isEmpty() || nick.length() > 15) {
                throw new ApiError(1402, "昵称需为1-15个字");
            }
            user.avatar = r.need("avatar");
            user.birth = checkBirth(r.need("birth"));
            user.gender = Integer.parseInt(r.need("gender"));
            user.nick = nick;
            user.height = r.params.getOrDefault("height", "");
            user.weight = r.params.getOrDefault("weight", "");
            return view(user);
        });
        routes.put("POST /user/complete/skip", r -> {
            User user = signedIn(r);
            if (user.nick.isEmpty()) {
                user.nick = "用户" + user.erbanNo;
            }
            if (user.avatar.isEmpty()) {
                user.avatar = DEFAULT_AVATAR;
            }
            return view(user);
        });
        routes.put("POST /user/update", r -> {
            User user = signedIn(r);
            if (r.opt("nick") != null) {
                user.nick = r.opt("nick");
            }
            if (r.opt("avatar") != null) {
                user.avatar = r.opt("avatar");
            }
            if (r.opt("gender") != null) {
                user.gender = Integer.parseInt(r.opt("gender"));
            }
            if (r.opt("birth") != null) {
                user.birth = checkBirth(r.opt("birth"));
            }
            if (r.opt("wxId") != null) {
                user.wxId = r.opt("wxId");
            }
            return view(user);
        });
        routes.put("POST /file/upload", r -> {
            signedIn(r);
            if (r.body.length == 0) {
                throw new ApiError(1403, "文件为空");
            }
            String fileName = r.params.getOrDefault("fileName", "");
            String name = hex(8) + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
            files.put(name, r.body);
            return baseUrl() + "/file/" + name;
        });
    }

    private Object sendSms(Request r) throws ApiError {
        String phone = checkPhone(r.need("phone"));
        int type = Integer.parseInt(r.need("type"));
        if (type != 1 && type != 3 && type != 5) {
            throw new ApiError(400, "验证码类型错误");
        }
        boolean registered = findByPhone(phone) != null;
        if (type == 1 && registered) {
            throw new ApiError(1404, "该手机号已注册");
        }
        if ((type == 3 || type == 5) && !registered) {
            throw new ApiError(1405, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        lastSms.put(phone, new Sms(phone, type, code));
        System.out.println("app server: SMS code " + code + " sent to " + phone + " (type " + type + ")");
        return null;
    }

    private Object register(Request r) throws ApiError {
        String phone = checkPhone(r.need("phone"));
        if (findByPhone(phone) != null) {
            throw new ApiError(1404, "该手机号已注册");
        }
        String password = checkPassword(r.need("password"));
        useSmsCode(phone, 1, r.need("smsCode"));
        User user = new User();
        user.phone = phone;
        user.password = password;
        addUser(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", user.uid);
        data.put("erbanNo", user.erbanNo);
        return data;
    }

    private User addUser(User user) {
        if (user.uid == 0) {
            user.uid = nextUid;
        }
        if (user.erbanNo == 0) {
            user.erbanNo = nextErbanNo;
        }
        if (user.netEaseToken == null) {
            user.netEaseToken = hex(16);
        }
        nextUid = Math.max(nextUid, user.uid + 1);
        nextErbanNo = Math.max(nextErbanNo, user.erbanNo + 1);
        users.put(user.uid, user);
        return user;
    }

    /** Sends (records and prints) a fresh code of the given type to the phone, for areas with their own code requests. */
    String sendSmsCode(String phone, int type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        lastSms.put(phone, new Sms(phone, type, code));
        System.out.println("app server: SMS code " + code + " sent to " + phone + " (type " + type + ")");
        return code;
    }

    /** Links a third-party account (login type, openId) to an existing user. */
    void bindThird(String type, String openId, long uid) {
        thirdAccounts.put(type + ":" + openId, uid);
    }

    /** Drops the user's third-party sign-ins of one login type; whether there were any. */
    boolean unbindThird(long uid, String type) {
        return thirdAccounts.entrySet().removeIf(e -> e.getValue() == uid && e.getKey().startsWith(type + ":"));
    }

    void useSmsCode(String phone, int type, String code) throws ApiError {
        Sms sms = lastSms.get(phone);
        if (sms == null || sms.type != type || !sms.code.equals(code)) {
            throw new ApiError(1406, "验证码错误");
        }
        lastSms.remove(phone);
    }

    private static String checkPhone(String phone) throws ApiError {
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(1407, "手机号格式错误");
        }
        return phone;
    }

    private static String checkPassword(String password) throws ApiError {
        if (password.length() < 6 || password.length() > 16) {
            throw new ApiError(1408, "密码需为6-16位");
        }
        return password;
    }

    /** An area's seed file beside seed.json, read as the given type. */
    <T> T readSeed(String name, Class<T> type) throws IOException {
        try (Reader reader = Files.newBufferedReader(seedDir.resolve(name), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        }
    }

    private static String checkBirth(String birth) throws ApiError {
        try {
            LocalDate.parse(birth);
            return birth;
        } catch (DateTimeParseException e) {
            throw new ApiError(1409, "生日格式错误");
        }
    }

    private User findByPhone(String phone) {
        for (User user : users.values()) {
            if (!user.phone.isEmpty() && user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private User userByPhone(String phone) throws ApiError {
        User user = findByPhone(phone);
        if (user == null) {
            throw new ApiError(1405, "该手机号未注册");
        }
        return user;
    }

    User userByUid(String uid) throws ApiError {
        User user = users.get(Long.parseLong(uid));
        if (user == null) {
            throw new ApiError(404, "用户不存在");
        }
        return user;
    }

    /** The user whose ticket the request carries, with the uid it names. */
    User signedIn(Request r) throws ApiError {
        Long uid = tickets.get(r.opt("ticket"));
        if (uid == null || !String.valueOf(uid).equals(r.opt("uid"))) {
            throw new ApiError(401, "登录已过期，请重新登录");
        }
        return users.get(uid);
    }

    private Map<String, Object> newTicket(User user) {
        String ticket = hex(16);
        tickets.put(ticket, user.uid);
        return account(user, ticket);
    }

    private static Map<String, Object> account(User user, String ticket) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", user.uid);
        data.put("ticket", ticket);
        data.put("netEaseToken", user.netEaseToken);
        return data;
    }

    Map<String, Object> view(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", user.uid);
        data.put("erbanNo", user.erbanNo);
        data.put("phone", user.phone);
        data.put("nick", user.nick);
        data.put("avatar", user.avatar.startsWith("/") ? baseUrl() + user.avatar : user.avatar);
        data.put("gender", user.gender);
        data.put("birthStr", user.birth);
        data.put("birth", user.birth.isEmpty() ? 0
                : LocalDate.parse(user.birth).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
        data.put("height", user.height);
        data.put("weight", user.weight);
        data.put("wxId", user.wxId);
        data.put("nameAuth", AnchorCenterRoutes.nameAuth(this, user.uid));
        data.put("identity", user.identity);
        return data;
    }

    String hex(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder sb = new StringBuilder();
        for (byte b : raw) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The avatar that a skipped profile gets: one solid square. */
    private static byte[] placeholderPng() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, new Color(0x7f, 0x8c, 0x9d).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/file/")) {
                byte[] file = files.get(path.substring("/file/".length()));
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            Request request = new Request();
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            request.body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
            }
            Route route = routes.get(exchange.getRequestMethod() + " " + path);
            Map<String, Object> reply = new LinkedHashMap<>();
            if (route == null) {
                reply.put("code", 404);
                reply.put("message", "没有这个接口: " + path);
            } else {
                try {
                    Object data;
                    synchronized (this) {
                        data = route.answer(request);
                    }
                    reply.put("code", OK);
                    reply.put("message", "success");
                    reply.put("data", data);
                } catch (ApiError e) {
                    reply.put("code", e.code);
                    reply.put("message", e.getMessage());
                } catch (NumberFormatException e) {
                    reply.put("code", 400);
                    reply.put("message", "参数格式错误");
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
