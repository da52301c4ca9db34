// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: the
// video style: a toolbar image that puts videos into the editor, each shown by a plain picture at
// the cursor.
package com.chinalwb.are.styles.toolitems.styles;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;
import com.chinalwb.are.AREditText;
import com.chinalwb.are.spans.AreVideoSpan;
import com.chinalwb.are.styles.IARE_Style;

public abstract class ARE_Style_Video implements IARE_Style {
    public static final int REQUEST_CODE_CHOOSER = 1002;
    public static final int REQUEST_CODE_CHOOSE_RESULT = 1003;

    private final AREditText mEditText;

    public ARE_Style_Video(AREditText editText, ImageView imageView) {
        mEditText = editText;
        setListenerForImageView(imageView);
    }

    public abstract void setListenerForImageView(ImageView imageView);

    public AREditText getEditText() {
        return mEditText;
    }

    /** Puts the video (its local uri and uploaded url) at the cursor. */
    public void insertVideo(Uri uri, String videoUrl) {
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.DKGRAY);
        AreVideoSpan span = new AreVideoSpan(mEditText.getContext(), picture, uri == null ? null : uri.toString(), videoUrl);
        SpannableStringBuilder block = new SpannableStringBuilder("\n\u200B\n");
        block.setSpan(span, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = mEditText.getEditableText();
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), start);
        editable.replace(start, end, block);
    }
}
