// Stand-in for the Aztec editor (org.wordpress.aztec), which no registry here serves: the HTML
// attributes of an element in the editor.
package org.wordpress.aztec;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class AztecAttributes extends AttributesImpl {
    public AztecAttributes() {
    }

    public AztecAttributes(Attributes attributes) {
        super(attributes);
    }

    /** Sets the attribute, adding it when missing. */
    public void setValue(String key, String value) {
        int index = getIndex(key);
        if (index >= 0) setValue(index, value);
        else addAttribute("", key, key, "string", value);
    }

    public void removeAttribute(String key) {
        int index = getIndex(key);
        if (index >= 0) removeAttribute(index);
    }
}
