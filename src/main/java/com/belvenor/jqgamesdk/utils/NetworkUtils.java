/*
 * Static network queries. isWifi checks the type of the active connection. getIPAddress walks
 * every interface that is up and not loopback, and returns the first address of the requested
 * family.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {

    public static boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not Wi-Fi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The first address of this device that is not a loopback one, IPv4 or IPv6 as asked; "" if
     * there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Family test: with useIPv4 true only Inet4Address passes; with false only
                    // non-IPv4 addresses pass, that is IPv6.
                    if (address.isLoopbackAddress() || (address instanceof Inet4Address) != useIPv4) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    // IPv6 text can end in a zone, such as fe80::1%wlan0; cutting at '%' gives
                    // fe80::1.
                    int scope = host.indexOf('%');
                    return scope < 0 ? host : host.substring(0, scope);
                }
            }
        } catch (SocketException e) {
            // A failure while listing interfaces is printed, and the method falls through to "".
            e.printStackTrace();
        }
        return "";
    }
}
