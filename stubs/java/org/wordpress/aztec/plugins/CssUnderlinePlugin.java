// Stand-in for the Aztec editor (org.wordpress.aztec), which no registry here serves: writes
// underlines as CSS spans (text-decoration: underline) in the HTML, and reads them back.
package org.wordpress.aztec.plugins;

import java.util.regex.Pattern;

public class CssUnderlinePlugin implements IAztecPlugin {
    private static final Pattern CSS_UNDERLINE =
            Pattern.compile("<span style=\"text-decoration:\\s*underline;?\">(.*?)</span>", Pattern.DOTALL);

    /** The editor's HTML (with u tags) as it is stored. */
    public String toStored(String html) {
        return html.replace("<u>", "<span style=\"text-decoration: underline\">").replace("</u>", "</span>");
    }

    /** Stored HTML back to the editor's form. */
    public String fromStored(String html) {
        return CSS_UNDERLINE.matcher(html).replaceAll("<u>$1</u>");
    }
}
