/*
 * Builds request URLs for manual activation, where the user's active code, the device address, the
 * serial number and the model are all sent as query parameters. The login, package-list and
 * channel-list getters share one pattern. They return a fixed test URL when activeCode equals
 * CHEAT_ACTIVE_CDOE, and an empty string with a warning when any required argument is null or
 * empty. Otherwise they return a positional String.format of the matching template. Callers must
 * treat an empty result as no URL; getSubPackageListURL always returns one.
 */
package com.drabenex.sen5iptv.utils;

import android.text.TextUtils;

public class URLManagerManualActive implements IURLManager {
    private final static String TAG = URLManagerManualActive.class.getSimpleName();

    private static final String CHEAT_ACTIVE_CDOE = "3694";
    //测试用激活码
    private static final String TEST_ACTIVE_CODE = "000000";
    private static final String TEST_UID = "D4:CF:F9:05:7B:21";

    private static final String TEST_SERIAL = "SN99992014032501133";
    private static final String TEST_MODEL = "EV9Plus";

    private static final String FORMATTER_LOGIN = "http://portal.example/iptv/act.php?login=%1$s&uid=%2$s&serial=%3$s&model=%4$s";
    /**
     * Built from the login template by replacing placeholders one to four with the test values in
     * order, so the cheat path returns a constant.
     */
    private static final String TEST_LOGIN = FORMATTER_LOGIN.replace("%1$s", TEST_ACTIVE_CODE)
            .replace("%2$s", TEST_UID).replace("%3$s", TEST_SERIAL).replace("%4$s", TEST_MODEL);

    private static final String FORMATTER_PACKAGE_LIST = "http://portal.example/iptv/bb.php?login=%1$s&uid=%2$s&serial=%3$s&model=%4$s";
    private static final String TEST_PACKAGE_LIST = FORMATTER_PACKAGE_LIST.replace("%1$s", TEST_ACTIVE_CODE).replace("%2$s", TEST_UID).replace("%3$s", TEST_SERIAL).replace("%4$s",TEST_MODEL);

    /**
     * Placeholder order is login, pack_id, uid, serial, model, and the String.format call in
     * getChannelListURL passes its arguments in that same order.
     */
    private static final String FORMATTER_CHANNEL_LIST = "http://portal.example/iptv/cc.php?login=%1$s&pack_id=%2$s&uid=%3$s&serial=%4$s&model=%5$s";
    // The package id is the only remaining format argument
    private static final String TEST_CHANNEL_LIST = "http://portal.example/iptv/cc.php?login=000000&pack_id=%1$s&uid=D4:CF:F9:05:7B:21&serial=SN99992014032501133&model=EV9Plus";

    @Override
    public String getLoginURL(String activeCode, String macAddress,
                              String serialNumber, String STBModelNumber) {
        String activeProtocol = "";
        // Checked before validation, so the cheat code returns the test URL even when the address,
        // serial or model is empty.
        if (CHEAT_ACTIVE_CDOE.equals(activeCode)) {
            return TEST_LOGIN;
        }

        // Logs the device identifiers for each non-cheat request before validation, so a missing
        // value shows up in the log next to the warning.
        LogUtil.i(TAG, "macAddress:" + macAddress + "  serialNumber:" + serialNumber + " STBModelNumber:" + STBModelNumber);

        // TextUtils.isEmpty is true for null as well as for zero-length strings. So a single
        // missing field out of the four yields the empty result rather than a URL containing the
        // text null.
        if (TextUtils.isEmpty(activeCode) || TextUtils.isEmpty(macAddress) || TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(STBModelNumber)) {
            LogUtil.w(TAG, "TextUtils.isEmpty(activeCode) || TextUtils.isEmpty(macAddress) || TextUtils.isEmpty(serialNumber)" +
                    "|| TextUtils.isEmpty(STBModelNumber)");
            return activeProtocol;
        }

        activeProtocol = String.format(FORMATTER_LOGIN, activeCode, macAddress,
                serialNumber, STBModelNumber);

        return activeProtocol;
    }


    @Override
    public String getPackageListURL(String activeCode, String macAddress,
                                    String serialNumber, String STBModelNumber) {

        String packageListProtocol = "";
        if (CHEAT_ACTIVE_CDOE.equals(activeCode)) {
            return TEST_PACKAGE_LIST;
        }
        if (TextUtils.isEmpty(activeCode) || TextUtils.isEmpty(macAddress) || TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(STBModelNumber)) {
            LogUtil.w(TAG, "TextUtils.isEmpty(activeCode) || TextUtils.isEmpty(macAddress) || TextUtils.isEmpty(serialNumber)" +
                    "|| TextUtils.isEmpty(STBModelNumber)");
            return packageListProtocol;
        }

        packageListProtocol = String.format(FORMATTER_PACKAGE_LIST, activeCode, macAddress,
                serialNumber, STBModelNumber);

        return packageListProtocol;
    }

    @Override
    public String getSubPackageListURL(String activeCode, String packageId,
                                       String macAddress, String serialNumber, String STBModelNumber) {

        return "";
    }

    @Override
    public String getChannelListURL(String activeCode, String packId,
                                    String macAddress, String serialNumber, String STBModelNumber) {

        if (CHEAT_ACTIVE_CDOE.equals(activeCode)) {
            // Only the package id is substituted. For example, packId 7 gives the fixed test
            // channel URL with pack_id=7.
            return String.format(TEST_CHANNEL_LIST, packId);
        }

        if (TextUtils.isEmpty(activeCode) || TextUtils.isEmpty(packId) || TextUtils.isEmpty(macAddress) ||
                TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(STBModelNumber)) {
            LogUtil.w(TAG, "TextUtils.isEmpty(activeCode) || TextUtils.isEmpty(packId) || TextUtils.isEmpty(macAddress) ||" +
                    " TextUtils.isEmpty(serialNumber)|| TextUtils.isEmpty(STBModelNumber)");
            return "";
        }

        // With activeCode A, packId P, macAddress M, serial S and model X, the result ends in
        // login=A&pack_id=P&uid=M&serial=S&model=X.
        return String.format(FORMATTER_CHANNEL_LIST, activeCode, packId,
                macAddress, serialNumber, STBModelNumber);
    }

}
