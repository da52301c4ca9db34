// Stand-in for ShareSDK (cn.sharesdk), which no registry here serves: what a
// platform keeps of a signed-in account. Nobody signs in here, so it holds nothing.
package cn.sharesdk.framework;

public class PlatformDb {
    /** The account data as JSON; empty, as no account is signed in. */
    public String exportData() {
        return "";
    }
}
