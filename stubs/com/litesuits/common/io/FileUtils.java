package com.litesuits.common.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Stand-in for LiteSuits' FileUtils (not served by Maven Central): hands on to commons-io.
 */
public class FileUtils {

    public static String readFileToString(File file) throws IOException {
        return org.apache.commons.io.FileUtils.readFileToString(file, Charset.defaultCharset());
    }

    public static void write(File file, CharSequence data) throws IOException {
        org.apache.commons.io.FileUtils.write(file, data, Charset.defaultCharset());
    }
}
