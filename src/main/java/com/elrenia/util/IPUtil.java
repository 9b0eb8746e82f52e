/*
 * Works out a client's IP address from proxy headers or the socket address, and looks up the MAC
 * address of a local network interface by IP address.
 */
package com.elrenia.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * IP地址工具类
 */
public class IPUtil {

    private static final String UNKNOWN = "unknown";

    private IPUtil() {
    }

    /** 客户端IP（经过代理时取代理头中的第一个地址） */
    public static String getIpAddr(HttpServletRequest request) {
        String ip = null;
        // The headers are tried in this order, and the first value that is non-empty and not
        // "unknown" is used.
        for (String header : new String[] {"x-forwarded-for", "Proxy-Client-IP", "WL-Proxy-Client-IP", "X-Real-IP"}) {
            ip = request.getHeader(header);
            if (ip != null && !ip.isEmpty() && !UNKNOWN.equalsIgnoreCase(ip)) {
                break;
            }
        }
        if (ip == null || ip.isEmpty() || UNKNOWN.equalsIgnoreCase(ip)) {
            ip = request.getRemoteAddr();
        }
        if (ip != null && ip.contains(",")) {
            // A forwarded chain such as "client, proxy1, proxy2" is cut down to the first address,
            // which is the original client.
            ip = ip.substring(0, ip.indexOf(',')).trim();
        }
        if ("0:0:0:0:0:0:0:1".equals(ip) || "::1".equals(ip)) {
            // The IPv6 loopback address in both its long and short forms is normalised to the IPv4
            // loopback.
            ip = "127.0.0.1";
        }
        return ip;
    }

    /** IP所在网卡的MAC地址（仅本机的地址可以查到），格式 XX-XX-XX-XX-XX-XX */
    public static List<String> getMacByIp(String ip) {
        List<String> macList = new ArrayList<>();
        try {
            // getByName may do a DNS lookup for a host name. getByInetAddress returns null when no
            // local interface has that address, which leaves the list empty.
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
            byte[] mac = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (mac != null) {
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // %02X prints signed bytes as two unsigned hex digits, so byte -1 becomes
                    // "FF". The list holds at most one address.
                    builder.append(builder.length() > 0 ? "-" : "").append(String.format("%02X", b));
                }
                macList.add(builder.toString());
            }
        } catch (UnknownHostException | SocketException e) {
            // 无法解析的地址没有MAC
        }
        return macList;
    }
}
