// Stand-in for the Baidu face liveness SDK (not served by any registry): the actions a liveness
// check asks the user for, with the tip it shows.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye(FaceStatusNewEnum.FaceLivenessActionTypeLiveEye, "眨眨眼"),
    Mouth(FaceStatusNewEnum.FaceLivenessActionTypeLiveMouth, "张张嘴"),
    HeadLeft(FaceStatusNewEnum.FaceLivenessActionTypeLiveYawLeft, "向左缓慢转头");

    public final FaceStatusNewEnum status;
    public final String tip;

    LivenessTypeEnum(FaceStatusNewEnum status, String tip) {
        this.status = status;
        this.tip = tip;
    }
}
