// Stand-in for the Aztec editor (org.wordpress.aztec), which no registry here serves: a plugin
// of the editor.
package org.wordpress.aztec.plugins;

public interface IAztecPlugin {
}
