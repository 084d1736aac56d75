/*
 * Identifies the device's product name through the vendor sen5_service system service. The manager
 * is cached in a static field that both methods fill lazily on first use.
 */
package com.drabenex.sen5iptv.utils;

import android.content.Context;
import android.sen5.Sen5ServiceManager;
import android.text.TextUtils;

public class CustomizationUtil {
    public static final String URL_FOR_SS6B5C_AS063 = "http://iptv-host.example/channels/channel.m3u";
    private static final String SS6B3AG_SA013 = "SS6B3AG_SA013";
    public static final String SS6B5C_AS063 = "SS6B5C_AS063";

    private static Sen5ServiceManager sSen5ServiceManager = null;

    /**
     * Returns an empty string when the service cannot be obtained. A later call tries the lookup
     * again, because the cache stays null.
     */
    public static String getProductName(Context context){
        String productName = "";
        if (null == sSen5ServiceManager) {
            sSen5ServiceManager = (Sen5ServiceManager) context.getSystemService("sen5_service");
        }
        if (null != sSen5ServiceManager) {
            productName = sSen5ServiceManager.getProductName();
        }
        return productName;
    }

    public static boolean isSPYBOX(Context context){
        return isCustomerName(context,SS6B3AG_SA013);
    }

    /**
     * True only for a non-empty name equal, case-sensitively, to the reported product name. An
     * empty argument returns false without touching the service.
     */
    public static boolean isCustomerName(Context context,String customerName) {
        boolean isCustomerName = false;
        if (TextUtils.isEmpty(customerName)) {
            return false;
        }
        if (null == sSen5ServiceManager) {
            sSen5ServiceManager = (Sen5ServiceManager) context.getSystemService("sen5_service");
        }
        if (null != sSen5ServiceManager) {
            String productName = sSen5ServiceManager.getProductName();
            if (!TextUtils.isEmpty(productName) && productName.equals(customerName)) {
                isCustomerName = true;
            }
        }
        return isCustomerName;

    }

}
