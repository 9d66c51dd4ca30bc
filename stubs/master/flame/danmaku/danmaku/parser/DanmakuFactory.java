// Stand-in for DanmakuFlameMaster (not served by Maven Central): makes danmakus (a = createDanmaku).
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** Only right-to-left scrolling danmakus (type 1) are made; other types give null. */
    public BaseDanmaku a(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
    }
}
