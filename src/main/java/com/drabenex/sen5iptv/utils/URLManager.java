/*
 * Gives the app one shared builder for server request URLs and forwards every call to a delegate
 * chosen once, when the singleton is created. The constant AUTO_ACTIVE_PROTOCOL picks between the
 * auto-activation and manual-activation builders, so callers never see which one is in use.
 */
package com.drabenex.sen5iptv.utils;

public class URLManager implements IURLManager {

	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile URLManager sInstance = null;

	private IURLManager mIURLManager;

	public static final boolean AUTO_ACTIVE_PROTOCOL = false;

	public static URLManager getInstance() {
		// The outer check skips locking once the instance exists. The inner check, made under the
		// class lock, stops two threads that both saw null from creating two instances.
		if (null == sInstance) {
			synchronized (URLManager.class) {
				if (null == sInstance) {
					sInstance = new URLManager();
				}
			}
		}

		return sInstance;
	}

	private URLManager() {

		if (AUTO_ACTIVE_PROTOCOL) {
			mIURLManager = new URLManagerAutoActive();
		} else {
			mIURLManager = new URLManagerManualActive();
		}

	}

	@Override
	public String getLoginURL(String activeCode, String macAddress, String serialNumber,
			String STBModelNumber) {
		return mIURLManager.getLoginURL(activeCode, macAddress, serialNumber, STBModelNumber);
	}

	@Override
	public String getPackageListURL(String activeCode, String macAddress, String serialNumber,
			String STBModelNumber) {
		return mIURLManager.getPackageListURL(activeCode, macAddress, serialNumber, STBModelNumber);
	}

	@Override
	public String getSubPackageListURL(String activeCode, String packageId, String macAddress,
			String serialNumber, String STBModelNumber) {
		return mIURLManager.getSubPackageListURL(activeCode, packageId, macAddress, serialNumber,
				STBModelNumber);
	}

	@Override
	public String getChannelListURL(String activeCode, String packId, String macAddress,
			String serialNumber, String STBModelNumber) {
		return mIURLManager.getChannelListURL(activeCode, packId, macAddress, serialNumber,
				STBModelNumber);
	}

}
