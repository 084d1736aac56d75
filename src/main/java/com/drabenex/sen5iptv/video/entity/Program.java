package com.drabenex.sen5iptv.video.entity;

/**
 * A program row of the old program list: its id, its position text, name and stream url.
 */
public class Program {
    /**
     * Nothing shown sets these fields. A Program made with new reports id 0 and null strings.
     */
    private int id;
    private String currentPos;
    private String programName;
    private String url;

    public int getId() {
        return id;
    }

    public String getCurrentPos() {
        return currentPos;
    }

    public String getProgramName() {
        return programName;
    }

    public String getUrl() {
        return url;
    }
}
