// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves: a
// collection of danmaku.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
}
