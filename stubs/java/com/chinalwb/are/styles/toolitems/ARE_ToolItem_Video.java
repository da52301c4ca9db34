// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: the
// toolbar item for videos.
package com.chinalwb.are.styles.toolitems;

public abstract class ARE_ToolItem_Video extends ARE_ToolItem_Abstract {
}
