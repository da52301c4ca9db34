// Stand-in for the KSYun player SDK (com.ksyun.media.player), which no registry here serves: the
// list of devices allowed hardware decoding. Nothing is on it here.
package com.ksyun.media.player;

public class KSYHardwareDecodeWhiteList {
    private static final KSYHardwareDecodeWhiteList INSTANCE = new KSYHardwareDecodeWhiteList();

    public static KSYHardwareDecodeWhiteList getInstance() {
        return INSTANCE;
    }

    /** The list's load state; 0: no list was loaded. */
    public int getCurrentStatus() {
        return 0;
    }

    public boolean supportHardwareDecodeH264() {
        return false;
    }

    public boolean supportHardwareDecodeH265() {
        return false;
    }
}
