// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: the
// ready-made share panel. Sharing is not available here, so show() only says so in a toast.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;
import cn.sharesdk.framework.Platform;

public class OnekeyShare {
    public interface ShareContentCustomizeCallback {
        void onShare(Platform platform, Platform.ShareParams paramsToShare);
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }

    public void show(Context context) {
        Toast.makeText(context, "Sharing is not available", Toast.LENGTH_SHORT).show();
    }
}
