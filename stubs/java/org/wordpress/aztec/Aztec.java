// Stand-in for the Aztec editor (org.wordpress.aztec), which no registry here serves: ties the
// visual editor, the HTML source view and the toolbar together.
package org.wordpress.aztec;

import org.wordpress.aztec.plugins.IAztecPlugin;
import org.wordpress.aztec.plugins.IMediaToolbarButton;
import org.wordpress.aztec.source.SourceViewEditText;
import org.wordpress.aztec.toolbar.AztecToolbar;
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener;

public class Aztec {
    private final AztecText mVisualEditor;
    private final SourceViewEditText mSourceEditor;
    private final AztecToolbar mToolbar;

    private Aztec(AztecText visualEditor, SourceViewEditText sourceEditor, AztecToolbar toolbar,
                  IAztecToolbarClickListener listener) {
        mVisualEditor = visualEditor;
        mSourceEditor = sourceEditor;
        mToolbar = toolbar;
        toolbar.setEditor(visualEditor, sourceEditor, listener);
    }

    public static Aztec with(AztecText visualEditor, SourceViewEditText sourceEditor, AztecToolbar toolbar,
                             IAztecToolbarClickListener listener) {
        return new Aztec(visualEditor, sourceEditor, toolbar, listener);
    }

    /** Where the editor gets the pictures named in the HTML it is given. */
    public Aztec setImageGetter(Html.ImageGetter imageGetter) {
        mVisualEditor.imageGetter = imageGetter;
        return this;
    }

    public Aztec addPlugin(IAztecPlugin plugin) {
        if (plugin == null) return this;
        mVisualEditor.plugins.add(plugin);
        if (plugin instanceof IMediaToolbarButton) mToolbar.addMediaButton((IMediaToolbarButton) plugin);
        return this;
    }

    public AztecText getVisualEditor() {
        return mVisualEditor;
    }

    public SourceViewEditText getSourceEditor() {
        return mSourceEditor;
    }

    public AztecToolbar getToolbar() {
        return mToolbar;
    }
}
