/*
 * Immutable holder of a proxy's type code, host and port; all three are fixed at construction and
 * read back only through the getters.
 */
package com.mellanex.popstar.vivo.network;

// Proxy settings: type 1 none, 2 HTTP, 3 SOCKS.
public class ProxyConfig {
    private final int type;
    private final String address;
    private final int port;

    public ProxyConfig(int type, String address, int port) {
        this.type = type;
        this.address = address;
        this.port = port;
    }

    public int getType() { return type; }
    public String getAddress() { return address; }
    public int getPort() { return port; }
}
