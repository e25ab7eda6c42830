/*
 * Runs a basic calculator screen: each keypad button inserts text into an input field through
 * InputHelper, a text watcher re-applies separators while keeping the cursor's distance from the
 * end, and each change recomputes a live preview with MathEngine. Pressing equals copies a numeric
 * preview into the input field, hides its cursor and sets resultShown and cursorHidden. After that
 * the next digit starts a fresh expression, while an operator, bracket or decimal key continues
 * from the result. The decimal style comes from the decimal_type preference, and a decimal_message
 * event rewrites the current input in the newly chosen style. Views and listeners exist only after
 * BasePage has run doInit, so nothing here touches them earlier.
 */
package picture.scientific.photo.math.camera.calculator.app.page.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.res.ResUtil;
import picture.scientific.photo.math.camera.calculator.app.R;
import picture.scientific.photo.math.camera.calculator.app.helper.InputHelper;
import picture.scientific.photo.math.camera.calculator.app.math.MathEngine;
import picture.scientific.photo.math.camera.calculator.app.model.event.MessageEvent;
import picture.scientific.photo.math.camera.calculator.app.util.Analytics;
import picture.scientific.photo.math.camera.calculator.app.util.Prefs;

public class BasicPage extends ActivityPage implements View.OnClickListener {

    private EditText inputField;
    private TextView resultView;
    private RelativeLayout fallbackView;
    private InputHelper inputHelper;
    /**
     * Read from the decimal_type preference. 0 means the period style; the decimal key inserts the
     * comma string for 1 and nothing for any other value, while updatePreview takes the comma path
     * for every value other than 0.
     */
    private float decimalType;
    /**
     * Last preview text, written by updatePreview and read by showResult on equals, so equals
     * shows the cached preview rather than computing again; the delete handlers reset it to empty.
     */
    private String result;
    /**
     * Makes the analytics event in onClick fire only on the first handled click of this page
     * instance.
     */
    private boolean logged = false;

    public BasicPage(Activity context, int layoutid, boolean invisibleToUser) {
        super(context, layoutid, invisibleToUser);
        // FLAG_ALT_FOCUSABLE_IM keeps the window's EditText from bringing up the soft keyboard, so
        // input comes only from the page's own keypad.
        context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Each id is bound to this listener in bindButtons and handled by a case in onClick.
     */
    private int[] buttonIds = new int[] { R.id.tv_basic_bracket_left, R.id.tv_basic_bracket_right, R.id.tv_basic_divide, R.id.tv_basic_seven, R.id.tv_basic_eight, R.id.tv_basic_nine, R.id.tv_basic_multiply, R.id.tv_basic_four, R.id.tv_basic_five, R.id.tv_basic_six, R.id.tv_basic_reduce, R.id.tv_basic_one, R.id.tv_basic_two, R.id.tv_basic_three, R.id.tv_basic_add, R.id.tv_basic_zero, R.id.tv_basic_00, R.id.tv_basic_decimal, R.id.but_basic_equal };
    /**
     * True while the input field holds a result from equals; clearIfResult uses it to wipe the
     * field before a digit is entered.
     */
    private boolean resultShown = false;
    /**
     * Set only around showResult so the text watcher does not recompute the preview from the
     * result just written into the field.
     */
    private boolean calculating = false;
    /**
     * True after equals hides the cursor; the next key press restores it through resetCursor, and
     * delete clears the whole field instead of one character.
     */
    private boolean cursorHidden = false;


    /**
     * Order matters: inputHelper and decimalType must exist before init() installs listeners that
     * use them, and initViews must find the views before init() attaches anything to them.
     */
    @Override
    protected void doInit() {
        this.inputHelper = new InputHelper();
        decimalType = Prefs.getFloat("decimal_type",0);
        initViews();
        init();
        bindExtraClicks();
    }

    private void initViews() {
        inputField = (EditText) findViewById(R.id.edt_basic_field);
        resultView = (TextView) findViewById(R.id.tv_basic_field);
        fallbackView = (RelativeLayout) findViewById(R.id.tv_basic_fallback);
    }

    /**
     * Delivered on the main thread once BasePage.onShown has registered the page with EventBus,
     * which happens when the root view is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        if(event.getMessage().equals("decimal_message")){
            decimalType = Prefs.getFloat("decimal_type",0);
            String s = inputField.getText().toString();
            // Swaps separator roles for the new style: switching to 0 turns "1.234,5" into
            // "1234.5", and switching to 1 turns "1,234.5" into "1234,5", before separators are
            // added again.
            if(decimalType == 0){
                s = s.replace(".", "").replace(",", ".");
            }else if(decimalType == 1){
                s = s.replace(",", "").replace(".", ",");
            }
            inputField.setText(inputHelper.addSeparator(s));
            // Puts the cursor at the end, because setText replaced the whole text and the old
            // cursor position no longer applies.
            inputField.setSelection(inputField.getText().toString().length());

        }
    }


    @Override
    protected boolean onBackPressed() {
        return super.onBackPressed();
    }


    public void init() {
        bindButtons();
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                int lastCommaIndex = text.toString().lastIndexOf(",");
                // Nothing happens while the text is empty or ends with a comma, so the cursor is
                // not moved in those cases.
                if (text.toString().length() > 0 && lastCommaIndex != text.toString().length() - 1) {
                    int cursorFromEnd = 0;
                    // setText below re-enters this callback. Re-entry ends when a replacement
                    // keeps the same length, because then count equals before and only the
                    // selection is set.
                    if (count != before) {
                        // Keep the cursor's distance from the end, since separators shift its
                        // index. For "1234" with the cursor after "2", cursorFromEnd is 2; in "1,234"
                        // the selection becomes 5 - 2 = 3, still after "2".
                        cursorFromEnd = (inputField.getText().length() - inputField.getSelectionStart());
                        inputField.setText(inputHelper.addSeparator(text.toString()));
                    }
                    // When the length did not change, cursorFromEnd stays 0 and the cursor goes to
                    // the end.
                    inputField.setSelection((inputField.getText().length()) - cursorFromEnd);
                }

            }

            @Override
            public void afterTextChanged(Editable text) {
                // An empty field clears the preview, but result is left as it was; only the delete
                // handlers reset it.
                if (text.toString().length() > 0 && !calculating) {
                    updatePreview();
                } else if (text.toString().length() == 0) {
                    resultView.setText("");
                }

            }
        });

        // Delete key. If a result is showing, the field is cleared first, so pos becomes 0 and
        // nothing more is removed; otherwise it removes the one character before the cursor.
        fallbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cursorHidden) {
                    inputField.setText("");
                    result = "";
                }
                int pos = inputField.getSelectionStart();
                if (pos >= 1) {
                    inputField.getText().delete(pos - 1, pos);
                }
                // Resetting result once the field is empty makes a later equals do nothing,
                // because showResult ignores an empty result.
                if (inputField.getText().length() == 0) {
                    result = "";
                }
            }
        });

        // Long press clears everything; returning true consumes the event so the short-click
        // delete does not also run.
        fallbackView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                inputField.setText("");
                result = "";
                return true;
            }
        });

    }


    private void bindButtons() {
        for (int i = 0; i < buttonIds.length; i++) {
            findViewById(buttonIds[i]).setOnClickListener(this);
        }
    }

    private void bindExtraClicks() {
        bindClicks(new int[]{}, this);
    }


    @Override
    protected void onVisibleChanged(boolean visible) {
    }


    @Override
    public void pageOnResume() {
        super.pageOnResume();
    }


    @Override
    public void pageOnDestroy() {
        super.pageOnDestroy();
    }


    @Override
    public void onClick(View view) {

        // Digit keys call clearIfResult, so pressing 7 after "2+3" gives "5" gives "7". Operators,
        // brackets and the decimal key only clear resultShown, so "*" gives "5*". Every key first
        // calls resetCursor so the insertion happens at the end of the field.
        switch (view.getId()) {
            case R.id.tv_basic_bracket_left: {
                resetCursor();
                resultShown=false;
                inputHelper.addInsert(ResUtil.getString(R.string.science_bracket_left), inputField);
                break;
            }

            case R.id.tv_basic_bracket_right: {
                resultShown=false;
                resetCursor();
                inputHelper.addInsert(ResUtil.getString(R.string.science_bracket_right), inputField);
                break;
            }

            case R.id.tv_basic_divide: {
                resultShown=false;
                resetCursor();
                inputHelper.addInsert("/", inputField);
                break;
            }

            case R.id.tv_basic_seven: {
                clearIfResult();
                resetCursor();
                inputHelper.addInsert(ResUtil.getString(R.string.science_seven), inputField);
                break;
            }

            case R.id.tv_basic_eight: {
                clearIfResult();
                resetCursor();
                inputHelper.addInsert(ResUtil.getString(R.string.science_eight), inputField);
                break;
            }

            case R.id.tv_basic_nine: {
                clearIfResult();
                resetCursor();
                inputHelper.addInsert(ResUtil.getString(R.string.science_nine), inputField);
                break;
            }

            case R.id.tv_basic_multiply: {
                resultShown=false;
                resetCursor();
                inputHelper.addInsert("*", inputField);
                break;
            }

            case R.id.tv_basic_four: {
                clearIfResult();
                resetCursor();
                inputHelper.addInsert(ResUtil.getString(R.string.science_four), inputField);
                break;
            }

            case R.id.tv_basic_five: {
                clearIfResult();
                resetCursor();
                inputHelper.addInsert(ResUtil.getString(R.string.science_five), inputField);
                break;
            }

            case R.id.tv_basic_six: {
                clearIfResult();
                resetCursor();
                inputHelper.addInsert(ResUtil.getString(R.string.science_six), inputField);
                break;
            }

            case R.id.tv_basic_reduce: {
                resultShown=false;
                resetCursor();
                inputHelper.addInsert(ResUtil.getString(R.string.science_reduce), inputField);
                break;
            }
            case R.id.tv_basic_one: {
                clearIfResult();
                resetCursor();
                inputHelper.addInsert(ResUtil.getString(R.string.science_one), inputField);
                break;
            }

            case R.id.tv_basic_two: {
                clearIfResult();
                resetCursor();
                inputHelper.addInsert(ResUtil.getString(R.string.science_two), inputField);
                break;
            }

            case R.id.tv_basic_three: {
                clearIfResult();
                resetCursor();
                inputHelper.addInsert(ResUtil.getString(R.string.science_three), inputField);
                break;
            }
            case R.id.tv_basic_add: {
                resultShown=false;
                resetCursor();
                inputHelper.addInsert(ResUtil.getString(R.string.science_add), inputField);
                break;
            }
            case R.id.tv_basic_zero: {
                clearIfResult();
                resetCursor();
                inputHelper.addInsert(ResUtil.getString(R.string.science_zero), inputField);
                break;
            }
            case R.id.tv_basic_00: {
                clearIfResult();
                resetCursor();
                inputHelper.addInsert(ResUtil.getString(R.string.input_num_00), inputField);
                break;
            }

            case R.id.tv_basic_decimal: {
                resultShown=false;
                resetCursor();
                // The preference is read again on each press, so a style change takes effect even
                // before the event arrives.
                decimalType = Prefs.getFloat("decimal_type",0);
                if(decimalType == 0){
                    inputHelper.addInsert(ResUtil.getString(R.string.science_decimal), inputField);
                }else if(decimalType == 1){
                    inputHelper.addInsert(ResUtil.getString(R.string.science_comma), inputField);
                }

                break;
            }

            // showResult writes into the field, which fires the watcher; calculating is true only
            // for that call so afterTextChanged skips updatePreview.
            case R.id.but_basic_equal: {
                calculating = true;
                showResult();
                calculating = false;
                break;
            }

            default:
                break;
        }

        // The event is logged once, on the first button press handled after construction.
        if (!logged) {
            logged = true;
            Analytics.logParamsEventForce("View Page Info", "View Page Visible", "basic page");
        }

    }

    /**
     * Empties the field only when it holds an equals result, then clears the flag in either case.
     */
    private void clearIfResult() {
        if (resultShown)
            inputField.setText("");
        resultShown = false;
    }

    /**
     * The period style passes the text through setPeriod, takes element 0 of
     * MathEngine.calculation and adds separators. The comma style strips periods and turns commas
     * into points for the engine, then turns points back into commas: "1.234,5+1" is sent as
     * "1234.5+1", and a result such as "1235.5" is shown as "1235,5".
     */
    private void updatePreview() {
        if(decimalType == 0){
            result = MathEngine.calculation(inputHelper.setPeriod(inputField.getText().toString()))[0];
            result = inputHelper.addSeparator(result);
        }else{
            result = MathEngine.calculation(inputField.getText().toString().replace(".", "").replace(",","."))[0].replace(".",",");
        }
        if (result != null && !result.equals("")) {
            // start is taken before the nan replacement, so the error string keeps start "n" and
            // is never shown in the preview; equals later shows it in resultView through
            // showResult's else branch.
            String start = result.substring(0, 1);
            if (result.equals("nan+nan*i"))
                result = ResUtil.getString(R.string.error);
            // Only results beginning with a minus sign, a digit or infinity reach the preview;
            // other text stays in result only.
            if (start.equals("-") || inputHelper.isNumeric(start) || start.equals("\u221e")) {
                resultView.setText(result);
            }
        }
    }

    /**
     * Restores the cursor hidden by showResult and moves it to the end, so keys append to the
     * shown result.
     */
    private void resetCursor() {
        if (cursorHidden) {
            inputField.setCursorVisible(true);
            inputField.setSelection(inputField.getText().length());
            cursorHidden = false;
        }
    }

    /**
     * A numeric result replaces the input and hides the cursor for the resultShown and
     * cursorHidden logic. Any other non-empty result, such as the error string, appears only in
     * resultView and leaves the input and flags unchanged.
     */
    private void showResult() {
        if (result != null && !result.equals("")) {
            String start = result.substring(0, 1);
            if (start.equals("-") || inputHelper.isNumeric(start) || start.equals("\u221e")) {
                inputField.setText(result);
                inputField.setCursorVisible(false);
                resultView.setText("");
                resultShown = true;
                cursorHidden = true;
            } else {
                resultView.setText(result);
            }
        }
    }
}
