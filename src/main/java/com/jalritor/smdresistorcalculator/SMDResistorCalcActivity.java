/*
 * Turns a three- or four-character SMD resistor marking, typed on an on-screen keypad, into a
 * resistance shown in resultTextView, and also runs several promotional dialogs. Key presses
 * append to disp, with top counting characters up to four and isUnderLined marking an underlined
 * code. The calculate key hands disp to calculateResult, which picks plain digit-and-exponent
 * arithmetic, an E-96 table lookup (eSeriesChecker, then totalConverter), or milliOhmChecker.
 * Errors clear the result and go through one shared toast. onCreate shows an image dialog at once
 * and queues a web-page dialog, back press may show an exit web dialog, and onDestroy cancels open
 * dialogs and resets StaticValue.timetoshowdialog.
 */
package com.jalritor.smdresistorcalculator;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SMDResistorCalcActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Log tag, used only by the ad-click request callbacks.
     */
    private static final String TAG = "SMDResistorCalcActivity";
    /**
     * Keypad keys are TextViews, not Buttons. Each one is wired to this activity's onClick, which
     * tells them apart by view id.
     */
    public TextView button0, button1, button2, button3, button4, button5, button6, button7, button8, button9,
            buttonA, buttonB, buttonC, buttonD, buttonE, buttonF, buttonH, buttonM, buttonR, buttonS,
            buttonX, buttonY, buttonZ, buttonCalc, buttonClear, buttonDel, buttonUnderscore;
    public TextView resultTextView;
    private TextView dispTextView;
    /**
     * Code typed so far, at most four characters, because every character key checks top first.
     * calculateResult, eSeriesChecker and milliOhmChecker all read this string, not the TextView.
     */
    public String disp = "";
    /**
     * Raw resistance in ohms from the last calculation. eSeriesChecker writes it and
     * totalConverter then reads it to scale and format.
     */
    public double total;
    /**
     * Scaled value last written to the display. As a field, it keeps its value from one
     * calculation to the next.
     */
    double finalres;
    SpannableString spannableString;
    /**
     * Set by the underscore key. Cleared by every character key, by clear and by delete. When
     * true, a three-digit code is read as milliohms and any letter makes the code invalid.
     */
    boolean isUnderLined = false;
    /**
     * Static, so every showToast call, from any instance, can cancel the toast left by the last
     * call before showing its own.
     */
    public static Toast sToast;
    /**
     * Number of characters in disp. Character keys stop adding at 4, delete decrements it and
     * clear resets it to 0.
     */
    int top = 0;

    /**
     * Retrofit service built in onCreate. It must exist before the first ad-image tap, which calls
     * pcbWayAdClick.
     */
    private ApiService apiService;
    ImageView imageViewad, imageView_jlcpcbAd;

    /**
     * Exit dialog, built on each back press while a network reports connected.
     */
    Dialog dialogExit;
    /**
     * Image dialog created and shown from onCreate and dismissed automatically after 13 seconds.
     */
    Dialog dialog;
    /**
     * Web-page dialog created 50 seconds after onCreate. onDestroy checks all three dialogs and
     * cancels any that are still open.
     */
    Dialog dialogPCBAppOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smdresistor_calc);
        // Locks the screen to portrait, so rotation does not recreate the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar arrow calls finish() directly, so it skips onBackPressed and never shows the
        // exit dialog.
        toolbar.setNavigationOnClickListener(view -> finish());

        imageViewad = findViewById(R.id.imageview_Ad);
        imageView_jlcpcbAd = findViewById(R.id.imageview_Ads_jlcpcb);
        button0 = findViewById(R.id.button0);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        button4 = findViewById(R.id.button4);
        button5 = findViewById(R.id.button5);
        button6 = findViewById(R.id.button6);
        button7 = findViewById(R.id.button7);
        button8 = findViewById(R.id.button8);
        button9 = findViewById(R.id.button9);
        buttonA = findViewById(R.id.buttonA);
        buttonB = findViewById(R.id.buttonB);
        buttonC = findViewById(R.id.buttonC);
        buttonD = findViewById(R.id.buttonD);
        buttonE = findViewById(R.id.buttonE);
        buttonF = findViewById(R.id.buttonF);
        buttonH = findViewById(R.id.buttonH);
        buttonM = findViewById(R.id.buttonM);
        buttonR = findViewById(R.id.buttonR);
        buttonS = findViewById(R.id.buttonS);
        buttonX = findViewById(R.id.buttonX);
        buttonY = findViewById(R.id.buttonY);
        buttonZ = findViewById(R.id.buttonZ);
        buttonUnderscore = findViewById(R.id.buttonUnderscore);
        buttonDel = findViewById(R.id.buttonDel);
        buttonCalc = findViewById(R.id.buttonCalc);
        buttonClear = findViewById(R.id.buttonClear);
        resultTextView = findViewById(R.id.resultTextView);
        dispTextView = findViewById(R.id.dispTextView);


        // Every key shares one listener, this activity, so a new key needs both a field lookup
        // here and a case in onClick.
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonD.setOnClickListener(this);
        buttonE.setOnClickListener(this);
        buttonF.setOnClickListener(this);
        buttonH.setOnClickListener(this);
        buttonM.setOnClickListener(this);
        buttonR.setOnClickListener(this);
        buttonS.setOnClickListener(this);
        buttonX.setOnClickListener(this);
        buttonY.setOnClickListener(this);
        buttonZ.setOnClickListener(this);
        buttonUnderscore.setOnClickListener(this);
        buttonDel.setOnClickListener(this);
        buttonCalc.setOnClickListener(this);
        buttonClear.setOnClickListener(this);

        // The image dialog opens right away and closes itself after 13 seconds unless skipped
        // sooner.
        DialogAdJLCPCB(StaticValue.NEW_JLCPCB_MAY21);
        // Only schedules the web-page dialog. It is built 50 seconds later on the main thread.
        DialogStartPCBWAY();

        // Counts creations of this activity. onDestroy sets it back to 0.
        StaticValue.timetoshowdialog++;

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies for every call made through this
        // client.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        // Gson handles conversion. Each ApiService endpoint is resolved against this base URL.
        apiService = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://smdcalc.example").build()
                .create(ApiService.class);

        // click ad
        imageViewad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap first starts an external view of the link and then queues the click
                // request. The request goes out whether or not the view opens.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StaticValue.PCBWAY_AD_LINK));
                startActivity(intent);
                pcbWayAdClick();
            }
        });
        imageView_jlcpcbAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second image only opens its link and sends no request.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StaticValue.NEW_JLCPCB_MAY21));
                startActivity(intent);
            }
        });



    }

    private void pcbWayAdClick() {
        // enqueue runs the call asynchronously. Both callbacks only log, the response body is
        // never read and nothing is retried.
        apiService.getPcbWayAdClick().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d(TAG, "onResponse: pcbWay icd ad click done");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: pcbWay icd ad click failed");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // One case per key id. Unknown ids fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.button0:
                // The cap of four characters matches the longest code calculateResult accepts.
                // Extra presses are ignored without any message.
                if (top < 4) {
                    disp = disp + "0";
                    fullTextView();
                    top++;
                }
                // Cleared even when the cap blocks the character. fullTextView also replaces any
                // underlined text with plain text.
                isUnderLined = false;
                break;
            case R.id.button1:
                if (top < 4) {
                    disp = disp + "1";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.button2:
                if (top < 4) {
                    disp = disp + "2";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.button3:
                if (top < 4) {
                    disp = disp + "3";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.button4:
                if (top < 4) {
                    disp = disp + "4";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.button5:
                if (top < 4) {
                    disp = disp + "5";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.button6:
                if (top < 4) {
                    disp = disp + "6";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.button7:
                if (top < 4) {
                    disp = disp + "7";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.button8:
                if (top < 4) {
                    disp = disp + "8";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.button9:
                if (top < 4) {
                    disp = disp + "9";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            // Letters go through the same append path as digits. Whether a letter is allowed, and
            // where, is decided only later in calculateResult.
            case R.id.buttonA:
                if (top < 4) {
                    disp = disp + "A";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.buttonB:
                if (top < 4) {
                    disp = disp + "B";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.buttonC:
                if (top < 4) {
                    disp = disp + "C";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.buttonD:
                if (top < 4) {
                    disp = disp + "D";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.buttonE:
                if (top < 4) {
                    disp = disp + "E";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.buttonF:
                if (top < 4) {
                    disp = disp + "F";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;

            // M works as the decimal marker for milliohm codes, so "4M7" later reads as 4.7 mΩ.
            case R.id.buttonM:
                if (top < 4) {
                    disp = disp + "M";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.buttonH:
                if (top < 4) {
                    disp = disp + "H";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.buttonR:
                if (top < 4) {
                    disp = disp + "R";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.buttonS:
                if (top < 4) {
                    disp = disp + "S";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.buttonX:
                if (top < 4) {
                    disp = disp + "X";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.buttonY:
                if (top < 4) {
                    disp = disp + "Y";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;
            case R.id.buttonZ:
                if (top < 4) {
                    disp = disp + "Z";
                    fullTextView();
                    top++;
                }
                isUnderLined = false;
                break;

            case R.id.buttonUnderscore:
                // A four-character code cannot be underlined. Shorter text, even empty or with
                // letters, is underlined across its whole length; letters are rejected only when
                // calculating.
                if (disp.length() == 4) {
                    showToast("Underline with 4 digits is not allowed");
                } else {
                    // A new span covers characters 0 to length, so text typed after underlining is
                    // not underlined until the key is pressed again.
                    spannableString = new SpannableString(disp);
                    spannableString.setSpan(new UnderlineSpan(), 0, disp.length(), 0);
                    dispTextView.setText(spannableString);
                    isUnderLined = true;
                }
                break;
            case R.id.buttonCalc:
                if (!disp.isEmpty()) {
                    calculateResult();
                    break;
                }
                // nothing entered: falls through and clears like the clear button
            case R.id.buttonClear:
                // Resets all input state together: text, result, character count and underline
                // flag. That way the next code starts from a blank slate.
                disp = "";
                resultTextView.setText("");
                dispTextView.setText(disp);
                top = 0;
                isUnderLined = false;
                break;
            case R.id.buttonDel:
                // The long-press listener is attached on each short press, so it works only after
                // delete has been tapped once. A long press empties disp and resets top, but
                // leaves the result text and isUnderLined as they are.
                buttonDel.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        disp = "";
                        dispTextView.setText(disp);
                        top = 0;
                        return true;
                    }
                });
                // With nothing entered, delete does nothing.
                if (top > 0) {
                    // When the code is underlined, the first press rebuilds the display and clears
                    // the flag without removing a character. The next press removes one.
                    if (isUnderLined) {
                        spannableString = new SpannableString(disp);
                        spannableString.setSpan(disp, 0, disp.length(), 0);
                        dispTextView.setText(spannableString);
                        isUnderLined = false;
                    } else {
                        // Drops the last character. For example "4R7" becomes "4R" and top goes
                        // from 3 to 2.
                        disp = disp.substring(0, disp.length() - 1);
                        dispTextView.setText(disp);
                        top--;
                    }
                }
                break;
        }
    }

    /**
     * Sets the display from disp as a plain String, which drops any underline span on the text
     * shown before.
     */
    public void fullTextView() {
        dispTextView.setText(disp);
    }

    /**
     * Chooses a decoding by code length. A lone "0" means zero ohms, three characters allow
     * digits, one E-96 letter or M, or an underline, and four characters allow digits or a single
     * M.
     */
    public void calculateResult() {
        // A single zero is shown through String.valueOf(double), so the display reads "0.0 Ω".
        if (disp.length() == 1 && disp.charAt(0) == '0') {
            total = 0;
            resultTextView.setText(String.valueOf(total) + " \u2126");
        } else if (disp.length() < 3) {
            resultTextView.setText("");
            showToast("Code must be 3 or 4 digits !!!");
        } else if (disp.length() == 3) {
            // i counts characters that are one of the 13 keypad letters. Every later branch
            // depends on this count.
            int i = 0;
            int n;
            for (n = 0; n < 3; n++){
                if (disp.charAt(n) == 'A' || disp.charAt(n) == 'B' || disp.charAt(n) == 'C' || disp.charAt(n) == 'D' || disp.charAt(n) == 'E' || disp.charAt(n) == 'F' || disp.charAt(n) == 'H' || disp.charAt(n) == 'M' || disp.charAt(n) == 'R' || disp.charAt(n) == 'S' || disp.charAt(n) == 'X' || disp.charAt(n) == 'Y' || disp.charAt(n) == 'Z') {
                    i++;
                }
            }
            // An underlined, all-digit three-character code is shown as typed, in milliohms. For
            // example, "470" underlined shows "470 mΩ".
            if (i == 0 && isUnderLined) {
                resultTextView.setText(disp + " m\u2126");
            } else if (i > 0 && isUnderLined) {
                resultTextView.setText("");
                showToast("Underline with letter is invalid code");
            } else if (i == 1 && (disp.charAt(2) == 'A' || disp.charAt(2) == 'B' || disp.charAt(2) == 'C' || disp.charAt(2) == 'D' || disp.charAt(2) == 'E' || disp.charAt(2) == 'F' || disp.charAt(2) == 'H' || disp.charAt(2) == 'R' || disp.charAt(2) == 'S' || disp.charAt(2) == 'X' || disp.charAt(2) == 'Y' || disp.charAt(2) == 'Z')) {
                eSeriesChecker();
            } else if (i == 1 && (disp.charAt(0) == 'M' || disp.charAt(1) == 'M' || disp.charAt(2) == 'M')) {
                milliOhmChecker();
            } else if (i == 1 && (disp.charAt(2) != 'A' || disp.charAt(2) != 'B' || disp.charAt(2) != 'C' || disp.charAt(2) != 'D' || disp.charAt(2) != 'E' || disp.charAt(2) != 'F' || disp.charAt(2) != 'H' || disp.charAt(2) != 'M' || disp.charAt(2) != 'R' || disp.charAt(2) != 'S' || disp.charAt(2) != 'X' || disp.charAt(2) != 'Y' || disp.charAt(2) != 'Z')) {
                resultTextView.setText("");
                showToast("letter must be at last position");
            } else if (i > 1) {
                resultTextView.setText("");
                showToast("More than 1 letter is not allowed");
            } else {
                // With no letters, every character is a keypad digit, so each single-character
                // parse succeeds.
                int digit1 = Integer.parseInt(disp.substring(0, 1));
                int digit2 = Integer.parseInt(disp.substring(1, 2));
                int digit3 = Integer.parseInt(disp.substring(2, 3));

                // The multiplication is done in double, so even a third digit of 9 does not
                // overflow.
                total = ((digit1 * 10) + digit2) * Math.pow(10, digit3);
                // Scaling example: "472" gives 47 × 10² = 4700, which falls in [1e3, 1e6) and
                // shows "4.7 KΩ".
                if (total >= 1e+3 && total < 1e+6) {
                    finalres = total / 1e+3;
                    resultTextView.setText(String.valueOf(finalres) + " K\u2126");
                } else if (total >= 1e+6){
                    finalres = total/1e+6;
                    // Values above 1000 MΩ are shown in GΩ. For example, "999" gives 99 × 10⁹,
                    // which is 99000 MΩ and shows "99.0 GΩ".
                    if (finalres>1e+3){
                        double gres = finalres/1e+3;
                        resultTextView.setText(gres + " G\u2126");
                    }
                    else {
                        resultTextView.setText(String.valueOf(finalres) + " M\u2126");
                    }
                } else if (finalres >= 1e+9) {
                    finalres = total / 1e+9;
                    resultTextView.setText(String.valueOf(finalres) + " G\u2126");
                } else {
                    // Values under 1000 Ω are shown as ohms. For example, "100" gives 10 × 10⁰ and
                    // shows "10.0 Ω".
                    finalres = total;
                    resultTextView.setText(String.valueOf(finalres) + " \u2126");
                }

            }

        } else if (disp.length() == 4) {
            // Four-character codes use the same 13-letter count, here across four positions.
            int i = 0;
            int n;
            for (n = 0; n < 4; n++){
                if (disp.charAt(n) == 'A' || disp.charAt(n) == 'B' || disp.charAt(n) == 'C' || disp.charAt(n) == 'D' || disp.charAt(n) == 'E' || disp.charAt(n) == 'F' || disp.charAt(n) == 'H' || disp.charAt(n) == 'M' || disp.charAt(n) == 'R' || disp.charAt(n) == 'S' || disp.charAt(n) == 'X' || disp.charAt(n) == 'Y' || disp.charAt(n) == 'Z') {
                    i++;
                }
            }
            // A single M in any of the four places gives a milliohm reading. For example, "10M0"
            // shows "10.0 mΩ".
            if (i == 1 && (disp.charAt(0) == 'M' || disp.charAt(1) == 'M' || disp.charAt(2) == 'M' || disp.charAt(3) == 'M')) {
                milliOhmChecker();
            } else if (i >= 1) {
                resultTextView.setText("");
                showToast("Invalid SMD Code !!!");
            } else {
                int digit1 = Integer.parseInt(disp.substring(0, 1));
                int digit2 = Integer.parseInt(disp.substring(1, 2));
                int digit3 = Integer.parseInt(disp.substring(2, 3));
                int digit4 = Integer.parseInt(disp.substring(3, 4));

                // Three significant digits times a power of ten. For example, "4702" gives 470 ×
                // 10² = 47000 and shows "47.0 KΩ".
                total = ((digit1 * 100) + (digit2 * 10) + digit3) * Math.pow(10, digit4);
                if (total >= 1e+3 && total < 1e+6) {
                    finalres = total / 1e+3;
                    resultTextView.setText(String.valueOf(finalres) + " K\u2126");
                } else if (total >= 1e+6){
                    finalres = total/1e+6;
                    // The largest code, "9999", gives 999 × 10⁹, which is 999000 MΩ and shows
                    // "999.0 GΩ".
                    if (finalres>1e+3){
                        double gres = finalres/1e+3;
                        resultTextView.setText(gres + " G\u2126");

                    }
                    else {
                        resultTextView.setText(String.valueOf(finalres) + " M\u2126");
                    }
                } else {
                    // Four-digit values under 1000 stay in ohms. For example, "1000" gives 100 ×
                    // 10⁰ and shows "100.0 Ω".
                    finalres = total;
                    resultTextView.setText(String.valueOf(finalres) + " \u2126");
                }

            }
        } else if (disp.length() < 3) {
            int digit1 = Integer.parseInt(disp.substring(0, 1));
            if (disp.length() == 1 && digit1 == 0) {
                resultTextView.setText(String.valueOf(digit1));
            }
        } else {
            resultTextView.setText("");
        }

    }

    /**
     * Cancels and forgets the toast from the last call before making a new one, so quick error
     * messages replace each other instead of queuing. The application context keeps the static
     * toast from holding this activity.
     */
    public void showToast(String msg) {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
        if (sToast == null) {
            sToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            sToast.show();
        }
        sToast.setGravity(Gravity.CENTER, 0, -60);
    }

    /**
     * Builds the E-96 table on every call, mapping the two-digit codes "01" to "96" to three
     * significant digits. A multiplier letter then scales the looked-up value into ohms.
     */
    public void eSeriesChecker() {
        HashMap<String, Integer> seriesE96Table = new HashMap<>();
        seriesE96Table.put("01", 100);
        seriesE96Table.put("02", 102);
        seriesE96Table.put("03", 105);
        seriesE96Table.put("04", 107);
        seriesE96Table.put("05", 110);
        seriesE96Table.put("06", 113);
        seriesE96Table.put("07", 115);
        seriesE96Table.put("08", 118);
        seriesE96Table.put("09", 121);
        seriesE96Table.put("10", 124);
        seriesE96Table.put("11", 127);
        seriesE96Table.put("12", 130);
        seriesE96Table.put("13", 133);
        seriesE96Table.put("14", 137);
        seriesE96Table.put("15", 140);
        seriesE96Table.put("16", 143);
        seriesE96Table.put("17", 147);
        seriesE96Table.put("18", 150);
        seriesE96Table.put("19", 154);
        seriesE96Table.put("20", 158);
        seriesE96Table.put("21", 162);
        seriesE96Table.put("22", 165);
        seriesE96Table.put("23", 169);
        seriesE96Table.put("24", 174);
        seriesE96Table.put("25", 178);
        seriesE96Table.put("26", 182);
        seriesE96Table.put("27", 187);
        seriesE96Table.put("28", 191);
        seriesE96Table.put("29", 196);
        seriesE96Table.put("30", 200);
        seriesE96Table.put("31", 205);
        seriesE96Table.put("32", 210);
        seriesE96Table.put("33", 215);
        seriesE96Table.put("34", 221);
        seriesE96Table.put("35", 226);
        seriesE96Table.put("36", 232);
        seriesE96Table.put("37", 237);
        seriesE96Table.put("38", 243);
        seriesE96Table.put("39", 249);
        seriesE96Table.put("40", 255);
        seriesE96Table.put("41", 261);
        seriesE96Table.put("42", 267);
        seriesE96Table.put("43", 274);
        seriesE96Table.put("44", 280);
        seriesE96Table.put("45", 287);
        seriesE96Table.put("46", 294);
        seriesE96Table.put("47", 301);
        seriesE96Table.put("48", 309);
        seriesE96Table.put("49", 316);
        seriesE96Table.put("50", 324);
        seriesE96Table.put("51", 332);
        seriesE96Table.put("52", 340);
        seriesE96Table.put("53", 348);
        seriesE96Table.put("54", 357);
        seriesE96Table.put("55", 365);
        seriesE96Table.put("56", 374);
        seriesE96Table.put("57", 383);
        seriesE96Table.put("58", 392);
        seriesE96Table.put("59", 402);
        seriesE96Table.put("60", 412);
        seriesE96Table.put("61", 422);
        seriesE96Table.put("62", 432);
        seriesE96Table.put("63", 442);
        seriesE96Table.put("64", 453);
        seriesE96Table.put("65", 464);
        seriesE96Table.put("66", 475);
        seriesE96Table.put("67", 487);
        seriesE96Table.put("68", 499);
        seriesE96Table.put("69", 511);
        seriesE96Table.put("70", 523);
        seriesE96Table.put("71", 536);
        seriesE96Table.put("72", 549);
        seriesE96Table.put("73", 562);
        seriesE96Table.put("74", 576);
        seriesE96Table.put("75", 590);
        seriesE96Table.put("76", 604);
        seriesE96Table.put("77", 619);
        seriesE96Table.put("78", 634);
        seriesE96Table.put("79", 649);
        seriesE96Table.put("80", 665);
        seriesE96Table.put("81", 681);
        seriesE96Table.put("82", 698);
        seriesE96Table.put("83", 715);
        seriesE96Table.put("84", 732);
        seriesE96Table.put("85", 750);
        seriesE96Table.put("86", 768);
        seriesE96Table.put("87", 787);
        seriesE96Table.put("88", 806);
        seriesE96Table.put("89", 825);
        seriesE96Table.put("90", 845);
        seriesE96Table.put("91", 866);
        seriesE96Table.put("92", 887);
        seriesE96Table.put("93", 909);
        seriesE96Table.put("94", 931);
        seriesE96Table.put("95", 953);
        seriesE96Table.put("96", 976);

        // First reading: two table digits, then the letter. For example, "01C" looks up "01" to
        // get 100 and multiplies by 100, giving 10000, which shows "10.0 KΩ (E-96 series,1%)".
        String seriesCode = disp.substring(0, 2);
        // Codes outside 01 to 96, such as "00A" or "97A", are not in the table and end with a
        // toast.
        if (seriesE96Table.containsKey(seriesCode)) {
            int seriesCodeValue = seriesE96Table.get(seriesCode);
            String seriesLetter = disp.substring(2, 3);
            // A means ×1. For example, "01A" gives 100 and shows "100.0 Ω (E-96 series,1%)".
            if (seriesLetter.equals("A")) {
                total = seriesCodeValue;
                totalConverter();
            } else if (seriesLetter.equals("B") || seriesLetter.equals("H")) {
                // B and H share ×10. The text set on the next line is replaced at once by
                // totalConverter.
                total = seriesCodeValue * 10;
                resultTextView.setText(String.valueOf(total));
                totalConverter();
            } else if (seriesLetter.equals("C")) {
                total = seriesCodeValue * 100;
                totalConverter();
            } else if (seriesLetter.equals("D")) {
                total = seriesCodeValue * 1000;
                totalConverter();
            } else if (seriesLetter.equals("E")) {
                total = seriesCodeValue * 10000;
                totalConverter();
            } else if (seriesLetter.equals("F")) {
                total = seriesCodeValue * 100000;
                totalConverter();
            } else if (seriesLetter.equals("X") || seriesLetter.equals("S")) {
                // X and S share ×0.1, and Y and R share ×0.01. These values go through double
                // arithmetic before formatting.
                total = seriesCodeValue * 0.1;
                totalConverter();
            } else if (seriesLetter.equals("Y") || seriesLetter.equals("R")) {
                total = seriesCodeValue * 0.01;
                totalConverter();
            } else if (seriesLetter.equals("Z")) {
                total = seriesCodeValue * 0.001;
                totalConverter();
            }

        } else {
            resultTextView.setText("");
            showToast("Invalid SMD code");
        }

        // Second reading, with the letter first and the table code in characters two and three.
        // The same letter multipliers apply. If the key is not in the table, this part neither
        // shows nor changes anything.
        String seriesCodeb = disp.substring(1, 3);
        if (seriesE96Table.containsKey(seriesCodeb)) {
            int seriesCodeVb = seriesE96Table.get(seriesCodeb);
            String seriesLetterb = disp.substring(0, 1);
            if (seriesLetterb.equals("A")) {
                total = seriesCodeVb;
                totalConverter();
            } else if (seriesLetterb.equals("B") || seriesLetterb.equals("H")) {
                total = seriesCodeVb * 10;
                resultTextView.setText(String.valueOf(total));
                totalConverter();
            } else if (seriesLetterb.equals("C")) {
                total = seriesCodeVb * 100;
                totalConverter();
            } else if (seriesLetterb.equals("D")) {
                total = seriesCodeVb * 1000;
                totalConverter();
            } else if (seriesLetterb.equals("E")) {
                total = seriesCodeVb * 10000;
                totalConverter();
            } else if (seriesLetterb.equals("F")) {
                total = seriesCodeVb * 100000;
                totalConverter();
            } else if (seriesLetterb.equals("X") || seriesLetterb.equals("S")) {
                total = seriesCodeVb * 0.1;
                totalConverter();
            } else if (seriesLetterb.equals("Y") || seriesLetterb.equals("R")) {
                total = seriesCodeVb * 0.01;
                totalConverter();
            } else if (seriesLetterb.equals("Z")) {
                total = seriesCodeVb * 0.001;
                totalConverter();
            }

        }


    }

    /**
     * Scales total into Ω, KΩ, MΩ or GΩ with the same thresholds as the plain digit path, and adds
     * the E-96 tolerance note to the text.
     */
    public void totalConverter() {

        // For example, a total of 10000 gives 10.0 and shows "10.0 KΩ (E-96 series,1%)".
        if (total >= 1e+3 && total < 1e+6) {
            finalres = total / 1e+3;
            resultTextView.setText(String.valueOf(finalres) + " K\u2126 (E-96 series,1%)");
        } else if (total >= 1e+6) {
            finalres = total / 1e+6;
            // Only values above 1000 MΩ change to GΩ. A value of exactly 1000 MΩ stays in MΩ.
            if (finalres > 1e+3){
                double gres = finalres / 1e+3;
                resultTextView.setText(gres + " G\u2126 (E-96 series,1%)");
            }
            else {
                resultTextView.setText(String.valueOf(finalres) + " M\u2126 (E-96 series,1%)");
            }
        } else if (finalres >= 1e+9){
            finalres = total / 1e+9;
            resultTextView.setText(String.valueOf(finalres) + " G\u2126 (E-96 series,1%)");
        } else {
            // Under 1000 Ω the value is shown unscaled. For example, 100 shows "100.0 Ω (E-96
            // series,1%)".
            finalres = total;
            resultTextView.setText(String.valueOf(finalres) + " \u2126 (E-96 series,1%)");
        }

    }

    /**
     * M becomes the decimal point and the value is in milliohms. For example "4M7" shows "4.7 mΩ".
     * A leading M gets a "0" in front, so "M47" shows "0.47 mΩ". A trailing M is dropped and
     * ".0" follows.
     */
    public void milliOhmChecker() {
        if (disp.charAt(0) == 'M') {
            // Only one M can reach this method, because both callers require exactly one letter,
            // so the replace changes just that character.
            String res = disp.replace('M', '.');
            resultTextView.setText("0" + res + " m\u2126");
        } else {
            if (disp.charAt(disp.length() - 1) == 'M') {
                String res1 = disp.replace("M", "");
                resultTextView.setText(res1 + ".0 m\u2126");
            } else {
                // For an M in the middle of the code, M becomes the point. For example, "10M0"
                // shows "10.0 mΩ".
                String res = disp.replace('M', '.');
                resultTextView.setText(res + " m\u2126");
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back is routed through the exit dialog. The activity closes only from that dialog's
        // buttons, or straight away when no network reports connected.
        DialogOnExitPcbWay(StaticValue.PCBWAY_AD_LINK);
    }

    private void DialogOnExitPcbWay(final String link){
        // Offline, the dialog is skipped and the normal back behaviour runs at once.
        if (isInternetConnected()) {
            dialogExit = new Dialog(SMDResistorCalcActivity.this);
            dialogExit.setContentView(R.layout.dialog_exit);
            dialogExit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final TextView skipbutton = dialogExit.findViewById(R.id.skipid);
            final TextView exitbuttonText = dialogExit.findViewById(R.id.exit_button);
            WebView webView = dialogExit.findViewById(R.id.web_view_Ad);

            // JavaScript is turned on for the page loaded in the dialog.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(link);
            // The skip and exit controls are made visible once the page starts loading.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    skipbutton.setVisibility(View.VISIBLE);
                    exitbuttonText.setVisibility(View.VISIBLE);
                }
            });

            // Drag events pass through so the page can scroll. Lifting a finger also opens the
            // link outside the app. Returning false lets the WebView handle every touch as well.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                        return false;
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        webintent(link);
                    }
                    return false;
                }
            });

            skipbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogExit.dismiss();
                    // Calls the superclass directly, because this class's own onBackPressed would
                    // open the dialog again instead of leaving.
                    SMDResistorCalcActivity.super.onBackPressed();
                }
            });
            exitbuttonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogExit.dismiss();
                    SMDResistorCalcActivity.super.onBackPressed();
                }
            });
            dialogExit.show();
        }
        else {
            super.onBackPressed();
        }
    }

    private void DialogStartPCBWAY() {
        // The Handler is created on the thread that runs onCreate, so the dialog is built on the
        // main thread 50 seconds later and set to close itself after 60 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogAdPCBWAY(StaticValue.PCBWAY_AD_LINK, 60000);
            }
        }, 50000);
    }

    /**
     * Builds a web-page dialog that closes itself after delay milliseconds. The dialog is shown
     * from the page-load callback, not right away.
     */
    private void DialogAdPCBWAY(final String link, int delay) {
        dialogPCBAppOpen = new Dialog(SMDResistorCalcActivity.this);

        dialogPCBAppOpen.setContentView(R.layout.dialog_open);
        dialogPCBAppOpen.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView skipbutton = dialogPCBAppOpen.findViewById(R.id.skipid_open);
        final TextView skipbuttonText = dialogPCBAppOpen.findViewById(R.id.skip_button_id_open);

        WebView webView = dialogPCBAppOpen.findViewById(R.id.web_view_Ad_open);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(link);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // show() is called whenever a page load starts. The dialog appears only after
                // loading begins, and later page loads call show() on a dialog that may already be
                // open.
                dialogPCBAppOpen.show();

                skipbutton.setVisibility(View.VISIBLE);
                skipbuttonText.setVisibility(View.VISIBLE);
            }
        });

        // Same touch handling as the exit dialog: drags pass through, and a finger lift opens the
        // link externally.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                    return false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                    webintent(link);
                }
              return false;
            }
        });

        // The pending runnable is the auto-dismiss. Both skip controls dismiss the dialog and
        // remove the runnable so it does not run later.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (dialogPCBAppOpen.isShowing()) {
                    dialogPCBAppOpen.dismiss();
                }
            }
        };

        skipbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPCBAppOpen.dismiss();
                handler.removeCallbacks(runnable);
            }
        });

        skipbuttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPCBAppOpen.dismiss();
                handler.removeCallbacks(runnable);
            }
        });

        // The countdown starts when the dialog is built, not when it first shows. Slow page
        // loading therefore shortens the time it stays on screen.
        handler.postDelayed(runnable, delay);
    }

    /**
     * Checks the string with URLUtil before launching a view intent. ActivityNotFoundException,
     * thrown when no app can open the link, becomes a toast instead of a crash.
     */
    private void webintent(String url) {
        try {
            if (!URLUtil.isValidUrl(url)) {
                Toast.makeText(SMDResistorCalcActivity.this, " This is not a valid link", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }

        } catch (ActivityNotFoundException exception) {
            Toast.makeText(SMDResistorCalcActivity.this, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the creation counter that onCreate increments.
        StaticValue.timetoshowdialog = 0;
        // Cancels any dialog field that is not null once at least one dialog is still showing.
        // This keeps an open dialog window from outliving the destroyed activity.
        if ((dialogExit != null && dialogExit.isShowing())||(dialog !=null && dialog.isShowing()) || (dialogPCBAppOpen != null && dialogPCBAppOpen.isShowing())) {
            if (dialogExit != null) {
                dialogExit.cancel();
            }
            if (dialog != null) {
                dialog.cancel();
            }
            if (dialogPCBAppOpen != null) {
                dialogPCBAppOpen.cancel();
            }
        }
    }

    /**
     * Returns true once any network reported by the deprecated getAllNetworkInfo is CONNECTED. A
     * null manager, a null array or no connected entry gives false.
     */
    @SuppressWarnings("deprecation")
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo[] allNetwork = connectivityManager.getAllNetworkInfo();
            if (allNetwork != null) {
                for (NetworkInfo aNetwork : allNetwork) {
                    if (aNetwork.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows an image dialog at once and dismisses it after 13 seconds. Tapping the image opens the
     * link through webintent and leaves the dialog open.
     */
    private void DialogAdJLCPCB(final String link) {
        dialog = new Dialog(SMDResistorCalcActivity.this);
        dialog.setContentView(R.layout.dialog_jlcpcb_open);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These ids are looked up in this dialog's own layout, so they do not clash with the same
        // ids in the web-page dialog.
        final TextView skipButton = dialog.findViewById(R.id.skipid_open);
        final TextView skipButtonText = dialog.findViewById(R.id.skip_button_id_open);
        ImageView jLCPCBAd = dialog.findViewById(R.id.jlcpcb_app_open);
        jLCPCBAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webintent(link);
            }
        });

        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };

        // Skipping dismisses the dialog and removes the pending 13-second dismissal from the
        // handler.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                handler.removeCallbacks(runnable);
            }
        });

        skipButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                handler.removeCallbacks(runnable);
            }
        });

        dialog.show();

        // The 13-second timer starts just after show(), so the dialog's time on screen is counted
        // from when it appears.
        handler.postDelayed(runnable, 13000);
    }
}
