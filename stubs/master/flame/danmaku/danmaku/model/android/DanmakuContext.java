// Stand-in for DanmakuFlameMaster (not served by Maven Central): a danmaku view's settings, with
// the shortened names its callers use: a() create, a(boolean) duplicate merging, c(float) scroll
// speed factor, b(float) text scale, a(stuffer, proxy) cache stuffer, a(map) maximum lines per
// type, b(map) overlapping per type; t is the danmaku factory.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    public final DanmakuFactory t = new DanmakuFactory();
    public boolean duplicateMerging = true;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public BaseCacheStuffer cacheStuffer;
    public BaseCacheStuffer.Proxy cacheProxy;
    public Map<Integer, Integer> maximumLines = new HashMap<>();
    public Map<Integer, Boolean> overlapping = new HashMap<>();

    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    public DanmakuContext a(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public DanmakuContext c(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext b(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext a(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        cacheProxy = proxy;
        return this;
    }

    public DanmakuContext a(Map<Integer, Integer> maxLines) {
        maximumLines = maxLines;
        return this;
    }

    public DanmakuContext b(Map<Integer, Boolean> overlappingEnabled) {
        overlapping = overlappingEnabled;
        return this;
    }
}
