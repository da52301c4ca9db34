// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: what
// puts a picture into the editor.
package com.chinalwb.are.styles;

import com.chinalwb.are.spans.AreImageSpan;

public interface IARE_Image {
    void insertImage(Object src, AreImageSpan.ImageType type);
}
