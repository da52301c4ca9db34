// Stand-in for the Aztec editor (org.wordpress.aztec), which no registry here serves: how the
// editor gets the pictures named in its HTML.
package org.wordpress.aztec;

import android.graphics.drawable.Drawable;

public class Html {
    public interface ImageGetter {
        void loadImage(String source, Callbacks callbacks, int maxWidth);

        void loadImage(String source, Callbacks callbacks, int maxWidth, int minWidth);

        interface Callbacks {
            void onImageFailed();

            void onImageLoaded(Drawable drawable);
        }
    }
}
