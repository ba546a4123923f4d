/*
 * Wraps android.util.Log with one compile-time threshold: each method logs only when LEVEL is at
 * or below its own level, so a higher LEVEL silences more of them.
 */
package com.belvenor.jqgamesdk.utils;

import android.util.Log;

public class LogUtils {

    private static final int VERBOSE = 1;

    private static final int DEBUG = 2;

    private static final int INFO = 3;

    private static final int WARN = 4;

    private static final int ERROR = 5;

    private static final int NOTHING = 6;

    // Logging is switched off entirely at this level
    private static final int LEVEL = NOTHING;

    public static void v(String tag, String msg) {
        if (LEVEL <= VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LEVEL <= DEBUG) {
            // Messages over 4096 characters are split into 4096-character chunks, each tagged with
            // the tag plus its start offset. A 10000-character message logs tag0, then tag4096,
            // then the 1808-character remainder as tag8192; a message of exactly 4096 takes the
            // single-call branch.
            if(msg.length()>4*1024) {
                int i,j;
                for(i=0; i<msg.length()-4*1024; i=j) {
                    j=i+4*1024;
                    Log.d(tag+i, msg.substring(i, j));
                }
                Log.d(tag+i, msg.substring(i));
            } else {
                Log.d(tag, msg);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (LEVEL <= INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LEVEL <= WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LEVEL <= ERROR) {
            Log.e(tag, msg);
        }
    }
}
