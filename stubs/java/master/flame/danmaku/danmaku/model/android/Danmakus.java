// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves: a
// list of danmaku.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
}
