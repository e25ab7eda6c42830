/*
 * Builds one BasicPage from the page_basic layout and wraps its view in a single-page PageAdapter
 * whose pager becomes the whole content view. The page is resumed after the activity, and paused
 * or destroyed before it, so the page's lifecycle nests inside the activity's. The options menu
 * holds one checkable item that flips the stored decimal_type preference. After each flip it posts
 * a "decimal_message" event on the default EventBus, so other code can re-render in the new style.
 */
package picture.scientific.photo.math.camera.calculator.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import picture.scientific.photo.math.camera.calculator.app.R;
import picture.scientific.photo.math.camera.calculator.app.model.event.MessageEvent;
import picture.scientific.photo.math.camera.calculator.app.page.activity.BasicPage;
import picture.scientific.photo.math.camera.calculator.app.page.base.PageAdapter;
import picture.scientific.photo.math.camera.calculator.app.util.Prefs;

/**
 * Shows the keypad page in a ViewPager and hands the activity's lifecycle to it.
 */
public class MainActivity extends Activity {

    /**
     * Set only in onCreate; every later callback dereferences it, so those callbacks rely on
     * onCreate having run first.
     */
    private BasicPage basicPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basicPage = new BasicPage(this, R.layout.page_basic, false);
        ViewPager viewPager = new ViewPager(this);
        // A count of 1 means the pager asks only for position 0, and the provider hands back the
        // same page view on every call.
        viewPager.setAdapter(new PageAdapter(1, new PageAdapter.PageProvider() {
            @Override
            public View getViewPage(int position) {
                return basicPage.getView();
            }
        }));
        setContentView(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The check mark mirrors the stored value: 1 means comma decimals, and the default 0
        // leaves it unchecked on first run.
        menu.add(R.string.decimal_comma).setCheckable(true).setChecked(Prefs.getFloat("decimal_type", 0) == 1);
        return true;
    }

    /**
     * The one menu item switches between "1,234.5" (decimal_type 0) and "1.234,5" (1).
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any stored value other than 1 becomes 1, and 1 becomes 0.
        float decimalType = Prefs.getFloat("decimal_type", 0) == 1 ? 0 : 1;
        Prefs.putFloat("decimal_type", decimalType);
        item.setChecked(decimalType == 1);
        // Posted after the preference is written, so anything reading decimal_type in response
        // sees the new style.
        EventBus.getDefault().post(new MessageEvent("decimal_message"));
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        basicPage.pageOnResumePub();
    }

    @Override
    protected void onPause() {
        basicPage.pageOnPausePub();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        basicPage.pageOnDestroyPub();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The page returns true when it has handled back itself; only otherwise does the default
        // behaviour finish the activity.
        if (!basicPage.onBackPressedPub()) {
            super.onBackPressed();
        }
    }
}
