// Stand-in for DanmakuFlameMaster (not served by Maven Central): a set of danmakus.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    List<BaseDanmaku> items();
}
