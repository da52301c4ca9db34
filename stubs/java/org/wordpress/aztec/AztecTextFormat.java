// Stand-in for the Aztec editor (org.wordpress.aztec), which no registry here serves: the
// text formats of the toolbar.
package org.wordpress.aztec;

public enum AztecTextFormat implements ITextFormat {
    FORMAT_BOLD,
    FORMAT_ITALIC,
    FORMAT_UNDERLINE,
    FORMAT_STRIKETHROUGH
}
