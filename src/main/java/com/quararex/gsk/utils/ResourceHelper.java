package com.quararex.gsk.utils;

import android.content.Context;

public class ResourceHelper {

    /** The id of a resource named as in code ("R.drawable.name") in the app's package; 0 if none. */
    public static int getId(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[parts.length - 1], parts[parts.length - 2],
                context.getPackageName());
    }
}
