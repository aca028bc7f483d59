/*
 * Looks up resource ids by name and type in the calling app's own package, through
 * Resources.getIdentifier.
 */
package com.evvonix.rechargelibrary.util;

import android.content.Context;

/**
 * 按名称取本包的资源id
 */
public class CPResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource has that name and type. The package is
        // context.getPackageName(), so ids resolve in the host app.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
