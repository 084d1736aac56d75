/*
 * Static helper that closes any Closeable, skipping null and printing rather than throwing an
 * IOException.
 */
package com.drabenex.sen5iptv.utils;

import java.io.Closeable;
import java.io.IOException;

public class FileUtils {

    /**
     * Closes quietly; null is allowed.
     */
    public static void closeIO(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
