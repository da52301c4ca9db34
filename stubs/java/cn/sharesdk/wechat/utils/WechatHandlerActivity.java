// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: the
// activity WeChat calls back into. With no WeChat SDK session here there is nothing to handle, so
// it closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
