// Stand-in for the Baidu face liveness SDK (not served by any registry): the liveness page. There
// is no camera or face model here: the page shows a preview area and the tip of each liveness
// action the configuration asks for, counts an action as passed after it has been shown for a
// moment, then takes the preview area, drawn to a bitmap, as the captured face (crop and source
// images, Base64 JPEG) and reports OK. A page left waiting longer than the configured time reports
// DetectRemindCodeTimeout.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

public class FaceLivenessActivity extends Activity {
    /** How long each action is shown before it counts as passed. */
    private static final long ACTION_MS = 800;

    protected View mViewBg;
    protected boolean mIsCompletion;
    protected TextView mTipsTopView;
    private View preview;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int actionIndex;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        preview = new View(this) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                paint.setColor(0xFFE8C4A0);
                canvas.drawOval(getWidth() * 0.2f, getHeight() * 0.15f, getWidth() * 0.8f, getHeight() * 0.85f, paint);
            }
        };
        preview.setBackgroundColor(0xFF3A4A5A);
        root.addView(preview, new FrameLayout.LayoutParams(480, 640, Gravity.CENTER));
        mTipsTopView = new TextView(this);
        mTipsTopView.setTextColor(Color.BLACK);
        mTipsTopView.setTextSize(18);
        root.addView(mTipsTopView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mViewBg = new View(this);
        mViewBg.setBackgroundColor(0xCC000000);
        mViewBg.setVisibility(View.GONE);
        root.addView(mViewBg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsCompletion) {
            actionIndex = 0;
            startTime = android.os.SystemClock.uptimeMillis();
            handler.post(this::nextAction);
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void nextAction() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        if (android.os.SystemClock.uptimeMillis() - startTime > config.getTimeDetectModule()) {
            onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "检测超时", null, null, actionIndex);
            return;
        }
        List<LivenessTypeEnum> actions = config.getLivenessTypeList();
        if (actionIndex < actions.size()) {
            LivenessTypeEnum action = actions.get(actionIndex++);
            onLivenessCompletion(action.status, action.tip, null, null, actionIndex);
            handler.postDelayed(this::nextAction, ACTION_MS);
            return;
        }
        HashMap<String, ImageInfo> crop = new HashMap<>();
        HashMap<String, ImageInfo> src = new HashMap<>();
        crop.put("bestCropImage_0", capture(config.getCropWidth(), config.getCropHeight()));
        src.put("bestSrcImage_0", capture(preview.getWidth() > 0 ? preview.getWidth() : 480,
                preview.getHeight() > 0 ? preview.getHeight() : 640));
        onLivenessCompletion(FaceStatusNewEnum.OK, "非常好", crop, src, actionIndex);
    }

    /** The preview area drawn at the given size, as Base64 JPEG. */
    private ImageInfo capture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (preview.getWidth() > 0 && preview.getHeight() > 0) {
            canvas.scale(width / (float) preview.getWidth(), height / (float) preview.getHeight());
            preview.draw(canvas);
        } else {
            canvas.drawColor(0xFF3A4A5A);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return new ImageInfo(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP), width, height);
    }

    /** Every state of the check comes here; the page shows its message, and OK completes it. */
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        mTipsTopView.setText(message);
        if (status == FaceStatusNewEnum.OK) {
            mIsCompletion = true;
        }
    }
}
