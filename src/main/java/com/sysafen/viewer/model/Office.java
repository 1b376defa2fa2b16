package com.sysafen.viewer.model;

/**
 * One document row: its full path, its file name and a time (lastModified, or when it was opened
 * for recent rows) kept as a string of milliseconds.
 */
public class Office {
    private String path;
    private String name;
    private String time;

    public Office(String path, String name, String time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
