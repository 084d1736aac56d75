/*
 * Builds request URLs for an activation scheme in which the login value comes from the device
 * address rather than from the activeCode argument. The login, package-list and channel-list
 * getters first return a fixed test URL when activeCode equals CHEAT_ACTIVE_CDOE. Otherwise they
 * return an empty string when required input is missing, and if not they fill the template with
 * UserLoginUtil.getMacAddressCode() and the given macAddress.
 */
package com.drabenex.sen5iptv.utils;

import android.text.TextUtils;

public class URLManagerAutoActive implements IURLManager {

	private final static String TAG = URLManagerAutoActive.class.getSimpleName();

	private static final String CHEAT_ACTIVE_CDOE = "3694";

	private static final String TEST_ACTIVE_CODE = "D4CFF909D274";

	private static final String TEST_UID = "D4:CF:F9:09:D2:74";

	private static final String FORMATTER_LOGIN = "http://iptv.example/n/act.php?login=%1$s&uid=%2$s";

	/**
	 * Filled once at class load by plain text replacement of each positional placeholder, so the
	 * cheat path returns a constant with no format call.
	 */
	private static final String TEST_LOGIN = FORMATTER_LOGIN.replace("%1$s",
			TEST_ACTIVE_CODE).replace("%2$s", TEST_UID);

	private static final String FORMATTER_PACKAGE_LIST = "http://iptv.example/n/bb.php?login=%1$s&uid=%2$s";

	private static final String TEST_PACKAGE_LIST = FORMATTER_PACKAGE_LIST.replace("%1$s",
			TEST_ACTIVE_CODE).replace("%2$s", TEST_UID);

	private static final String FORMATTER_CHANNEL_LIST = "http://iptv.example/n/cc.php?login=%1$s&pack_id=%2$s&uid=%3$s";

	// The package id is the only remaining format argument
	private static final String TEST_CHANNEL_LIST = "http://iptv.example/n/cc.php?login=D4CFF909D274&uid=D4:CF:F9:09:D2:74&pack_id=%1$s";

	@Override
	public String getLoginURL(String activeCode, String macAddress, String serialNumber,
			String STBModelNumber) {
		// equals is called on the constant, so a null activeCode falls through to the normal path
		// instead of throwing.
		if (CHEAT_ACTIVE_CDOE.equals(activeCode)) {

			return TEST_LOGIN;
		}
		LogUtil.i(TAG, "macAddress:" + macAddress + "  serialNumber:" + serialNumber + " STBModelNumber:" + STBModelNumber);
		if (TextUtils.isEmpty(macAddress)) {
			LogUtil.w(TAG, "TextUtils.isEmpty(macAddress)");
			return "";
		}

		// The login value is UserLoginUtil's address with its colons stripped, while uid is the
		// macAddress argument. serialNumber and STBModelNumber are only logged.
		return String.format(FORMATTER_LOGIN, UserLoginUtil.getMacAddressCode(), macAddress);

	}

	@Override
	public String getPackageListURL(String activeCode, String macAddress, String serialNumber,
			String STBModelNumber) {
		if (CHEAT_ACTIVE_CDOE.equals(activeCode)) {

			return TEST_PACKAGE_LIST;
		}

		if (TextUtils.isEmpty(macAddress)) {
			LogUtil.w(TAG, "TextUtils.isEmpty(macAddress)");
			return "";
		}

		return String.format(FORMATTER_PACKAGE_LIST, UserLoginUtil.getMacAddressCode(), macAddress);

	}

	@Override
	public String getSubPackageListURL(String activeCode, String packageId, String macAddress,
			String serialNumber, String STBModelNumber) {

		return "";
	}

	@Override
	public String getChannelListURL(String activeCode, String packId, String macAddress,
			String serialNumber, String STBModelNumber) {

		if (CHEAT_ACTIVE_CDOE.equals(activeCode)) {
			return String.format(TEST_CHANNEL_LIST, packId);
		}

		// Only packId and macAddress are required here. activeCode, serialNumber and
		// STBModelNumber do not affect the result.
		if (TextUtils.isEmpty(packId) || TextUtils.isEmpty(macAddress)) {
			LogUtil.w(TAG,
					"TextUtils.isEmpty(activeCode) || TextUtils.isEmpty(packId) || TextUtils.isEmpty(macAddress)");
			return "";
		}

		return String.format(FORMATTER_CHANNEL_LIST, UserLoginUtil.getMacAddressCode(), packId,
				macAddress);

	}

}
