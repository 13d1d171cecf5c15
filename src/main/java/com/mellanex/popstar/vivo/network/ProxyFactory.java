/*
 * Turns a ProxyConfig into a java.net.Proxy for network calls. A null config or type 1 gives null,
 * meaning a direct connection. Type 2 maps to HTTP and type 3 to SOCKS.
 */
package com.mellanex.popstar.vivo.network;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ProxyFactory {

    /**
     * 用于创建代理实例
     *
     * @param proxyConfig 代理参数，类型 1 表示不使用代理，2 为 HTTP，3 为 SOCKS
     * @return 代理实例，不使用代理时为 null
     */
    public static Proxy createProxyInstance(ProxyConfig proxyConfig) {
        if (proxyConfig == null) {
            return null;
        }

        // Type 1 is handled the same as a missing config: both return null rather than a Proxy
        // object.
        if (proxyConfig.getType() == 1) {
            return null;
        }

        Proxy.Type proxyType = Proxy.Type.DIRECT;
        switch (proxyConfig.getType()) {
            case 2:
                proxyType = Proxy.Type.HTTP;
                break;
            case 3:
                proxyType = Proxy.Type.SOCKS;
                break;
            default:
                break;
        }

        // createUnresolved skips the DNS lookup here, so the host name is only resolved when the
        // proxy is used. For example, type 2 with port 8080 gives an HTTP proxy on that host and
        // port.
        return new Proxy(
                proxyType,
                InetSocketAddress.createUnresolved(proxyConfig.getAddress(), proxyConfig.getPort()));
    }
}
