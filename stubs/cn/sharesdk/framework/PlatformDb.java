// TEMP in h2 only.
package cn.sharesdk.framework;

public class PlatformDb {
    /**
     * These return empty strings here, where ShareSDK returns the signed-in user's stored details.
     */
    public String getUserId() { return ""; }
    public String getUserIcon() { return ""; }
    public String getUserName() { return ""; }
    public String getUserGender() { return ""; }
}
