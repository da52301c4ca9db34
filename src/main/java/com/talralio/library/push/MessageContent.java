package com.talralio.library.push;

/**
 * One socket frame: the content and the md5 of it that {@link MessageTools#verify} checks.
 */
public class MessageContent {

    private String content;

    private String md5;

    public MessageContent() {
    }

    public MessageContent(String content) {
        this.content = content;
        this.md5 = MessageTools.md5(content);
    }

    public String getContent() {
        return content;
    }

    public String getMd5() {
        return md5;
    }
}
