/*
 * Reads and writes player tuning settings on the device: two system properties, and a sysfs file
 * about showing the first video frame without sync. The property setters act only when
 * checkNeedChange passes, and otherwise log a warning. The sysfs file is read and written only on
 * API 19. The setDefault methods apply fixed values: "10000" for sync_switch_ms, "1" for fast
 * switch and "0" for the first-frame file. Errors are logged and never thrown to the caller.
 */
package com.drabenex.sen5iptv.utils;

import android.os.Build;
import android.os.SystemProperties;

import com.litesuits.common.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class PropUtils {

    private static final String TAG = PropUtils.class.getSimpleName();
    private static final String PATH_SHOW_FIRST_FRAME_NOSYNC = "/sys/class/video/show_first_frame_nosync";

    public static void setSwitchMs(String sync) {
        if (checkNeedChange()) {
            SystemProperties.set("media.amplayer.sync_switch_ms", sync);
        } else {
            LogUtil.w(TAG, "Not Marshmallow");
        }
    }

    public static void setFastSwitch(String open) {
        if (checkNeedChange()) {
            SystemProperties.set("media.libplayer.fastswitch", open);
        } else {
            LogUtil.w(TAG, "Not Marshmallow");
        }
    }

    public static void setDefaultSwitchMs() {
        setSwitchMs("10000");
    }

    public static void setDefaultFastSwitch() {
        setFastSwitch("1");
    }

    public static void setDefaultShowFirstFrame() {
        setShowFirstFrameNosync("0");
    }

    /**
     * The getters read the properties on every Android version, unlike the setters;
     * SystemProperties.get returns "" for an unset property.
     */
    public static String getSwitchMs() {
        LogUtil.i(TAG, "media.amplayer.sync_switch_ms : " + SystemProperties.get("media.amplayer.sync_switch_ms"));
        return SystemProperties.get("media.amplayer.sync_switch_ms");
    }

    public static String getFastSwitch() {
        LogUtil.i(TAG, "media.libplayer.fastswitch : " + SystemProperties.get("media.libplayer.fastswitch"));
        return SystemProperties.get("media.libplayer.fastswitch");
    }

    /**
     * True for API 23 and above, or exactly API 19. API 20 to 22 and anything below 19 return
     * false.
     */
    private static boolean checkNeedChange() {
        LogUtil.i(TAG, "Build.VERSION.SDK_INT >= 23 " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M));
        LogUtil.i(TAG, "Build.VERSION.SDK_INT == 19 " + (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" unless running on API 19 with the file present and readable, in which case the
     * file content is returned as read.
     */
    public static String getShowFirstFrameNosync() {
        String content = "";
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            File fileShowFirstFrame = new File(PATH_SHOW_FIRST_FRAME_NOSYNC);
            if (fileShowFirstFrame.exists()) {
                try {
                    content = FileUtils.readFileToString(fileShowFirstFrame);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.w(TAG, PATH_SHOW_FIRST_FRAME_NOSYNC + " not exist");
            }
        }
        LogUtil.i(TAG, PATH_SHOW_FIRST_FRAME_NOSYNC + " : " + content);
        return content;
    }

    /**
     * Returns true only when the write succeeds on API 19. Other versions and an IOException both
     * give false.
     */
    public static boolean setShowFirstFrameNosync(String bool) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            File fileShowFirstFrame = new File(PATH_SHOW_FIRST_FRAME_NOSYNC);
            try {
                LogUtil.i(TAG, "setShowFirstFrameNosync == " + bool);
                FileUtils.write(fileShowFirstFrame, bool);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.w(TAG, "Build.VERSION.SDK_INT != 19");
        }
        return false;
    }
}
