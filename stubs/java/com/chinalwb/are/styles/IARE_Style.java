// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: a
// style of the editor's toolbar.
package com.chinalwb.are.styles;

public interface IARE_Style {
}
