/*
 * Stand-in for the ActiveAndroid library's Cache, which no registry here serves. It holds only the
 * member that this app calls: getContext returns the context given to ActiveAndroid.initialize.
 */
package com.activeandroid;

import android.content.Context;

public final class Cache {
    private static Context context;

    private Cache() {
    }

    static void initialize(Context context) {
        Cache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
