/*
 * Stand-in for the ActiveAndroid library, which no registry here serves. It holds only the member
 * that this app calls: initialize keeps the application context, which Cache hands out.
 */
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Cache.initialize(context);
    }
}
