// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves: one
// danmaku item: its text, look and time.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public CharSequence text;
    public int padding;
    public boolean isLive;
    public float textSize;
    public int textColor;
    public int borderColor;
    public byte priority;
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
