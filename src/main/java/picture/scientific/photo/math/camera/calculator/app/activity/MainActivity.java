package picture.scientific.photo.math.camera.calculator.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import picture.scientific.photo.math.camera.calculator.app.R;
import picture.scientific.photo.math.camera.calculator.app.page.activity.BasicPage;
import picture.scientific.photo.math.camera.calculator.app.page.base.PageAdapter;

/**
 * Shows the keypad page in a ViewPager and hands the activity's lifecycle to it.
 */
public class MainActivity extends Activity {

    private BasicPage basicPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basicPage = new BasicPage(this, R.layout.page_basic, false);
        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(new PageAdapter(1, new PageAdapter.PageProvider() {
            @Override
            public View getViewPage(int position) {
                return basicPage.getView();
            }
        }));
        setContentView(viewPager);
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
        if (!basicPage.onBackPressedPub()) {
            super.onBackPressed();
        }
    }
}
