package appserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app server's private-chat calls: a union's invitation in a chat, its state for
 * the invited user (1 once he is the union's member, 2 once he refused, else 0) and his answer
 * (agreeing joins the union through /family/join, with its one-union rule).
 */
final class ChatRoutes {
    private final AppServer s;
    /** uid + "/" + familyId of the invitations refused. */
    private final Map<String, Boolean> refused = new HashMap<>();

    private ChatRoutes(AppServer s) {
        this.s = s;
    }

    static void add(AppServer s) {
        ChatRoutes c = new ChatRoutes(s);
        s.routes.put("POST /family/invite/status", c::status);
        s.routes.put("POST /family/invite/reply", c::reply);
    }

    private synchronized Object status(AppServer.Request r) throws AppServer.ApiError {
        long uid = s.signedIn(r).uid;
        String familyId = r.need("familyId");
        int status = isMember(r, familyId) ? 1 : refused.containsKey(uid + "/" + familyId) ? 2 : 0;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", status);
        return data;
    }

    private synchronized Object reply(AppServer.Request r) throws AppServer.ApiError {
        long uid = s.signedIn(r).uid;
        String familyId = r.need("familyId");
        String status = r.need("status");
        if (isMember(r, familyId) || refused.containsKey(uid + "/" + familyId)) {
            throw new AppServer.ApiError(4205, "该邀请已处理");
        }
        if ("1".equals(status)) {
            s.routes.get("POST /family/join").answer(r);
        } else if ("2".equals(status)) {
            refused.put(uid + "/" + familyId, Boolean.TRUE);
        } else {
            throw new AppServer.ApiError(400, "status只能为1或2");
        }
        return null;
    }

    /** Whether the caller is in the union familyId (GET /family/my answers his union). */
    private boolean isMember(AppServer.Request r, String familyId) throws AppServer.ApiError {
        try {
            Object mine = s.routes.get("GET /family/my").answer(r);
            return mine instanceof Map && familyId.equals(String.valueOf(((Map<?, ?>) mine).get("familyId")));
        } catch (AppServer.ApiError e) {
            if (e.code == UnionRoutes.NO_UNION) {
                return false;
            }
            throw e;
        }
    }
}
