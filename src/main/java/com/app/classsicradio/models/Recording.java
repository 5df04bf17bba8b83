/*
 * An immutable pair of a recording's file name and path, both set once in the constructor.
 */
package com.app.classsicradio.models;

/**
 * One recorded file in the app's files folder: its file name and absolute path.
 */
public final class Recording {
    public final String name;
    public final String path;

    public Recording(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
