// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: the
// picture style: a toolbar image that puts pictures into the editor.
package com.chinalwb.are.styles.toolitems.styles;

import android.widget.ImageView;
import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.IARE_Image;
import com.chinalwb.are.styles.IARE_Style;

public abstract class ARE_Style_Image implements IARE_Style, IARE_Image {
    private final AREditText mEditText;

    public ARE_Style_Image(AREditText editText, ImageView imageView) {
        mEditText = editText;
    }

    public abstract void setListenerForImageView(ImageView imageView);

    public AREditText getEditText() {
        return mEditText;
    }
}
