// Stand-in for the NetEase IM SDK (not served by any registry): thumbnail URLs of pictures kept on
// NetEase's NOS storage. No NOS server is reached here and the app's file server scales nothing, so
// a picture's thumbnail is the picture itself.
package com.netease.nimlib.sdk.nos.util;

import com.netease.nimlib.sdk.nos.model.NosThumbParam;

public class NosThumbImageUtil {
    public static String makeImageThumbUrl(String url, NosThumbParam.ThumbType type, int width, int height) {
        return url;
    }
}
