/*
 * Float accessors over the private "prefs" SharedPreferences, fetched through ApplicationEx on
 * each call. putFloat's apply updates memory at once and disk later, so an immediate getFloat
 * already sees the value.
 */
package picture.scientific.photo.math.camera.calculator.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import picture.scientific.photo.math.camera.calculator.app.app.ApplicationEx;

public class Prefs {

    private static SharedPreferences prefs() {
        return ApplicationEx.getInstance().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }
}
