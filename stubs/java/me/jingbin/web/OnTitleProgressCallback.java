// Stand-in for ByWebView (me.jingbin.web), which no registry here serves: told of the page title
// as the web view receives it.
package me.jingbin.web;

public abstract class OnTitleProgressCallback {
    public void onReceivedTitle(String title) {
    }
}
