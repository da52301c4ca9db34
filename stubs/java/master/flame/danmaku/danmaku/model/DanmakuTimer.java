// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves: the
// renderer's clock.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
