// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: an item
// of the editor's toolbar: its view, its style and the editor it works on.
package com.chinalwb.are.styles.toolitems;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.IARE_Style;

public abstract class ARE_ToolItem_Abstract {
    protected IARE_Style mStyle;
    protected View mToolItemView;
    private AREditText mEditText;

    public abstract IARE_Style getStyle();

    public abstract View getView(Context context);

    public abstract void onSelectionChanged(int selStart, int selEnd);

    public abstract IARE_ToolItem_Updater getToolItemUpdater();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public AREditText getEditText() {
        return mEditText;
    }

    public void setEditText(AREditText editText) {
        mEditText = editText;
    }
}
