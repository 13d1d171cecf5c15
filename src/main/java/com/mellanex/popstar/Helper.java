/*
 * Static device and network lookups for the game: channel meta-data, SIM operator, device
 * identifiers, connectivity and a network time read from a website's HTTP Date header. Many
 * lookups turn a missing value or a failure into an empty string or 0 instead of throwing.
 */
package com.mellanex.popstar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Helper {

    private static final String TAG = "Helper";

    /** Set by GameSplashActivity when the game was opened from the vivo game centre. */
    public static boolean VivoGameOpen = false;

    /** The website whose HTTP Date header gives the network time; a setting that runs can change. */
    public static final String TIME_SITE_PROPERTY = "popstar.timeSite";
    /**
     * Used only when the time-site system property is unset.
     */
    private static final String DEFAULT_TIME_SITE = "https://www.baidu.com";

    /**
     * Reads the CHANNEL entry of the application's manifest meta-data; an empty string comes back
     * when the package lookup fails.
     */
    public static String getChannelID(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
            return "";
        }
    }

    /** The SIM operator: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none or other. */
    public static int getSP(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager.getSimOperator();
        if (operator == null) {
            return 0;
        }
        // Matches the operator's MCC+MNC code exactly: "46001" gives 2, while an empty string or a
        // foreign code falls to default and gives 0.
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return 1;
            case "46001": case "46006": case "46009":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }

    public static String getWebsiteDatetime() {
        long time = getWebsiteTime();
        // Formatted in the device's default time zone; Locale.CHINA affects only the format
        // symbols.
        return time == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    public static String getHttpTime() {
        long time = getWebsiteTime();
        return time == 0 ? "" : String.valueOf(time);
    }

    private static long getWebsiteTime() {
        try {
            URLConnection connection = new URL(System.getProperty(TIME_SITE_PROPERTY, DEFAULT_TIME_SITE)).openConnection();
            // Connect and read each wait at most 5 s, so one lookup can block its thread for about
            // 10 s.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            // getDate gives the Date header in milliseconds, or 0 when it is missing, so 0 stands
            // for no time both here and on failure.
            return connection.getDate();
        } catch (IOException e) {
            Log.w(TAG, "website time: " + e);
            return 0;
        }
    }

    /**
     * Returns true when the package named here isn't installed, false when the package manager
     * finds it.
     */
    public static boolean isNoWXShare(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * Without the phone-state permission the call throws SecurityException, which gives an empty
     * string, as does a null id.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(manager.getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(manager.getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * An empty string comes back when the Wi-Fi service or its connection info is unavailable, or
     * when the address is null.
     */
    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null || wifi.getConnectionInfo() == null ? "" : nonNull(wifi.getConnectionInfo().getMacAddress());
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public static String getPaymentMethod(Context context) {
        return "vivo";
    }

    public static boolean isNetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isPhoneNumber(String number) {
        // The whole string must match: "15000000000" passes, while "+8615000000000", a 10-digit
        // number or null fails.
        return number != null && number.matches("1\\d{10}");
    }

    /** A 6-digit postal code. */
    public static boolean isMailNumber(String number) {
        // "100000" passes; "10000" or "1000000" fails, since the whole string must be six digits.
        return number != null && number.matches("\\d{6}");
    }

    /**
     * Reads 1024-byte chunks until read returns -1, then closes the stream and decodes all bytes
     * as UTF-8; the whole content is held in memory.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        is.close();
        return out.toString("UTF-8");
    }
}
