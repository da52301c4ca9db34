// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: hands out
// the platforms by name.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        if (WechatMoments.NAME.equals(name)) return new WechatMoments();
        return new Wechat();
    }
}
