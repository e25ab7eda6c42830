/*
 * Robolectric tests that drive the real MainActivity through its keys, checking the field, the
 * live preview, equals and backspace, the decimal-style menu, the analytics log, and the page and
 * adapter plumbing. Each test starts from a fully set-up activity with the main looper drained, so
 * work posted during start-up is finished before views are looked up. Keys are found by their
 * label text rather than by id.
 */
package picture.scientific.photo.math.camera.calculator.app.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import picture.scientific.photo.math.camera.calculator.app.R;
import picture.scientific.photo.math.camera.calculator.app.page.base.BasePage;
import picture.scientific.photo.math.camera.calculator.app.page.base.PageAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Activity activity;
    private EditText field;
    /**
     * Preview text: filled while typing and emptied by the equals key.
     */
    private TextView preview;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted to the main looper during setup, so it is done before the views below
        // are fetched.
        ShadowLooper.idleMainLooper();
        field = (EditText) activity.findViewById(R.id.edt_basic_field);
        preview = (TextView) activity.findViewById(R.id.tv_basic_field);
    }

    /** Presses the key labelled with each character in turn. */
    private void press(String keys) {
        for (char key : keys.toCharArray()) {
            ArrayList<View> found = new ArrayList<View>();
            // findViewsWithText matches case-insensitive substrings, so "0" also finds the "00"
            // key.
            activity.getWindow().getDecorView().findViewsWithText(found, String.valueOf(key), View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                // The exact label match and the click-listener check leave only the real key with
                // that label, so each character gives a single click.
                if (view.hasOnClickListeners() && ((TextView) view).getText().toString().equals(String.valueOf(key))) {
                    view.performClick();
                }
            }
        }
    }

    private void backspace() {
        // tv_basic_fallback is the backspace key: a click deletes one character, and a long click
        // clears the field.
        activity.findViewById(R.id.tv_basic_fallback).performClick();
    }

    @Test
    public void startShowsEmptyKeypadPageInPager() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The field's parent is the page root, and that root's parent must be the pager that was
        // set as content.
        assertSame(content.getChildAt(0), field.getParent().getParent());
        assertTrue(content.getChildAt(0) instanceof ViewPager);
        assertSame(activity, field.getContext());
        assertEquals("", field.getText().toString());
        assertEquals("", preview.getText().toString());
    }

    @Test
    public void keysInsertTheirTextAtTheCursorWithGroupSeparators() {
        press("()/789*456-123+0.");
        // 00 is clicked by id, because press would split it into two "0" keys.
        activity.findViewById(R.id.tv_basic_00).performClick();
        assertEquals("()/789*456-123+0.00", field.getText().toString());
        field.setText("");
        press("1234");
        // Grouping is applied as keys are typed, so "1234" shows as "1,234".
        assertEquals("1,234", field.getText().toString());
        field.setSelection(0);
        press("(");
        // With the cursor at 0 the bracket lands before the number, not at the end.
        assertEquals("(1,234", field.getText().toString());
    }

    @Test
    public void previewFollowsTheExpression() {
        press("12+3*4");
        // Precedence holds: 12+3*4 is 24, not 60.
        assertEquals("24", preview.getText().toString());
        field.setText("");
        press("(2+3)*4");
        assertEquals("20", preview.getText().toString());
        field.setText("");
        press("1/4");
        assertEquals("0.25", preview.getText().toString());
        press("+");
        // A trailing operator keeps the last valid preview instead of clearing it.
        assertEquals("0.25", preview.getText().toString());
    }

    @Test
    public void equalsMovesThePreviewIntoTheField() {
        press("12+3=");
        assertEquals("15", field.getText().toString());
        assertEquals("", preview.getText().toString());
        // Equals replaces the field with the result, empties the preview and hides the cursor.
        assertFalse(field.isCursorVisible());
        press("4");
        // A digit typed right after a result starts a new number instead of appending to 15.
        assertEquals("4", field.getText().toString());
        press("=+1");
        // Equals on "4" leaves "4", and an operator typed next continues from it.
        assertEquals("4+1", field.getText().toString());
        field.setText("");
        press("1/0=");
        assertEquals("\u221e", field.getText().toString());
        field.setText("");
        press("0/0=");
        assertEquals("0/0", field.getText().toString());
        // 0/0 is not moved into the field: the text stays, and the preview reads Error instead of
        // MathEngine's nan+nan*i.
        assertEquals("Error", preview.getText().toString());
    }

    @Test
    public void backspaceDeletesBeforeTheCursorAndClearsAResult() {
        press("123");
        backspace();
        assertEquals("12", field.getText().toString());
        field.setSelection(0);
        backspace();
        // At cursor 0 there is nothing before it, so nothing is deleted.
        assertEquals("12", field.getText().toString());
        field.setSelection(2);
        press("=");
        backspace();
        // After equals, one backspace clears the whole result rather than one digit.
        assertEquals("", field.getText().toString());
        press("45");
        activity.findViewById(R.id.tv_basic_fallback).performLongClick();
        assertEquals("", field.getText().toString());
    }

    @Test
    public void menuItemSwitchesTheDecimalStyle() {
        // RoboMenu lets onCreateOptionsMenu run without an action bar; item 0 is its only item.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.getItem(0);
        press("1234.5");
        assertEquals("1,234.5", field.getText().toString());
        activity.onOptionsItemSelected(item);
        // Toggling rewrites the existing text: the group "," becomes "." and the decimal "."
        // becomes ",".
        assertEquals("1.234,5", field.getText().toString());
        assertTrue(item.isChecked());
        press("+1.");
        // In style 1 the "." key types the decimal comma.
        assertEquals("1.234,5+1,", field.getText().toString());
        // 1234.5+1 is 1235.5, shown with a comma decimal but no group point, so the preview is not
        // grouped.
        assertEquals("1235,5", preview.getText().toString());
        activity.onOptionsItemSelected(item);
        // Switching back restores the style-0 text, the trailing comma included.
        assertEquals("1,234.5+1.", field.getText().toString());
        assertFalse(item.isChecked());
    }

    @Test
    public void firstKeyPressLogsOnePageVisit() {
        press("12");
        // Two presses still leave one log line, so the visit is logged once.
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").size());
    }

    @Test
    public void pageInitsLaterAndPassesLifecycleOnlyAfterInit() {
        final List<String> calls = new ArrayList<String>();
        // true makes the page lazy: nothing below runs until initLazy is called and the looper is
        // drained.
        BasePage page = new BasePage(activity, R.layout.page_basic, true) {
            @Override
            protected void doInit() {
                calls.add("init");
            }

            @Override
            protected void pageOnResume() {
                calls.add("resume");
            }
        };
        page.pageOnResumePub();
        page.initLazy();
        // A resume before init is dropped, and initLazy only posts doInit, so calls stays empty
        // until the looper is idled.
        assertTrue(calls.isEmpty());
        ShadowLooper.idleMainLooper();
        page.pageOnResumePub();
        // Only after init does a resume reach pageOnResume, in that order.
        assertEquals(Arrays.asList("init", "resume"), calls);
        activity.setContentView(page.getView());
        ShadowLooper.idleMainLooper();
        // Once its view is attached and pending work has run, the page is an EventBus subscriber,
        // and destroy must remove it.
        assertTrue(EventBus.getDefault().isRegistered(page));
        page.pageOnDestroyPub();
        assertFalse(EventBus.getDefault().isRegistered(page));
    }

    @Test
    public void adapterMakesThePagesAgainOnChange() {
        final List<View> made = new ArrayList<View>();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PageAdapter(2, new PageAdapter.PageProvider() {
            @Override
            public View getViewPage(int position) {
                // A new view on every call, so the test can tell first-round views from later
                // ones.
                made.add(new View(activity));
                return made.get(made.size() - 1);
            }
        }));
        activity.setContentView(pager);
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getChildCount());
        pager.getAdapter().notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        // notifyDataSetChanged asks the provider for both positions again: 2 views at first, 4
        // after the change.
        assertEquals(4, made.size());
        assertEquals(2, pager.getChildCount());
        // The pager still holds only two children, and its first child is the first view from the
        // second round.
        assertSame(made.get(2), pager.getChildAt(0));
    }
}
