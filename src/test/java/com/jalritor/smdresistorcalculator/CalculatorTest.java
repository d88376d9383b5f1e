/*
 * Checks the keypad and the resistor code decoding of the calculator screen by typing codes
 * through the Screen helpers and reading the display and result lines. A valid code is checked by
 * its formatted result, and a bad one by an empty result and the latest toast. The tests cover
 * three and four digit codes, E-96 codes with a letter multiplier, codes that use M as the decimal
 * point in milliohms, and the underline key.
 */
package com.jalritor.smdresistorcalculator;

import static com.jalritor.smdresistorcalculator.Screen.calc;
import static com.jalritor.smdresistorcalculator.Screen.press;
import static com.jalritor.smdresistorcalculator.Screen.text;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    private SMDResistorCalcActivity activity;

    @Before
    public void launch() throws Exception {
        activity = Screen.launch().get();
    }

    /**
     * A rejected code leaves the result line empty and gives its reason only in the toast.
     */
    private void assertToast(String code, String toast) {
        assertEquals("", calc(activity, code));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keysEnterDeleteAndClearTheCode() {
        // The fifth key is ignored, which leaves a four-digit display.
        press(activity, "10025");
        assertEquals("1002", text(activity, R.id.dispTextView));
        activity.findViewById(R.id.buttonDel).performClick();
        assertEquals("100", text(activity, R.id.dispTextView));
        // After the underline key, the first Del takes away only the underline, so the display
        // stays 100; the next Del removes a digit.
        press(activity, "_");
        activity.findViewById(R.id.buttonDel).performClick();
        assertEquals("100", text(activity, R.id.dispTextView));
        activity.findViewById(R.id.buttonDel).performClick();
        assertEquals("10", text(activity, R.id.dispTextView));
        // A long press on Del empties the display at once.
        activity.findViewById(R.id.buttonDel).performLongClick();
        assertEquals("", text(activity, R.id.dispTextView));

        assertEquals("4.7 K\u2126", calc(activity, "472"));
        activity.findViewById(R.id.buttonClear).performClick();
        assertEquals("", text(activity, R.id.dispTextView));
        assertEquals("", text(activity, R.id.resultTextView));
    }

    @Test
    public void threeDigitCodes() {
        // Two significant digits and a power of ten: 472 is 47 × 10^2 = 4700, shown as 4.7 KΩ, and
        // 999 is 99 × 10^9.
        assertEquals("4.7 K\u2126", calc(activity, "472"));
        assertEquals("10.0 \u2126", calc(activity, "100"));
        assertEquals("1.0 M\u2126", calc(activity, "105"));
        assertEquals("99.0 G\u2126", calc(activity, "999"));
    }

    @Test
    public void fourDigitCodes() {
        // Three significant digits and a power of ten: 1002 is 100 × 10^2 = 10000 Ω.
        assertEquals("10.0 K\u2126", calc(activity, "1002"));
        assertEquals("470.0 \u2126", calc(activity, "4700"));
    }

    @Test
    public void eSeriesCodes() {
        // The two digits pick an E-96 base value and the letter picks the multiplier: 01 is 100,
        // so C gives 10 KΩ and X gives 10 Ω, while 87 with A gives 787 Ω; 97 lies past the 96
        // entries and is refused.
        assertEquals("10.0 K\u2126 (E-96 series,1%)", calc(activity, "01C"));
        assertEquals("10.0 \u2126 (E-96 series,1%)", calc(activity, "01X"));
        assertEquals("787.0 \u2126 (E-96 series,1%)", calc(activity, "87A"));
        assertToast("97A", "Invalid SMD code");
    }

    @Test
    public void milliOhmCodes() {
        // M marks the decimal point in milliohms: 4M7 is 4.7, M47 is 0.47 and 10M5 is 10.5.
        assertEquals("4.7 m\u2126", calc(activity, "4M7"));
        assertEquals("0.47 m\u2126", calc(activity, "M47"));
        assertEquals("47.0 m\u2126", calc(activity, "47M"));
        assertEquals("10.5 m\u2126", calc(activity, "10M5"));
        // A trailing underline reads the digits as milliohms, and the result is printed without a
        // decimal.
        assertEquals("470 m\u2126", calc(activity, "470_"));
        // A code key after the underline takes it away again, 8 as much as any other.
        assertEquals("4.7 G\u2126", calc(activity, "47_8"));

        press(activity, "1002_");
        assertEquals("Underline with 4 digits is not allowed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkedMistakes() {
        // A lone 0 is accepted, unlike the other codes shorter than three digits.
        assertEquals("0.0 \u2126", calc(activity, "0"));
        assertToast("47", "Code must be 3 or 4 digits !!!");
        assertToast("4A7", "letter must be at last position");
        assertToast("AB1", "More than 1 letter is not allowed");
        assertToast("47A_", "Underline with letter is invalid code");
        assertToast("10A0", "Invalid SMD Code !!!");

        // After 472 is calculated and the display emptied, Calc leaves the result line empty
        // instead of keeping 4.7 KΩ.
        calc(activity, "472");
        activity.findViewById(R.id.buttonDel).performClick();
        activity.findViewById(R.id.buttonDel).performLongClick();
        activity.findViewById(R.id.buttonCalc).performClick();
        assertEquals("", text(activity, R.id.resultTextView));
    }
}
