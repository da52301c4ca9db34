// Stand-in for the Aztec editor (org.wordpress.aztec), which no registry here serves: a text
// format the toolbar applies.
package org.wordpress.aztec;

public interface ITextFormat {
}
