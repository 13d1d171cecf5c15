/*
 * Finds a resource id by name and type in this package, or 0 if none.
 */
package com.mellanex.popstar.utils;

import android.content.Context;

public class Utils {
    public static int getResByID(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
