/*
 * Drives a scrolling comment view from a list of chat room messages, cycling through them and
 * adding at most one comment per second. setup must run first: it creates the list, the random
 * source and the parameter map, configures the library context and registers a callback whose
 * updateTimer does the pacing. updateAttachments replaces the list contents, and the callback
 * keeps a running index into the list that wraps back to zero. Each comment carries its own map of
 * content, avatar, gender and text colour for the custom stuffer to draw, and its duration grows
 * with the text length. All state is static, so calling setup again replaces the view and starts a
 * fresh list.
 */
package com.talvevex.myyw.utils;

import android.content.Context;

import com.talvevex.myyw.base.view.DanmakuViewCacheStuffer;
import com.pelridor.xchat_core.im.custom.bean.PublicChatRoomAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuManager {

    private static Random random;

    /**
     * A reused scratch map. addDanmaku copies it into each comment, so later writes do not change
     * comments already added.
     */
    private static Map<String, Object> danmakuParams;
    private static BaseDanmakuParser danmakuFactory;
    private static DanmakuContext danmakuContext;
    private static DanmakuView danmakuView;


    /**
     * Set when the class loads, so the first comment can come no sooner than one second after
     * that.
     */
    private static long lastSendTime = System.currentTimeMillis();
    /**
     * Recomputed for each comment in addDanmaku from its text length. 1200 ms is the value for
     * texts of up to five characters.
     */
    private static long scrollDurationMs = 1200;

    private static int colorIndex;
    /**
     * All five entries are equal, so the random pick always yields the same colour.
     */
    private static String[] textColors = new String[]{
            "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF", "#FFFFFF"
    };

    private static List<PublicChatRoomAttachment> attachments;
    private static int attachmentIndex;

    /**
     * When a comment's resources are released, the parameter map that addDanmaku stored in it is
     * dropped.
     */
    private static BaseCacheStuffer.Proxy danmakuListener = new BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(BaseDanmaku d, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku d) {
            d.d = null;
        }
    };


    public static void setup(Context context, DanmakuView view) {

        // The list is created here, so both updateAttachments and the timer callback require setup
        // to have run.
        attachments = new ArrayList<>();

        danmakuFactory = createDanmakuFactory();
        danmakuView = view;
        random = new Random();

        danmakuParams = new HashMap<>(4);

        HashMap<Integer, Integer> maxLinesPair = new HashMap<>(2);
        maxLinesPair.put(1, 3);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>(2);
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuContext = DanmakuContext.a();

        danmakuContext
                .a(false)
                .c(1.2f)
                .b(1.2f)
                .a(new DanmakuViewCacheStuffer(context), danmakuListener)
                .a(maxLinesPair)
                .b(overlappingEnablePair);
        if (danmakuView != null) {
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void a() {

                }

                @Override
                public void updateTimer(DanmakuTimer latestParagraph) {
                    // Nothing is shown until updateAttachments supplies messages.
                    if (attachments.size() == 0) {
                        return;
                    }

                    // Paces output to at most one comment per second, however often the timer
                    // fires.
                    if (System.currentTimeMillis() - lastSendTime > 1000.0) {
                        lastSendTime = System.currentTimeMillis();
                        PublicChatRoomAttachment attachment = null;
                        // If the list has shrunk below the index since the last tick, get throws.
                        // The index is then reset to zero, and this tick shows nothing because
                        // attachment stays null.
                        try {
                            attachment = attachments.get(attachmentIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                            attachmentIndex = 0;
                        }
                        if (attachment == null) {
                            return;
                        }
                        // The shown text is "nick : msg". The last argument is the orientation,
                        // which is always 0 from here.
                        addDanmaku(context, attachment.getNick() + " : " + attachment.getMsg(), attachment.getAvatar(), attachment.getGender(), (byte) 0);
                        attachmentIndex++;
                    }

                    // Wraps the index after the last message so the list repeats. Example: with 3
                    // messages the order is 0, 1, 2, 0, 1 and so on.
                    if (attachmentIndex == attachments.size()) {
                        attachmentIndex = 0;
                    }
                }

                @Override
                public void b() {
                    danmakuView.o();
                }

                @Override
                public void danmakuShown(BaseDanmaku d) {
                }
            });
            danmakuView.a(true);
            danmakuView.a(danmakuFactory, danmakuContext);
        }
    }

    /**
     * Copies the given list, so later changes to the caller's list do not affect playback. Null
     * leaves the list empty. The index is kept, so playback resumes at the same position if it is
     * still in range; otherwise updateTimer resets it to zero.
     */
    public static void updateAttachments(List<PublicChatRoomAttachment> attachmentList) {
        attachments.clear();
        if (attachmentList == null) {
            return;
        }
        attachments.addAll(attachmentList);
    }

    /**
     * 添加一条弹幕
     */
    private static void addDanmaku(Context context, String content, String avatarUrl, int gender, byte orientation) {
        // If no comment is produced, or setup was given no view, the call does nothing.
        BaseDanmaku danmaku = danmakuContext.t.a(1);
        if (danmaku == null || danmakuView == null) {
            return;
        }

        colorIndex = random.nextInt(textColors.length);

        danmakuParams.put("content", content);
        danmakuParams.put("avatar", avatarUrl);
        danmakuParams.put("sex", gender);
        danmakuParams.put("textColor", textColors[colorIndex]);
        // Each comment gets its own copy of the shared map.
        danmaku.d = new HashMap<>(danmakuParams);

        danmaku.j = 0;
        danmaku.l = 10;
        danmaku.b = "";
        danmaku.m = orientation;
        danmaku.w = false;

        // Duration is 1200 ms for each full five characters plus 600 ms for each leftover one.
        // Example: 12 characters give 2×1200 + 2×600 = 3600 ms, while any text of five characters
        // or fewer gets 1200 ms.
        int len = content.length();
        if (len > 5) {
            scrollDurationMs = (len / 5) * 1200 + (len % 5) * 600;
        } else {
            scrollDurationMs = 1200;
        }

        // The view's current time plus the computed duration is passed to the comment.
        danmaku.d(danmakuView.getCurrentTime() + scrollDurationMs);
        danmaku.h = 0;
        danmakuView.b(danmaku);
    }

    /**
     * The parser yields an empty set, so the view shows only comments added at run time.
     */
    private static BaseDanmakuParser createDanmakuFactory() {
        return new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
    }

}
