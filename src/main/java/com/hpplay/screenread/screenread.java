package com.hpplay.screenread;

/**
 * Reads the screen where no MediaProjection serves (legacy mode); one instance per process.
 */
public class screenread {
    private static screenread instance;

    public static synchronized screenread getInstance() {
        if (instance == null) {
            instance = new screenread();
        }
        return instance;
    }
}
