package com.drabenex.sen5iptv.bean;

import android.text.TextUtils;

/**
 * A channel group; groups are the same when their names match, whatever their ids.
 */
public class CategoryInfo {
    /**
     * Groups are compared by name alone, so the id is ignored. Two groups with different ids but
     * the same name are equal.
     */
    private int id;
    private String name;

    public CategoryInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CategoryInfo && TextUtils.equals(name, ((CategoryInfo) o).name);
    }

    @Override
    public int hashCode() {
        // Hashes only the name, to match equals. A null name hashes to 0 and is equal only to
        // another null name.
        return name == null ? 0 : name.hashCode();
    }
}
