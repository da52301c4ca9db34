// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves: draws
// danmaku whose text carries spans.
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
