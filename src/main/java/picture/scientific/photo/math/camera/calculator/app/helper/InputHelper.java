/*
 * Formats and edits the calculator's input text: inserting at the cursor, regrouping integer
 * digits, stripping commas and testing for pure digits. addSeparator reads decimal_type on every
 * call, so a style switch applies on the next call with no other set-up.
 */
package picture.scientific.photo.math.camera.calculator.app.helper;

import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import picture.scientific.photo.math.camera.calculator.app.util.Prefs;

/**
 * Text rules of the input field. decimal_type 0 writes "1,234.5", 1 writes "1.234,5".
 */
public class InputHelper {

    public void addInsert(String text, EditText field) {
        // Inserts at the selection start; any selected text stays in place rather than being
        // replaced.
        field.getText().insert(field.getSelectionStart(), text);
    }

    /**
     * Drops the group separators, then groups the integer part of every number by threes.
     */
    public String addSeparator(String text) {
        boolean comma = Prefs.getFloat("decimal_type", 0) == 1;
        String separator = comma ? "." : ",";
        // Style 0 example: "1,234.5" loses its commas to "1234.5", then group 1 matches "1234" and
        // group 2 matches ".5".
        Matcher matcher = Pattern.compile("(\\d+)(" + (comma ? "," : "\\.") + "\\d*)?")
                .matcher(text.replace(separator, ""));
        StringBuffer grouped = new StringBuffer();
        while (matcher.find()) {
            StringBuilder number = new StringBuilder(matcher.group(1));
            // Counts back from the right in steps of three: for "1234567", i is 4 and then 1,
            // giving "1,234,567"; a run of three digits or fewer gets no separator, because i
            // would not be above 0.
            for (int i = number.length() - 3; i > 0; i -= 3) {
                number.insert(i, separator);
            }
            if (matcher.group(2) != null) {
                number.append(matcher.group(2));
            }
            // quoteReplacement makes the rebuilt number be copied literally instead of being
            // scanned for group references.
            matcher.appendReplacement(grouped, Matcher.quoteReplacement(number.toString()));
        }
        matcher.appendTail(grouped);
        return grouped.toString();
    }

    /**
     * Makes a style-0 field plain for MathEngine.
     */
    public String setPeriod(String text) {
        // Example: "1,234.5+2" becomes "1234.5+2".
        return text.replace(",", "");
    }

    public boolean isNumeric(String text) {
        // True only for a non-empty run of digits 0-9, so "" and "1.5" are false.
        return text.matches("\\d+");
    }
}
