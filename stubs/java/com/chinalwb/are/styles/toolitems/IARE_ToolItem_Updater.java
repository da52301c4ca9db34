// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: updates
// a toolbar item's look as the selection moves.
package com.chinalwb.are.styles.toolitems;

public interface IARE_ToolItem_Updater {
}
