/*
 * Stand-in for the analytics service: events are written to logcat (tag "Analytics") and sent
 * nowhere.
 */
package picture.scientific.photo.math.camera.calculator.app.util;

import android.util.Log;

public class Analytics {

    /**
     * Lines logged here under the "Analytics" tag are what MainActivityTest counts to check for a
     * single page visit.
     */
    public static void logParamsEventForce(String category, String action, String label) {
        // Plain concatenation, so a null part prints as "null".
        Log.i("Analytics", category + " / " + action + " / " + label);
    }
}
