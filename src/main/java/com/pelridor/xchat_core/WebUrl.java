/*
 * Builds the full addresses of the app's H5 web pages by appending a fixed path to one base host
 * chosen at startup. init stores that host in the static H5_URL field, and each getter reads the
 * field on every call, so results follow the most recent init. init must run before any getter,
 * because H5_URL stays null until then. The two image constants and USER_AGENT are fixed text that
 * does not depend on init.
 */
package com.pelridor.xchat_core;

public class WebUrl {
    private static final String H5_URL_PRODUCT = "http://h5.example";
    private static final String H5_URL_DEBUG = "http://h5.example";
    /**
     * Shared base host for all getters. Only init writes it, and getters read it fresh on each
     * call. It carries no trailing slash because every appended path starts with one.
     */
    private static String H5_URL;

    /**
     * Maps an environment code to a base host: 1 selects the debug constant, 2 the product
     * constant, and any other value, such as 0 or 3, falls through to the default literal. Calling
     * it again replaces the host for every later getter call.
     */
    public static void init(int env) {
        switch (env) {
            case 1:
                H5_URL = H5_URL_DEBUG;
                break;
            case 2:
                H5_URL = H5_URL_PRODUCT;
                break;
            default:
                H5_URL = "http://h5.example";
                break;
        }
    }

    public static String getAliSandChargeUrl() {
        return H5_URL + "/front/payJump/index.html";
    }

    //新人推荐上绿卡标题h5页面地址
    public static String getRecommendGreenConvertionUrl() {
        return WebUrl.H5_URL + "/front/greenConvention/index.html";
    }

    //首页房间推荐空位地址
    public static String getHomeRecommendPlaceholderUrl() {
        return WebUrl.H5_URL + "/front/hotroom/index.html";
    }

    // 提现指南
    public static final String getWithdrawalGuide() {
        // Uses concat rather than +. Before init, this form throws NullPointerException, while the
        // + getters return text that begins with "null".
        return H5_URL.concat("/front/withdrawal/guide.html");
    }

    // 领取签到红包说明
    public static final String getActivitySignIn() {
        return H5_URL.concat("/front/activitySignIn/index.html");
    }

    /**
     * Full image address that is not built from H5_URL, so it stays the same whichever environment
     * init selects. Unlike the getters, it is a compile-time constant.
     */
    public static final String HOME_RECOMMEND_GREEN_CONVERTION = "http://static.example/bg_green_convention.png";

    /**
     * A fixed image address of the same kind as the one above, also independent of init.
     */
    public static final String HOME_RECOMMEND_PLACEHOLDER = "http://static.example/bg_seat_placeholder.png";

    //用户发展协议h5地址
    public static String getUserAgreement() {
        return H5_URL + "/front/agreement/agreement.html";
    }

    // 领取亲密商城
    public static String getBestFriendMall() {
        return H5_URL + "/front/privateShop/index.html";
    }

    // 领取亲密榜规则
    public static String getBestFriendRule() {
        return H5_URL + "/front/friendShip/index.html";
    }

    //KS收礼打赏h5页面地址
    public static String jumpDynamicGift() {
        return H5_URL + "/front/dynamicGift/index.html";
    }

    //实名认证说明页面
    public static String getVerifiedRealName() {
        return H5_URL + "/front/real_name/index.html";
    }

    //分享下载地址
    public static String getShareDownload() {
        return H5_URL + "/front/download/download.html";
    }

    //分享默认图
    public static String getShareDefaultLogo() {
        // Points at an image file under the same host rather than at an HTML page.
        return H5_URL + "/home/images/logo.png";
    }
    // 领取幸运选号
    public static String getLucky() {
        return H5_URL + "/front/luck_issue/index.html";
    }
    // 领取pk活动规则
    public static String getPk() {
        return H5_URL + "/front/mbpk/index.html";
    }

    // 领取帮助u
    public static String getHelp() {
        return H5_URL + "/front/roomquestion/roomquestion.html";
    }

    // 领取青少年模式
    public static String getTeenagerModelUrl() {
        return  H5_URL + "/front/teenager/index.html";
    }
    // 领取我的等级
    public static String getMyLevel() {
        return  H5_URL + "/front/level/index.html";
    }
    // 领取商城
    public static String getMarketUrl() {
        // Path sits directly under /mall, not under /front like most other pages here.
        return  H5_URL + "/mall/index.html";
    }
    // 领取排行榜
    public static String getRank() {
        return  H5_URL + "/front/ranks/index.html";
    }

    // 领取我的邀请
    public static String getMyInvite() {
        return  H5_URL + "/front/inviteAward/index.html";
    }
    // 领取微信标识提现规则
    public static String getWitthDraw() {
        // Builds the same address as getWithdrawRules, using + instead of concat.
        return  H5_URL + "/modules/guide/withdraw.html";
    }

    public static String getLuckyRuleUrl() {
        return  H5_URL.concat( "/front/giftBox/index.html");
    }

    public static String getLbRuleUrl() {
        return  H5_URL.concat( "/front/luckyGift/index.html");
    }

    // 提现规则
    public static final String getWithdrawRules() {
        return H5_URL.concat( "/modules/guide/withdraw.html");
    }
    //客服
    public static final String getKefuH5() {
        return H5_URL.concat( "/front/customer/index.html");
    }

    //微信形式客服
    public static final String getWxCustomerService() {
        return H5_URL.concat( "/front/customer/index2.html");
    }

    //申请经纪人
    public static final String getApplyForAnchor() {
        return H5_URL.concat( "/front/applyForAnchor/applyForAnchor.html");
    }

    //红包详情（自己的）
    public static final String getRedPacketRecord_MY() {
        // Produces the same address as getRedPacketRecord; only the concat form differs.
        return H5_URL.concat( "/front/redPacketRecord/index.html");
    }

    // 红包记录
    public static String getRedPacketRecord(){
        return H5_URL + "/front/redPacketRecord/index.html";
    }

    //个人注册协议
    public static final String getRuleuser_MH() {
        return H5_URL.concat( "/front/rule/ruleuser.html");
    }

    //主播注册协议
    public static final String getRuleanchor_MH() {
        return H5_URL.concat( "/front/rule/ruleanchor.html");
    }

    //徒弟申请入局、入会协议
    public static final String getRuleassociation_MH() {
        return H5_URL.concat( "/front/rule/ruleassociation.html");
    }

    //隐私政策
    public static final String getUserPolicy_MH() {
        return H5_URL.concat( "/front/rule/ruleprivacy.html");
    }

    //使用规则
    public static final String getRuleuse_MH() {
        return H5_URL.concat( "/front/rule/ruleuse.html");
    }

    //提示
    public static final String getImportantReminder_MH() {
        return H5_URL.concat( "/front/logout/importantReminder.html");
    }

    //注销账号
    public static final String getLogoutAcount_MH() {
        return H5_URL.concat( "/front/logout/logoutAccount.html");
    }

    //排行
    public static final String getRank_MH() {
        return H5_URL.concat( "/front/rankingList/index.html");
    }

    //账单
    public static final String getBillingDetails_MH() {
        return H5_URL.concat( "/front/billingDetails/index.html");
    }

    //蓝钻明细
    public static final String getBlueDiamondDetails_MH() {
        return H5_URL.concat( "/front/blueDiamondDetails/index.html");
    }

    //反馈
    public static final String getFeedback_MH() {
        return H5_URL.concat( "/front/feedback/index.html");
    }

    //隐私与设置
    public static final String getPrivacySetting_MH() {
        return H5_URL.concat( "/front/privacySetting/index.html");
    }

    //商务合作
    public static final String getBusinessCooperationg_MH() {
        return H5_URL.concat( "/front/businessCooperation/index.html");
    }

    // 邀请奖励
    public static final String getInviteRewards_MH() {
        return H5_URL.concat( "/front/InviteRewards/index.html");
    }

    //我的財富等级
    public static final String getLevelOfWealth_MH() {
        return H5_URL.concat( "/front/levelOfWealth/index.html");
    }

    //经纪人等级
    public static final String getTheHostLevel_MH() {
        return H5_URL.concat( "/front/theHostLevel/index.html");
    }
    //面部注册协议
    public static final String getRuleFace_MH() {
        return H5_URL.concat( "/front/rule/face.html");
    }
    //举报
    public static final String getReport() {
        return H5_URL.concat( "/front/report/index.html");
    }
    //设置
    public static String getPersonalSetting(){return  H5_URL + "/front/personalSetting/index.html";}

    //经纪人
    public static final  String getAnchorCenter(){return H5_URL.concat( "/front/theHostCenter/index.html");}


    /**
     * Fixed text, not derived from H5_URL, so init has no effect on it.
     */
    public static final String USER_AGENT = "exampleAppAndroid";

    /**
     * Like the other getters, this appends its path to whatever host init last stored.
     */
    public static String getRedWarsRuleUrl() {
        return  H5_URL + "/front/redWarsRule/index.html";
    }
}
