/*
 * Resolves resource ids at runtime from a type and a name against the running app's package rather
 * than a compiled R class.
 */
package com.game.sdk.util;

import android.content.Context;

/**
 * Resources looked up by name in the app's package, so the SDK works whatever R the game builds.
 */
public class MResource {

    public static int getIdentifier(Context context, String type, String name) {
        // Returns 0 when no resource of that type and name exists, so callers must check before
        // inflating.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutID(Context context, String name) {
        return getIdentifier(context, Constants.Resouce.LAYOUT, name);
    }
}
