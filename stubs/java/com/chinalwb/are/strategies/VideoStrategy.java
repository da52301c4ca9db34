// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: uploads a
// video and gives its url.
package com.chinalwb.are.strategies;

import android.net.Uri;

public interface VideoStrategy {
    String uploadVideo(Uri uri);

    String uploadVideo(String videoPath);
}
