/*
 * Keeps the running Application in a static field set in onCreate; getInstance returns null before
 * that.
 */
package picture.scientific.photo.math.camera.calculator.app.app;

import android.app.Application;

public class ApplicationEx extends Application {

    private static ApplicationEx instance;

    public static ApplicationEx getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
