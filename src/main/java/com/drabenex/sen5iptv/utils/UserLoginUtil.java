/*
 * Keeps the device identity used in request URLs (model name, address and serial number), each
 * cached in a static field that its setter can override. The address and serial are looked up
 * lazily on first read and kept afterwards. The active code lives in shared preferences instead.
 */
package com.drabenex.sen5iptv.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class UserLoginUtil {

    private static final String TAG = UserLoginUtil.class.getSimpleName();

    private static final String MODEL_ECHOLINK_V9_PLUS = "Echolink V9 Plus";

    private static final String MODEL_ECHOLINK_V9_PRO = "Echolink V9 Pro";

    private static final String MODEL_EV9PLUS = "EV9Plus";

    private static final String MODEL_EV9PRO = "EV9Pro";

    private static final String MAC_ADDRESS_MAC0 = "%wlan0";

    private static final String SYSTEM_PROPERTIES_ACTIVE_CODE = "com.drabenex.iptv.active";

    public static final String TEST_ACTIVE_CODE = "123";

    public static final String ACTIVE_CODE_DEFAULT = "";

    //测试使用的STBModelNumber
    public static final String TEST_MODEL = "stb-model";

    public static final String TEST_SERIAL = "12345654321";
    public static final String TEST_MAC_ADDRESS = "00:12:34:56:78";

    private static String sModelName = "stb-model";

    private static String sMacAdress = null;

    private static String sSerialNumber = null;

    public static String getStbModel() {
        return sModelName;
    }

    /**
     * Normalises the name. The two long product names map, ignoring case, to their short forms,
     * and spaces then become underscores. For example, "echolink v9 pro" becomes EV9Pro and "A B
     * C" becomes A_B_C. Null or empty input is stored unchanged.
     */
    public static void setStbModel(String stbModel) {
        sModelName = stbModel;

        if (!TextUtils.isEmpty(sModelName)) {
            if (MODEL_ECHOLINK_V9_PRO.equalsIgnoreCase(sModelName)) {
                sModelName = MODEL_EV9PRO;
            } else if (MODEL_ECHOLINK_V9_PLUS.equalsIgnoreCase(sModelName)) {
                sModelName = MODEL_EV9PLUS;
            }

            sModelName = sModelName.replaceAll(" ", "_");
        }

        LogUtil.i(TAG, "Current model == " + sModelName);
    }

    public static String getSerial() {

        return getSerialNumber();
    }

    public static String getMacAddressCode() {

        // Strips the colons, so aa:bb:cc becomes aabbcc.
        return getMacAddress().replaceAll(":", "");
    }

    public static String getMacAddress() {
        // Only null triggers the lookup, so a value given to setMacAddress is used as is. The
        // lookup keeps the first non-loopback interface address and removes a %wlan0 suffix.
        if (sMacAdress == null) {
            sMacAdress = getLocalIpAddress();
            sMacAdress = sMacAdress.replace(MAC_ADDRESS_MAC0, "");
        }

        // An empty cached value stays cached, but each call then returns TEST_MAC_ADDRESS.
        if (!sMacAdress.isEmpty()) {
            return sMacAdress;
        } else {
            LogUtil.i(TAG, "sMacAdress ==" + sMacAdress);
            return TEST_MAC_ADDRESS;
        }
    }

    public static void setMacAddress(String macAdress) {
        sMacAdress = macAdress;
    }


    public static String getActiveCode(Context context) {
        return SharedPreferencesUtil.getActiveCode(context, ACTIVE_CODE_DEFAULT);
    }

    public static void setActiveCode(Context context, String activeCode) {
        LogUtil.i(TAG, "active code == " + activeCode);
        SharedPreferencesUtil.saveActiveCode(context, activeCode);
    }

    // Reads ro.serialno through the hidden SystemProperties class, falling back to Build.SERIAL
    private static String getSerialNumber() {
        // Only null triggers a lookup; any other value, an empty string included, is returned from
        // the cache.
        if (null != sSerialNumber) {
            return sSerialNumber;
        }
try {
	Class<?> c = Class.forName("android.os.SystemProperties");

	Method get = c.getMethod("get", String.class);
	// The Class object is passed as the receiver, which works because get is static and invoke
	// ignores the receiver of a static method.
	sSerialNumber = (String) get.invoke(c, "ro.serialno");
} catch (Exception e) {
	e.printStackTrace();
	// Any reflection failure falls back to the serial exposed by android.os.Build.
	sSerialNumber = Build.SERIAL;
}

        return sSerialNumber;
    }

    public static void setSerialNumber(String serialNumber) {
        sSerialNumber = serialNumber;
    }

    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en1 = NetworkInterface
                    .getNetworkInterfaces(); en1.hasMoreElements(); ) {
                NetworkInterface intf = en1.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // The first non-loopback address found wins, in enumeration order. Scoped IPv6
                    // host addresses carry a %interface suffix.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            LogUtil.e("Preference IpAddress", ex.toString());
        }
        // Reached when no non-loopback address is found or a SocketException is thrown.
        return TEST_MAC_ADDRESS;
    }
}
