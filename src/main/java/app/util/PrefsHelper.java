package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags kept in the app's preferences.
 */
public class PrefsHelper {

    public static final String KEY_HELP_SHOWN = "help_shown";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Boolean.FALSE when the key was never set.
     */
    public static Object getValue(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setValue(Context context, String key, Boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
