// Stand-in for MobSDK (com.mob), which no registry here serves: the SDK start-up and the privacy
// grant. Nothing is sent anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
