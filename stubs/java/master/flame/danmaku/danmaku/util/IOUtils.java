// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry here serves: closes
// streams without complaint.
package master.flame.danmaku.danmaku.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
