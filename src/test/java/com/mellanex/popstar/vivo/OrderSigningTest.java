/*
 * Checks three pieces of the payment plumbing: VivoSDKWrapper's MD5 helper and order signature,
 * the mapping from ProxyConfig type codes to java.net.Proxy, and postData's form POST against a
 * local JDK HttpServer.
 */
package com.mellanex.popstar.vivo;

import static org.junit.Assert.*;

import com.mellanex.popstar.vivo.network.ProxyConfig;
import com.mellanex.popstar.vivo.network.ProxyFactory;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderSigningTest {
    /**
     * Lowercase hex of the UTF-8 MD5 digest. Signum 1 keeps the BigInteger positive, and %032x
     * restores any leading zeros it drops.
     */
    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void md5AndSignatureRule() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", VivoSDKWrapper.getMD5("abc"));
        // cpPayOrderNumber is a private static field, so it is set by reflection to put a known
        // order number into the signature.
        Field order = VivoSDKWrapper.class.getDeclaredField("cpPayOrderNumber");
        order.setAccessible(true);
        order.set(null, "o1");
        // sorted non-empty params (productDesc empty), then md5(key), md5 of all
        String base = "appId=YOUR_VIVO_APP_ID&cpOrderNumber=o1&notifyUrl=http://billing.example/vivo/callback/popstar1"
                + "&orderAmount=68.00&productName=尊享礼包&" + md5("YOUR_VIVO_STORE_ID");
        assertEquals(md5(base), VivoSDKWrapper.getSignature("68.00", "", "尊享礼包"));
    }

    @Test
    public void proxyByConfigType() {
        // Type 1 yields null. createUnresolved skips a DNS lookup of the host, and Proxy equality
        // compares type and address.
        assertNull(ProxyFactory.createProxyInstance(new ProxyConfig(1, "px", 80)));
        assertEquals(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("px", 80)),
                ProxyFactory.createProxyInstance(new ProxyConfig(2, "px", 80)));
        assertEquals(new Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved("px", 1080)),
                ProxyFactory.createProxyInstance(new ProxyConfig(3, "px", 1080)));
    }

    @Test
    public void postDataSendsFormAndReturnsReply() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] body = new String[1];
        server.createContext("/", ex -> {
            body[0] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The reply carries a leading space and a trailing newline, and postData must return
            // it trimmed.
            byte[] reply = " {\"errno\":\"0\"}\n".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        try {
            assertEquals("{\"errno\":\"0\"}", VivoSDKWrapper.postData("http://127.0.0.1:" + server.getAddress().getPort() + "/",
                    Arrays.asList(new BasicNameValuePair("gameOrderId", "o1"), new BasicNameValuePair("quantity", "1"))));
            // The body must hold the pairs URL-encoded in list order, joined by &.
            assertEquals("gameOrderId=o1&quantity=1", body[0]);
        } finally {
            server.stop(0);
        }
    }
}
