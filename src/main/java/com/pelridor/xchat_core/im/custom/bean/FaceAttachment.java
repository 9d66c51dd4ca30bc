/*
 * Data holder for faces sent to the room, kind 9: a uid and the list of face entries, filled by
 * parse from the message's data object through Gson.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.pelridor.xchat_core.room.face.FaceReceiveInfo;
import java.util.List;

/** Faces sent to the room (first 9), one entry a sender. */
public class FaceAttachment extends IMCustomAttachment {
    private long uid;
    /**
     * Null when the data has no such list; Gson builds the elements as FaceReceiveInfo.
     */
    private List<FaceReceiveInfo> faceReceiveInfos;

    public FaceAttachment() {
    }

    public FaceAttachment(int first, int second) {
        super(first, second);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public List<FaceReceiveInfo> getFaceReceiveInfos() {
        return faceReceiveInfos;
    }

    public void setFaceReceiveInfos(List<FaceReceiveInfo> faceReceiveInfos) {
        this.faceReceiveInfos = faceReceiveInfos;
    }
}
