// Stand-in for the app's backend (not available): the room's reports. Part of the loopback
// server in AppServer; state is kept in memory.
package appserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RoomAdminRoutes {
    /** reportType: 1 a user, 2 a room (named by its owner's uid). */
    private static final int TYPE_USER = 1;
    private static final int TYPE_ROOM = 2;
    /** reason: 0 other, 1 politics, 2 pornography, 3 advertising, 4 personal attack, 7 room name. */
    private static final int MAX_REASON = 7;

    private static final class Report {
        long id;
        long reporter;
        int type;
        long target;
        int reason;
        long roomUid;
        long time;
    }

    private RoomAdminRoutes() {
    }

    static void add(AppServer s) {
        final List<Report> reports = new ArrayList<>();
        s.routes.put("POST /room/report", r -> {
            AppServer.User user = s.signedIn(r);
            int type = number(r.need("reportType"));
            if (type != TYPE_USER && type != TYPE_ROOM) {
                throw new AppServer.ApiError(400, "举报类型错误");
            }
            AppServer.User target = s.userByUid(r.need("reportUid"));
            if (target.uid == user.uid) {
                throw new AppServer.ApiError(1501, "不能举报自己");
            }
            int reason = number(r.need("reason"));
            if (reason < 0 || reason > MAX_REASON) {
                throw new AppServer.ApiError(400, "举报原因错误");
            }
            synchronized (reports) {
                int count = 0;
                for (Report report : reports) {
                    if (report.type == type && report.target == target.uid) {
                        if (report.reporter == user.uid && report.reason == reason) {
                            throw new AppServer.ApiError(1502, "您已举报过，请勿重复举报");
                        }
                        count++;
                    }
                }
                Report report = new Report();
                report.id = reports.size() + 1;
                report.reporter = user.uid;
                report.type = type;
                report.target = target.uid;
                report.reason = reason;
                report.roomUid = r.opt("roomUid") == null ? 0 : uid(r.opt("roomUid"));
                report.time = System.currentTimeMillis();
                reports.add(report);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("reportId", report.id);
                data.put("reportCount", count + 1);
                return data;
            }
        });
    }

    private static long uid(String value) throws AppServer.ApiError {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(400, "参数错误");
        }
    }

    private static int number(String value) throws AppServer.ApiError {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(400, "参数错误");
        }
    }
}
