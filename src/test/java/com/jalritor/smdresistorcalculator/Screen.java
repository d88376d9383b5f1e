package com.jalritor.smdresistorcalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does, from its manifest's launcher entry, and works its keypad. */
final class Screen {
    private Screen() {
    }

    /**
     * The cast assumes the launcher entry is SMDResistorCalcActivity. Any other class fails when
     * the caller reads get().
     */
    @SuppressWarnings("unchecked")
    static ActivityController<SMDResistorCalcActivity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(main, 0).activityInfo;
        Class<? extends Activity> launcher = Class.forName(info.name).asSubclass(Activity.class);
        // setup() drives the screen through create, start and resume, so its views and dialogs
        // exist on return.
        return (ActivityController<SMDResistorCalcActivity>) Robolectric
                .buildActivity(launcher, main.setClassName(info.packageName, info.name)).setup();
    }

    /** Clicks the key of each character: digits and letters, and _ for the underline key. */
    static void press(Activity activity, String keys) {
        for (char key : keys.toCharArray()) {
            // The key ids are "button" plus the character, for example 'A' → buttonA. An unknown
            // character resolves to no view and throws.
            String name = "button" + (key == '_' ? "Underscore" : String.valueOf(key));
            activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()))
                    .performClick();
        }
    }

    /** Clears, types the code, presses Calc and returns the result line. */
    static String calc(Activity activity, String code) {
        // Clearing first keeps an earlier code from being prefixed to this one.
        activity.findViewById(R.id.buttonClear).performClick();
        press(activity, code);
        activity.findViewById(R.id.buttonCalc).performClick();
        return text(activity, R.id.resultTextView);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
