package com.talralio.library.push;

/**
 * Sent first on a new connection: which system and which client (token) connects.
 */
public class ClientInfo {

    private String systemKey;

    private String token;

    public String getSystemKey() {
        return systemKey;
    }

    public void setSystemKey(String systemKey) {
        this.systemKey = systemKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
