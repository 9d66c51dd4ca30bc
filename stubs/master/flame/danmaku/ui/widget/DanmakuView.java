// Stand-in for DanmakuFlameMaster's DanmakuView (not served by Maven Central): a view that scrolls
// the danmakus added to it from right to left, each on its line, over the scroll duration of its
// context. Shortened names as its callers use them: a(boolean) drawing cache, a(parser, context)
// prepare, o() start, b(danmaku) add, i() isPrepared, m() isPaused, l() resume, k() pause,
// g() release. The draw clock ticks every 50 ms while the view runs.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private static final long TICK_MS = 50;
    private static final long BASE_DURATION_MS = 3800;
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private boolean drawingCache;
    private boolean prepared;
    private boolean paused = true;
    private int nextLine;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timer.currMillisecond += TICK_MS;
            if (callback != null) {
                callback.updateTimer(timer);
            }
            dropPassed();
            invalidate();
            if (!paused) {
                postDelayed(this, TICK_MS);
            }
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void a(boolean enableDrawingCache) {
        drawingCache = enableDrawingCache;
    }

    public void a(BaseDanmakuParser parser, DanmakuContext danmakuContext) {
        context = danmakuContext;
        for (BaseDanmaku danmaku : parser.getDanmakus().items()) {
            b(danmaku);
        }
        prepared = true;
        post(() -> {
            if (callback != null && prepared) {
                callback.a();
            }
        });
    }

    public boolean i() {
        return prepared;
    }

    public boolean m() {
        return paused;
    }

    public void o() {
        timer.currMillisecond = 0;
        l();
    }

    public void l() {
        if (!prepared || !paused) {
            return;
        }
        paused = false;
        postDelayed(tick, TICK_MS);
    }

    public void k() {
        paused = true;
        removeCallbacks(tick);
    }

    public void g() {
        k();
        prepared = false;
        synchronized (danmakus) {
            for (BaseDanmaku danmaku : danmakus) {
                release(danmaku);
            }
            danmakus.clear();
        }
    }

    public long getCurrentTime() {
        return timer.currMillisecond;
    }

    public List<BaseDanmaku> getShownDanmakus() {
        synchronized (danmakus) {
            return new ArrayList<>(danmakus);
        }
    }

    /** Measures the danmaku, draws its cache (so later changes to its tag don't show) and queues it. */
    public void b(BaseDanmaku danmaku) {
        if (context == null || danmaku == null) {
            return;
        }
        if (context.cacheProxy != null) {
            context.cacheProxy.prepareDrawing(danmaku, false);
        }
        paint.setTextSize(14 * context.scaleTextSize * getResources().getDisplayMetrics().scaledDensity);
        if (context.cacheStuffer != null) {
            context.cacheStuffer.measure(danmaku, paint);
            if (drawingCache && danmaku.paintWidth >= 1 && danmaku.paintHeight >= 1) {
                danmaku.cache = Bitmap.createBitmap((int) danmaku.paintWidth, (int) danmaku.paintHeight, Bitmap.Config.ARGB_8888);
                context.cacheStuffer.drawDanmaku(danmaku, new Canvas(danmaku.cache), 0, 0, paint);
            }
        }
        Integer lines = context.maximumLines.get(danmaku.type);
        danmaku.line = lines == null || lines <= 0 ? 0 : nextLine++ % lines;
        synchronized (danmakus) {
            danmakus.add(danmaku);
        }
        if (callback != null) {
            callback.danmakuShown(danmaku);
        }
        invalidate();
    }

    private long duration() {
        return (long) (BASE_DURATION_MS * (context == null ? 1f : context.scrollSpeedFactor));
    }

    private void dropPassed() {
        synchronized (danmakus) {
            Iterator<BaseDanmaku> it = danmakus.iterator();
            while (it.hasNext()) {
                BaseDanmaku danmaku = it.next();
                if (danmaku.getTime() + duration() < timer.currMillisecond) {
                    it.remove();
                    release(danmaku);
                }
            }
        }
    }

    private void release(BaseDanmaku danmaku) {
        if (context != null && context.cacheProxy != null) {
            context.cacheProxy.releaseResource(danmaku);
        }
        if (danmaku.cache != null) {
            danmaku.cache.recycle();
            danmaku.cache = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = timer.currMillisecond;
        synchronized (danmakus) {
            for (BaseDanmaku danmaku : danmakus) {
                long shown = now - danmaku.getTime();
                if (shown < 0) {
                    continue;
                }
                float x = getWidth() - (getWidth() + danmaku.paintWidth) * shown / duration();
                float y = danmaku.line * (danmaku.paintHeight + 4);
                if (danmaku.cache != null) {
                    canvas.drawBitmap(danmaku.cache, x, y, null);
                } else if (context != null && context.cacheStuffer != null) {
                    context.cacheStuffer.drawDanmaku(danmaku, canvas, x, y, paint);
                }
            }
        }
    }
}
