/*
 * Finds playlist-type files at the top level of mounted storage volumes and derives display names
 * from their paths. getURLFileList and getM3uFileList share one flow. They first check that
 * primary external storage is mounted, then ask StorageManager for volume paths through
 * getExternalSDcardStringPath, and fall back to a fixed sdcard1 path when none come back.
 * getFilePaths then keeps the non-directory entries of each root whose names end in the wanted
 * extension; subdirectories are not searched.
 */
package com.drabenex.sen5iptv.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CheckUsbDeviceUtil {
    private static final String TAG = CheckUsbDeviceUtil.class.getSimpleName();

    private static final String EXTENTION_XML = "xml";
    private static final String EXTENTION_M3U = "m3u";
    private static final String EXTENTION_IPTV = "iptv";

    private Context mContext;
    /**
     * Fallback root, scanned when the volume path lookup returns null or an empty array.
     */
    private static final String EXTERNAL_PATH = "/storage/external_storage/sdcard1";
    public CheckUsbDeviceUtil(Context context) {
        mContext = context;
    }

    /**
     * Returns the full paths of root-level files ending in "xml" on every reported volume. The
     * list is empty when external storage is not mounted or no root can be listed.
     */
    public List<String> getURLFileList() {
        List<String> xml_file_list = new ArrayList<String>();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String[] path = getExternalSDcardStringPath(mContext);
            if (path != null && path.length > 0) {
                for (String spath : path) {
                    File spathF = new File(spath);
                    // listFiles yields null for a path that is not a readable directory;
                    // getFilePaths turns that into an empty list, so the loop moves on to the next
                    // volume.
                    File[] root_files = spathF.listFiles();
                    List<String> root_xml_file_list = getFilePaths(root_files, EXTENTION_XML);
                    xml_file_list.addAll(root_xml_file_list);
                }
            } else {
                File sdcard = new File(EXTERNAL_PATH);
                File[] root_files = sdcard.listFiles();
                List<String> root_xml_file_list = getFilePaths(root_files, EXTENTION_XML);
                xml_file_list.addAll(root_xml_file_list);
            }
        }

        for (String string : xml_file_list) {
            LogUtil.i(TAG, "fileName : "+string);
        }
        return xml_file_list;
    }

    /**
     * Same scan as getURLFileList, but for names ending in "m3u", and without logging the result.
     */
    public List<String> getM3uFileList() {
        List<String> m3u_file_list = new ArrayList<String>();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String[] storageVolumePathArray = getExternalSDcardStringPath(mContext);
            if (storageVolumePathArray != null && storageVolumePathArray.length > 0) {
                for (String storageRootPath : storageVolumePathArray) {
                    File storageRootFile = new File(storageRootPath);
                    File[] root_files = storageRootFile.listFiles();
                    List<String> root_m3u_file_list = getFilePaths(root_files, EXTENTION_M3U);
                    m3u_file_list.addAll(root_m3u_file_list);
                }
            } else {
                File deviceStorageFile = new File(EXTERNAL_PATH);
                File[] root_files = deviceStorageFile.listFiles();
                List<String> root_m3u_file_list = getFilePaths(root_files, EXTENTION_M3U);
                m3u_file_list.addAll(root_m3u_file_list);
            }
        }

        return m3u_file_list;
    }

    /**
     * Filters one directory listing down to the paths of plain files whose names end with the
     * given extension, keeping listing order. A null listing logs a warning and gives an empty
     * list.
     */
    private List<String> getFilePaths(File[] files, String extention) {
        List<String> file_list = new ArrayList<String>();
        if (null != files) {
            for (File file : files) {
                LogUtil.i(TAG, "getFilePaths item name: " + file.getName());
                if (!file.isDirectory()) {
                    String fileName = file.getName();
                    // A plain case-sensitive suffix test: "list.m3u" matches "m3u", while
                    // "LIST.M3U" does not.
                    if (fileName.endsWith(extention)) {
                        String filePath = file.getPath();
                        file_list.add(filePath);
                        LogUtil.i(TAG, extention + " file name:" + fileName);
                    }
                }
            }
        } else {
            LogUtil.w(TAG, "null == files");
        }
        return file_list;
    }

    /**
     * Calls getVolumePaths on StorageManager by reflection; any of the caught reflection
     * exceptions is printed and null is returned, which both list methods treat like having no
     * volumes.
     */
    public static String[] getExternalSDcardStringPath(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String[] paths = null;
        try {
            Method m = sm.getClass().getMethod("getVolumePaths");
            paths = (String[]) m.invoke(sm);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * Strips the directory and the last extension from a path. For "/mnt/usb/list.m3u" the last
     * '/' is at 8 and the last '.' is at 13, so substring(9, 13) gives "list". Null or empty input
     * is returned as is.
     */
    public static String getFileName(String str) {
        if (!TextUtils.isEmpty(str)) {
            LogUtil.i(TAG, "str == " + str);
            int indexOfReverseLine = str.lastIndexOf('/');
            int indexOfDot = str.lastIndexOf('.');
            int nameStart = indexOfReverseLine + 1;
            int nameEnd = indexOfDot;
            LogUtil.i(TAG, "str == " + str + "  nameStart=" + nameStart + "  nameEnd=" + nameEnd);
            // The input comes back unchanged when there is no '/' (nameStart 0), when there is no
            // '.' after the name start, or when a dot directly follows the last slash. So
            // "list.m3u" is returned whole.
            if (nameStart < str.length() && nameEnd < str.length() && nameEnd > 0 && nameStart > 0 && nameEnd > nameStart) {
                str = str.substring(nameStart, nameEnd);
            }
        }
        return str;
    }
}
