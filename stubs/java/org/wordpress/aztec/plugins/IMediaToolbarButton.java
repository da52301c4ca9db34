// Stand-in for the Aztec editor (org.wordpress.aztec), which no registry here serves: a button
// of the editor's media toolbar. The toolbar asks it to put its view into the media row.
package org.wordpress.aztec.plugins;

import android.view.View;
import android.view.ViewGroup;

public interface IMediaToolbarButton extends IAztecPlugin {
    interface IMediaToolbarClickListener {
        void onClick(View view);
    }

    void setMediaToolbarButtonClickListener(IMediaToolbarClickListener listener);

    /** Adds the button's view to the media row. */
    void inflateButton(ViewGroup parent);
}
