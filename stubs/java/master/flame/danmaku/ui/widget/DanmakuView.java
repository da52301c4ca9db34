// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves: the
// danmaku layer. A plain stand-in: it keeps its state (prepared, started, paused) and the danmaku
// it is given, reports "prepared" through the callback, and draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DrawHandler.Callback mCallback;
    private boolean mPrepared;
    private boolean mPaused = true;
    private long mStartedAt;
    private long mPlayed;
    private final ArrayList<BaseDanmaku> mDanmakus = new ArrayList<>();

    public DanmakuView(Context context) {
        this(context, null, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        // The danmaku returned by the parser are dropped in this stub, unlike DanmakuFlameMaster,
        // which loads them for display. Only items passed to addDanmaku are kept.
        parser.getDanmakus();
        mHandler.post(() -> {
            mPrepared = true;
            if (mCallback != null) mCallback.prepared();
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void start() {
        mPlayed = 0;
        resume();
    }

    public void resume() {
        if (!mPaused) return;
        mPaused = false;
        mStartedAt = SystemClock.uptimeMillis();
    }

    public void pause() {
        if (mPaused) return;
        mPlayed += SystemClock.uptimeMillis() - mStartedAt;
        mPaused = true;
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        pause();
        mPrepared = false;
        mDanmakus.clear();
    }

    /** The play time in milliseconds since start, not counting pauses. */
    public long getCurrentTime() {
        return mPaused ? mPlayed : mPlayed + SystemClock.uptimeMillis() - mStartedAt;
    }

    public void addDanmaku(BaseDanmaku item) {
        mDanmakus.add(item);
    }

    /**
     * This does nothing in this stub. DanmakuFlameMaster redraws the item and re-measures it first
     * when remeasure is true.
     */
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
    }

    public void showFPS(boolean show) {
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }
}
