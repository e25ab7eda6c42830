/*
 * Resolves string resource ids through the stored application object, so callers need no Context.
 */
package base.res;

import picture.scientific.photo.math.camera.calculator.app.app.ApplicationEx;

public class ResUtil {

    public static String getString(int id) {
        return ApplicationEx.getInstance().getString(id);
    }
}
