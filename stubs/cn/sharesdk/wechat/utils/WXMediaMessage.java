// Stand-in for ShareSDK's WeChat message (not served by any registry): what a WeChat message carries.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    /** The payload of a message. */
    public interface IMediaObject {
    }
}
