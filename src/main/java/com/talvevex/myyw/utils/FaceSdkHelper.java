package com.talvevex.myyw.utils;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.Arrays;
import java.util.Map;

/** Sets up the face liveness check of real-name authentication and picks the image it uploads. */
public class FaceSdkHelper {

    /** Two actions (blink, open the mouth) within 15 s; a 480x640 face image. */
    public static void init() {
        FaceConfig config = new FaceConfig();
        config.setLivenessTypeList(Arrays.asList(LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth));
        config.setTimeDetectModule(15000);
        config.setCropWidth(480);
        config.setCropHeight(640);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /** The Base64 face image to upload: the best crop, else the best source image; null if neither. */
    public static String buildImage(Map<String, ImageInfo> cropMap, Map<String, ImageInfo> srcMap) {
        String image = best(cropMap, "bestCropImage");
        return image != null ? image : best(srcMap, "bestSrcImage");
    }

    private static String best(Map<String, ImageInfo> map, String prefix) {
        if (map == null) {
            return null;
        }
        for (Map.Entry<String, ImageInfo> e : map.entrySet()) {
            if (e.getKey().startsWith(prefix) && e.getValue() != null && e.getValue().getBase64() != null
                    && !e.getValue().getBase64().isEmpty()) {
                return e.getValue().getBase64();
            }
        }
        return null;
    }
}
