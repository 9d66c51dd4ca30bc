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
}
