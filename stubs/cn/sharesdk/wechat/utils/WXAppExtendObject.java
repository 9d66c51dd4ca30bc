// Stand-in for ShareSDK's WeChat app-extension payload (not served by any registry).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
