package com.pelridor.xchat_core.room.face;

import java.util.List;

/** Faces (animated emoji) that users send to the room. */
public interface IFaceCore {
    /** The faces, loaded from the server. */
    List<FaceInfo> getFaceInfos();

    FaceInfo findFaceInfoById(int faceId);

    /** Sends a face from the signed-in user to the current room as a FaceAttachment. */
    void sendFace(FaceInfo faceInfo);

    /** Sends the face from every seated user at once ("play together"). */
    void sendAllFace(FaceInfo faceInfo);

    /** The face that "play together" sends. */
    FaceInfo getPlayTogetherFace();

    /** Whether a face sent by this user is still showing (one at a time). */
    boolean isShowingFace();
}
