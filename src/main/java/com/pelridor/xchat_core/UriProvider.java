package com.pelridor.xchat_core;

/**
 * Builds every endpoint URL of the app's server from one base host. The host comes from the
 * system property app.server (for example http://127.0.0.1:8080) when it is set; otherwise from
 * the placeholder hosts of the chosen environment. changeUrlByConnectError moves on to the next
 * host of the list after a connection error.
 */
public class UriProvider {
    private static final String[] DEBUG_HOSTS = {"http://api-test.example"};
    private static final String[] PRODUCT_HOSTS = {"http://api.example", "http://api-backup.example"};

    public static String JAVA_WEB_URL;
    private static String[] hosts = PRODUCT_HOSTS;
    private static int hostIndex;

    /** env 1 is the debug environment; any other value the product one. */
    public static void init(int env) {
        String setting = System.getProperty("app.server");
        if (setting != null && setting.startsWith("http")) {
            hosts = new String[]{setting.endsWith("/") ? setting.substring(0, setting.length() - 1) : setting};
        } else {
            hosts = env == 1 ? DEBUG_HOSTS : PRODUCT_HOSTS;
        }
        hostIndex = 0;
        JAVA_WEB_URL = hosts[0];
    }

    public static synchronized void changeUrlByConnectError() {
        hostIndex = (hostIndex + 1) % hosts.length;
        JAVA_WEB_URL = hosts[hostIndex];
    }

    private static String url(String path) {
        return JAVA_WEB_URL + path;
    }

    public static String getSmsCode() {
        return url("/acc/sms/send");
    }

    public static String getRegister() {
        return url("/acc/register");
    }

    public static String getLogin() {
        return url("/acc/login");
    }

    public static String getSmsLogin() {
        return url("/acc/sms/login");
    }

    public static String getOneLogin() {
        return url("/acc/oneLogin");
    }

    public static String getThirdLogin() {
        return url("/acc/third/login");
    }

    public static String getResetPassword() {
        return url("/acc/pwd/reset");
    }

    public static String getAuthTicket() {
        return url("/acc/ticket");
    }

    public static String getLogout() {
        return url("/acc/logout");
    }

    public static String getUserInfo() {
        return url("/user/get");
    }

    public static String getCompleteUserInfo() {
        return url("/user/complete");
    }

    public static String getSkipCompleteUserInfo() {
        return url("/user/complete/skip");
    }

    public static String getUpdateUserInfo() {
        return url("/user/update");
    }

    public static String getUploadFile() {
        return url("/file/upload");
    }

    public static String getLabelList() {
        return url("/label/list");
    }

    /** Friend-making: the region tree, the user's own city, the people matching the filters. */
    public static String getRegionList() {
        return url("/region/list");
    }

    public static String getLocalRegion() {
        return url("/region/local");
    }

    public static String getFriendList() {
        return url("/friend/list");
    }

    public static String getRoomSocketAddress() {
        return url("/room/socket");
    }

    public static String openRoom() {
        return url("/room/open");
    }

    public static String closeRoom() {
        return url("/room/close");
    }

    public static String getRoomInfo() {
        return url("/room/get");
    }

    public static String updateRoomInfo() {
        return url("/room/update");
    }

    public static String updateByAdimin() {
        return url("/room/updateByAdmin");
    }

    public static String changeRoomMsgFilter() {
        return url("/room/publicChat");
    }

    public static String openOrCloseCharm() {
        return url("/room/charm/switch");
    }

    public static String resetRoomCharm() {
        return url("/room/charm/reset");
    }

    public static String openOrCloseCountDown() {
        return url("/room/countDown");
    }

    public static String openOrCloseFullNotice() {
        return url("/room/fullNotice");
    }

    public static String fetchRoomManagers() {
        return url("/room/managers");
    }

    public static String getAgoraToken() {
        return url("/room/agora/token");
    }

    public static String getRoomTagList() {
        return url("/room/tags");
    }

    public static String getActivityQuery() {
        return url("/activity/query");
    }

    public static String markRoomManager() {
        return url("/room/manager");
    }

    public static String kickRoomMember() {
        return url("/room/kick");
    }

    public static String muteRoomMemberText() {
        return url("/room/muteText");
    }

    public static String getRoomReport() {
        return url("/room/report");
    }

    public static String getDiamondBills() {
        return url("/bills/diamond");
    }

    public static String getRoomContributionList() {
        return url("/room/contribution/list");
    }

    public static String getRoomContributionTopThree() {
        return url("/room/contribution/top3");
    }

    public static String getSmallGameList() {
        return url("/room/game/list");
    }

    public static String getRoomPublicInfo() {
        return url("/room/public/info");
    }

    public static String getBlindDate(String action) {
        return url("/room/blinddate/" + action);
    }

    public static String getWalletInfos() {
        return url("/wallet/info");
    }

    public static String changeGold() {
        return url("/change/gold");
    }

    public static String giroTransfer() {
        return url("/giro/transfer");
    }

    public static String getUnbindingCode() {
        return url("/user/unbind/code");
    }

    public static String getIsPhone() {
        return url("/user/isPhone");
    }

    public static String getCheckVersion() {
        return url("/version/check");
    }

    public static String getUnbinding() {
        return url("/user/unbind");
    }

    public static String getWithdrawList() {
        return url("/withDraw/findList");
    }

    public static String getWithdrawUserInfo() {
        return url("/withDraw/exchange");
    }

    /** The signed-in anchor's earnings (anchor centre). */
    public static String getAnchorCenterInfo() {
        return url("/anchor/center");
    }

    /** Real-name check: name, id number and a face image from the liveness check. */
    public static String postUserRealName() {
        return url("/user/realName");
    }

    public static String doWithdraw() {
        return url("/withDraw/withDrawCash");
    }

    public static String bindBankCard() {
        return url("/withDraw/bindBankCard");
    }

    public static String getLotteryBoxDraw() {
        return url("/lottery/draw");
    }

    public static String startFingerGuessingGame() {
        return url("/room/finger/start");
    }

    public static String pkFingerGuessingGame() {
        return url("/room/finger/pk");
    }

    public static String getGiftList() {
        return url("/gift/list");
    }

    public static String sendGift() {
        return url("/gift/send");
    }

    public static String getPraise() {
        return url("/fans/like");
    }

    public static String getIsLike() {
        return url("/fans/islike");
    }

    public static String getFaceList() {
        return url("/face/list");
    }

    public static String getConfigure() {
        return url("/client/configure");
    }

    public static String getSensitiveWord() {
        return url("/sensitive/word");
    }

    /** Red packets of rooms. */
    public static class MY {
        public static String hairRedPacket() {
            return url("/redpacket/send");
        }

        public static String getRedPacketList() {
            return url("/redpacket/list");
        }

        public static String postRobRedPacket() {
            return url("/redpacket/rob");
        }

        public static String getRedPacketDetailsList() {
            return url("/redpacket/detail");
        }

        public static String getRedPackeList() {
            return url("/redpacket/mine");
        }
    }

    /** Red envelope records. */
    public static class RedPacket {
        public static String getPacketDetail() {
            return url("/redenvelope/detail");
        }
    }

    /** One-to-one rooms: the lucky heart. */
    public static class Room1V1 {
        public static String getHeartBeatValue() {
            return url("/heart/value");
        }

        public static String getHeartBeat() {
            return url("/heart/draw");
        }

        public static String setCallingState() {
            return url("/call/calling");
        }

        public static String getAnchorExitQueue() {
            return url("/call/queue/exit");
        }

        public static String getCallResult() {
            return url("/call/reply");
        }

        public static String getSelfAnchorInfo() {
            return url("/call/anchor/self");
        }

        public static String getChatMemberInfo() {
            return url("/call/anchor/get");
        }

        public static String getLoopVideo() {
            return url("/call/loop");
        }

        public static String getInviteCall() {
            return url("/call/invite");
        }
    }

    /** Coins check before a one-to-one call. */
    public static String getBalanceCall() {
        return url("/call/balance");
    }

    /** Online report of a room (per-minute billing of calls). */
    public static String roomStatistics() {
        return url("/room/statistics");
    }

    /** Top-up products, and orders for them through each pay channel. */
    public static String getChargeList() {
        return url("/charge/list");
    }

    public static String requestCharge() {
        return url("/charge/apply");
    }

    public static String getJoinPay() {
        return url("/charge/joinpay/apply");
    }

    public static String requestAliHuiChaoCharge() {
        return url("/charge/ecpss/apply");
    }

    public static String requestAliSuyingCharge() {
        return url("/charge/h5/suying/apply");
    }

    public static String requestAliZyf() {
        return url("/charge/h5/zyf/alipay/apply");
    }

    public static String requestWxZyf() {
        return url("/charge/h5/zyf/wx/apply");
    }

    public static String getWxWebApplyUrl() {
        return url("/charge/h5/sand/wx/apply");
    }

    /** Checks an SMS code sent to the user's phone. */
    public static String verifySmsCode() {
        return url("/user/sms/verify");
    }

    /** Whether the account may withdraw (has a bound phone). */
    public static String getAccountStatus() {
        return url("/user/account/status");
    }

    /** The user's VIP membership. */
    public static String getMemberInfo() {
        return url("/member/info");
    }

    /** Chat permission between two users. */
    /** The users the current user follows (the contacts hub's 关注 page). */
    public static String getAttentionList() {
        return url("/fans/following");
    }

    /** The users who follow the current user (守护). */
    public static String getFansList() {
        return url("/fans/fanslist");
    }

    /** Users who follow each other with the current user (好友). */
    public static String getMutualFriendList() {
        return url("/fans/friends");
    }

    public static String getBlacklist() {
        return url("/user/blacklist/list");
    }

    public static String addBlacklist() {
        return url("/user/blacklist/add");
    }

    public static String removeBlacklist() {
        return url("/user/blacklist/remove");
    }

    /** The lottery event's page that a lottery notice in a private chat opens. */
    public static String getLotteryActivityPage() {
        return url("/activity/lottery");
    }

    /** The home page: banners, tabs, hot and per-tab rooms, headlines; the recommended room. */
    public static String getHomeHeadBanner() {
        return url("/home/banner");
    }

    public static String getMainDataByMenu() {
        return url("/home/tabs");
    }

    public static String getMainHotData() {
        return url("/home/hot");
    }

    public static String getMainDataByTab() {
        return url("/home/tab/rooms");
    }

    public static String getHeadlines() {
        return url("/home/headlines");
    }

    public static String getRecommendRoom() {
        return url("/home/recommend/room");
    }

    /** The public chat: the time up to which its messages are checked, and its history. */
    public static String getPublicChatAudit() {
        return url("/home/chat/audit");
    }

    public static String getPublicChatHistory() {
        return url("/home/chat/history");
    }

    /** The hot page's banners, and whether a user is on the transfer list. */
    public static class XYY {
        public static String getHomeHeadBannerV2() {
            return url("/home/banner/hot");
        }

        public static String isOnTransferList() {
            return url("/user/transfer/check");
        }
    }

    public static class MH {
        /** Speed match: join a queue (anchors), the users waiting in one, everyone waiting. */
        public static String userSpeedDating() {
            return url("/speed/dating");
        }

        public static String getSpeedMatches() {
            return url("/speed/match");
        }

        public static String getSpeedQueue() {
            return url("/speed/queue");
        }

        public static String gatherList() {
            return url("/friend/tag/list");
        }

        public static String getHomeRecommendUser() {
            return url("/friend/recommend");
        }

        public static String postChatPermission() {
            return url("/chat/permission");
        }

        /** Users to say hi to (MsgHiDialog). */
        public static String getUserHotList() {
            return url("/user/hot/list");
        }

        /** The state of a union's invitation in a private chat (0 open, 1 agreed, 2 refused). */
        public static String postApplyStatus() {
            return url("/family/invite/status");
        }

        /** Agreeing (status 1: joins the union) or refusing (2) a union's invitation. */
        public static String postJoinFamily() {
            return url("/family/invite/reply");
        }

        /** Saying hi once (MsgHiDialog); the texts go out over IM after it. */
        public static String postAppear() {
            return url("/user/appear");
        }

        /** The latest gifts sent, for the home page's gift ticker. */
        public static String getGiftRecord() {
            return url("/home/gift/record");
        }

        /** The main screen's heartbeat: the server says hi for the user when due. */
        public static String getAutoHi() {
            return url("/user/autoHi");
        }

        /** Anchors recommended to the user (the main screen's daily dialog). */
        public static String getRecommendAnchor() {
            return url("/home/recommend/anchor");
        }
    }

    /** Viewing another user's WeChat id. */
    public static class ViewWeChat {
        public static String getWxCheckState() {
            return url("/wx/state");
        }

        public static String getWx() {
            return url("/wx/get");
        }
    }

    /** User pages: the gift wall, dress-ups (type 0 headwear, 1 cars), hobbies, best-friend cards. */
    public static String getUserGiftWall() {
        return url("/user/giftwall/get");
    }

    public static String getUserDressUps() {
        return url("/user/dressup/list");
    }

    public static String getHobbyList() {
        return url("/user/hobby/list");
    }

    public static String getBestFriend() {
        return url("/user/bestfriend/get");
    }

    public static String removeBestFriend() {
        return url("/user/bestfriend/remove");
    }

    public static String changeBestFriendState() {
        return url("/user/bestfriend/state");
    }

    public static String updateBestFriendTitle() {
        return url("/user/bestfriend/title");
    }

    /** User events (promotions): lists, detail, sign-up, comments, kinds, creation. */
    public static class Promotion {
        public static String getJoinMissionList() {
            return url("/action/joined");
        }

        public static String getMyActionList() {
            return url("/action/mine");
        }

        public static String getActionDetail() {
            return url("/action/detail");
        }

        public static String getBaoList() {
            return url("/action/bao/list");
        }

        public static String postBaoming() {
            return url("/action/bao");
        }

        public static String getCommentList() {
            return url("/action/comment/list");
        }

        public static String postAddComment() {
            return url("/action/comment/add");
        }

        public static String getTypeList() {
            return url("/action/type/list");
        }

        public static String postAddAction() {
            return url("/action/add");
        }
    }

    /** The shop: goods by category, search, hot words, a good's detail, taking its coupon. */
    public static class Market {
        public static String getByTypeId() {
            return url("/goods/byType");
        }

        public static String getTbkSearch() {
            return url("/goods/search");
        }

        public static String getHotWords() {
            return url("/goods/hotWords");
        }

        public static String getProductDetail() {
            return url("/goods/detail");
        }

        public static String getTakeTicket() {
            return url("/goods/takeTicket");
        }
    }

    /** The caller's own union (UnionInfoModel.getUnionInfo). */
    public static String getJoinFamilyInfo() {
        return url("/family/my");
    }

    /** Unions and halls: lookups, members, joining, removal, hall edits and kicks. */
    public static class Union {
        public static String getUnionList() {
            return url("/family/list");
        }

        public static String getUnionInfoById() {
            return url("/family/info");
        }

        public static String joinUnion() {
            return url("/family/join");
        }

        public static String createUnion() {
            return url("/family/create");
        }

        public static String updateUnion() {
            return url("/family/update");
        }

        public static String getUnionMemberList() {
            return url("/family/member/list");
        }

        public static String removeUnionMember() {
            return url("/family/member/remove");
        }

        public static String getMyHallInfo() {
            return url("/hall/my");
        }

        public static String getHallInfoById() {
            return url("/hall/info");
        }

        public static String postHallInfoUpdate() {
            return url("/hall/update");
        }

        public static String getHallMember() {
            return url("/hall/member/list");
        }

        public static String postJoinHallApply() {
            return url("/hall/apply");
        }

        public static String postJoinHallKick() {
            return url("/hall/kick");
        }
    }
}
