// Stand-in for the Aztec editor (org.wordpress.aztec), which no registry here serves: the editor's
// toolbar. A row of buttons: bold, italic, underline, strike-through (over the selection), media
// (opens the media row with the media buttons of the plugins) and HTML (switches between the
// visual editor and the HTML source); each tap is also told to the listener.
package org.wordpress.aztec.toolbar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.AztecTextFormat;
import org.wordpress.aztec.plugins.IMediaToolbarButton;
import org.wordpress.aztec.source.SourceViewEditText;

public class AztecToolbar extends LinearLayout {
    private final LinearLayout mMediaRow;
    private AztecText mEditor;
    private SourceViewEditText mSource;
    private IAztecToolbarClickListener mListener;

    public AztecToolbar(Context context) {
        this(context, null);
    }

    public AztecToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMediaRow = new LinearLayout(context);
        mMediaRow.setVisibility(GONE);
        addView(mMediaRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        // Only these six buttons are built, and nothing here calls the listener's collapse,
        // expand, heading or list callbacks; Aztec's toolbar also has heading, list, quote and
        // link buttons, among others.
        addButton(row, "B", Typeface.BOLD, v -> format(AztecTextFormat.FORMAT_BOLD));
        addButton(row, "I", Typeface.ITALIC, v -> format(AztecTextFormat.FORMAT_ITALIC));
        addButton(row, "U", Typeface.NORMAL, v -> format(AztecTextFormat.FORMAT_UNDERLINE));
        addButton(row, "S", Typeface.NORMAL, v -> format(AztecTextFormat.FORMAT_STRIKETHROUGH));
        addButton(row, "+", Typeface.BOLD, v -> {
            if (mListener == null || !mListener.onToolbarMediaButtonClicked()) toggleMediaToolbar();
        });
        addButton(row, "HTML", Typeface.NORMAL, v -> toggleHtml());
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addButton(LinearLayout row, String label, int style, View.OnClickListener click) {
        TextView button = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setText(label);
        button.setTypeface(null, style);
        button.setOnClickListener(click);
        row.addView(button);
    }

    /** Set up by Aztec.with. */
    public void setEditor(AztecText editor, SourceViewEditText source, IAztecToolbarClickListener listener) {
        mEditor = editor;
        mSource = source;
        mListener = listener;
    }

    public void addMediaButton(IMediaToolbarButton button) {
        button.inflateButton(mMediaRow);
    }

    /** Shows or hides the media row. */
    public void toggleMediaToolbar() {
        mMediaRow.setVisibility(mMediaRow.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    private void format(AztecTextFormat format) {
        if (mEditor != null) mEditor.toggleFormat(format);
        if (mListener != null) mListener.onToolbarFormatButtonClicked(format, false);
    }

    private void toggleHtml() {
        if (mEditor != null && mSource != null) {
            if (mEditor.getVisibility() == VISIBLE) {
                mSource.displayStyledAndFormattedHtml(mEditor.toHtml());
                mEditor.setVisibility(GONE);
                mSource.setVisibility(VISIBLE);
            } else {
                mEditor.fromHtml(mSource.getPureHtml());
                mSource.setVisibility(GONE);
                mEditor.setVisibility(VISIBLE);
            }
        }
        if (mListener != null) mListener.onToolbarHtmlButtonClicked();
    }
}
