// Stand-in for the Aztec editor (org.wordpress.aztec), which no registry here serves: the
// editor's HTML source view: an EditText holding the HTML as text.
package org.wordpress.aztec.source;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SourceViewEditText extends EditText {
    public SourceViewEditText(Context context) {
        super(context);
    }

    public SourceViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Calypso mode (line breaks as paragraphs) is not kept apart here. */
    public void setCalypsoMode(boolean calypsoMode) {
    }

    public void displayStyledAndFormattedHtml(String html) {
        setText(html);
    }

    public String getPureHtml() {
        return getText() == null ? "" : getText().toString();
    }
}
