// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served by Maven Central): the draw
// loop's callback, with the shortened names its callers use (a = prepared, b = drawing finished).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        void a();

        void updateTimer(DanmakuTimer timer);

        void b();

        void danmakuShown(BaseDanmaku danmaku);
    }
}
