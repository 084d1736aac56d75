package com.drabenex.sen5iptv.xml;

/**
 * One host element of the server list XML: its name attribute and its url child.
 */
public class Host {
    /**
     * Only toString reads the name back. There is no getter.
     */
    private String name;
    private String url;

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Host [name=" + name + ", url=" + url + "]";
    }
}
