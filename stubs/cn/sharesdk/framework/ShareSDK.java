// TEMP in h2 only: ShareSDK stand-in shape the auth core needs.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
