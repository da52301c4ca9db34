// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: uploads
// a picture and puts it into the editor.
package com.chinalwb.are.strategies;

import android.net.Uri;
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;

public interface ImageStrategy {
    void uploadAndInsertImage(Uri uri, ARE_Style_Image areStyleImage);
}
