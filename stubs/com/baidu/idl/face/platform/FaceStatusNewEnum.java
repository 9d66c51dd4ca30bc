// Stand-in for the Baidu face liveness SDK (not served by any registry): the states a liveness
// check reports.
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeNoFaceDetected,
    FaceLivenessActionTypeLiveEye,
    FaceLivenessActionTypeLiveMouth,
    FaceLivenessActionTypeLiveYawLeft,
    FaceLivenessActionComplete,
    DetectRemindCodeTimeout
}
