// Stand-in for the NetEase IM SDK (not served by any registry): how a NOS picture is thumbnailed.
package com.netease.nimlib.sdk.nos.model;

public class NosThumbParam {
    public enum ThumbType {
        Internal, Crop, External
    }
}
