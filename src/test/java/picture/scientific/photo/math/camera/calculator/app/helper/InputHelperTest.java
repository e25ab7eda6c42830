/*
 * Checks addSeparator in both decimal styles: digits grouped by threes, already grouped text left
 * as it is, and non-numeric results passed through unchanged.
 */
package picture.scientific.photo.math.camera.calculator.app.helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import picture.scientific.photo.math.camera.calculator.app.util.Prefs;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InputHelperTest {

    private InputHelper helper = new InputHelper();

    @Test
    public void groupsIntegerPartsWithCommasInStyleZero() {
        // The 12,345 after "+" shows every number in the text is grouped, not just the first.
        assertEquals("1,234,567.891+12,345", helper.addSeparator("1234567.891+12345"));
        assertEquals("1,234,567.891+12,345", helper.addSeparator("1,234,567.891+12,345"));
        // With no digits the matcher finds nothing, and appendTail returns the text unchanged.
        assertEquals("nan+nan*i", helper.addSeparator("nan+nan*i"));
        assertEquals("-\u221e", helper.addSeparator("-\u221e"));
    }

    @Test
    public void groupsIntegerPartsWithPointsInStyleOne() {
        // Robolectric starts each test with a fresh application, so this setting does not carry
        // into the other test.
        Prefs.putFloat("decimal_type", 1);
        // Style 1: the comma marks the decimal, points group thousands, and brackets pass through.
        assertEquals("1.234.567,891*(12.345)", helper.addSeparator("1234567,891*(12345)"));
        assertEquals("1.234.567,891*(12.345)", helper.addSeparator("1.234.567,891*(12.345)"));
    }
}
