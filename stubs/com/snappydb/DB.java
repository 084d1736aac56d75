package com.snappydb;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for SnappyDB's key-value store: every value is kept as JSON in one file that is
 * rewritten on each put, so the values outlive a restart of the app. Reading a missing key throws,
 * as SnappyDB does.
 */
public class DB {
    private final Gson mGson = new Gson();
    private final File mFile;
    private final JsonObject mValues;

    DB(File file) throws SnappydbException {
        mFile = file;
        try {
            mValues = file.exists()
                    ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject()
                    : new JsonObject();
        } catch (IOException | RuntimeException e) {
            throw new SnappydbException("Failed to open " + file, e);
        }
    }

    public synchronized void put(String key, Object value) throws SnappydbException {
        // If the write fails, the value stays readable until restart, unlike SnappyDB, where a
        // failed put stores nothing.
        mValues.add(key, mGson.toJsonTree(value));
        try {
            mFile.getParentFile().mkdirs();
            Files.write(mFile.toPath(), mValues.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new SnappydbException("Failed to put " + key, e);
        }
    }

    public void putInt(String key, int value) throws SnappydbException {
        put(key, value);
    }

    public synchronized <T> T get(String key, Class<T> className) throws SnappydbException {
        JsonElement value = mValues.get(key);
        if (value == null) {
            throw new SnappydbException("Failed to get a value for key \"" + key + "\": NotFound");
        }
        return mGson.fromJson(value, className);
    }

    public int getInt(String key) throws SnappydbException {
        return get(key, Integer.class);
    }
}
