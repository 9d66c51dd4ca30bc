// Stand-in for DanmakuFlameMaster (not served by Maven Central): one danmaku, with the shortened
// field names its callers set (b text, d tag, h text colour, j shadow colour, l padding,
// m priority, w live); d(long) sets the time it enters.
package master.flame.danmaku.danmaku.model;

import android.graphics.Bitmap;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public final int type;
    public CharSequence b;
    public Object d;
    public int h;
    public int j;
    public int l;
    public byte m;
    public boolean w;
    /** Size measured by the cache stuffer. */
    public float paintWidth;
    public float paintHeight;
    /** The drawing cache, made when the danmaku is added; the line it runs on. */
    public Bitmap cache;
    public int line;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void d(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
