package com.talralio.library.push;

import java.io.Serializable;

/**
 * A push server address, as the server list hands it over (fields "ip" and "port").
 */
public class NetAddress implements Serializable {

    private String ip;

    private int port;

    public NetAddress() {
    }

    public NetAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
