package com.drabenex.sen5iptv.utils;

/**
 * Builds the request URLs of the IPTV service
 */

public interface IURLManager {
    /**
     * Login URL
     */
    String getLoginURL(String PROVIDER, String USERNAME, String PASSWORD, String mDEVICE_ID);

    /**
     * Package list URL
     */
    String getPackageListURL(String PROVIDER, String USERNAME, String PASSWORD, String mDEVICE_ID);

    /**
     * Subpackage list URL
     */
    String getSubPackageListURL(String PROVIDER, String USERNAME, String PASSWORD, String DEVICE_ID, String packageId);

    /**
     * Channel list URL
     */
    String getChannelListURL(String PROVIDER, String USERNAME, String PASSWORD, String DEVICE_ID, String packageId);
}
