// Stand-in for the Aztec editor (org.wordpress.aztec), which no registry here serves: told of
// taps on the editor's toolbar.
package org.wordpress.aztec.toolbar;

import org.wordpress.aztec.ITextFormat;

public interface IAztecToolbarClickListener {
    void onToolbarCollapseButtonClicked();

    void onToolbarExpandButtonClicked();

    void onToolbarFormatButtonClicked(ITextFormat format, boolean isKeyboardShortcut);

    void onToolbarHeadingButtonClicked();

    void onToolbarHtmlButtonClicked();

    void onToolbarListButtonClicked();

    /** True when the listener handled the tap itself. */
    boolean onToolbarMediaButtonClicked();
}
