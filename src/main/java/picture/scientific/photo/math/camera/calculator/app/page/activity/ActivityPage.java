/*
 * Abstract base for pages built on an Activity; it only forwards construction to BasePage and adds
 * a protected created flag that starts false.
 */
package picture.scientific.photo.math.camera.calculator.app.page.activity;

import android.app.Activity;

import picture.scientific.photo.math.camera.calculator.app.page.base.BasePage;

public abstract class ActivityPage extends BasePage {

    protected boolean created = false;
    public ActivityPage(Activity context, int layoutid, boolean invisibleToUser) {
        super(context, layoutid, invisibleToUser);
    }
}
