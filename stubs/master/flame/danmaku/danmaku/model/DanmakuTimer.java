// Stand-in for DanmakuFlameMaster (not served by Maven Central): the play clock of a danmaku view.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
