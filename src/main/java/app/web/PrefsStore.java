/*
 * Writes typed values into one private SharedPreferences file, opened from the first Context
 * passed in and cached in a static field shared across the process.
 */
package app.web;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore
{
    public static final PrefsStore INSTANCE = new PrefsStore();

    public static SharedPreferences prefs = null;

    public final SharedPreferences getPrefs(Context context)
    {
        // Later calls reuse the cached instance and ignore their Context.
        if (prefs == null)
            prefs = context.getSharedPreferences("JAX_MOBILE_PREF", Context.MODE_PRIVATE);
        return prefs;
    }

    public boolean putValue(Context context, String key, Object value)
    {
        boolean success = true;
        SharedPreferences.Editor editor = this.getPrefs(context).edit();

        // The editor method is chosen by the runtime type of the value; any other type, including
        // null, leaves success false and writes nothing.
        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else
            success = false;

        // commit writes synchronously and returns whether the write succeeded.
        return success ? editor.commit() : false;
    }
}
