/*
 * Counts app launches in a private preferences file named "apprater" and, once the count reaches a
 * stored threshold (3 by default), shows a dialog asking the user to rate the app. appLaunched
 * updates the counter and first-launch time through one editor, hands that same editor to
 * showRateDialog, and commits it when the dialog is up. The dialog's buttons later write to that
 * editor and commit again. Rating or declining sets a flag that makes every later appLaunched call
 * return at once, while "Remind me later" resets the count and raises the threshold to 6.
 */
package com.renlazo.manhairstyle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {

    private final static String packageName = AppRater.class.getPackage().getName();
    /**
     * appLaunched overwrites this from preferences before comparing, so the initial 2 never takes
     * part in the launch check there.
     */
    private static int launchUntilPromote = 2;

    public static void appLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Set by the rate and decline buttons, this stops all further counting, so the count and
        // date are no longer written either.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Read again on every launch: 3 until "Remind me later" stores 6. With the default,
        // launches 1 and 2 do nothing and launch 3 (count 3 >= 3) shows the dialog.
        launchUntilPromote = prefs.getInt("launch_until_promote", 3);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch was recorded yet, so the current time is saved once and
        // kept afterwards.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        if (launch_count >= launchUntilPromote) {
            // The first-launch time gets no added delay here, so this holds whenever the clock has
            // not moved back since the first launch.
            if (System.currentTimeMillis() >= date_firstLaunch ) {

                showRateDialog(context, editor);
            }
        }

        // show() does not wait for the user, so this commit runs while the dialog is open and
        // saves the new count before any button writes.
        editor.commit();
    }

    /**
     * The layout is built in code. When editor is null, the buttons skip all preference writes and
     * only open the store or dismiss.
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate Man Hair Style");

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tv = new TextView(context);
        tv.setText("If you enjoy using Man Hair Style, please take a moment to rate it. Thanks for your support!");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setPadding(4, 0, 4, 10);
        tv.setTextColor(Color.BLACK);
        ll.addView(tv);

        Button b1 = new Button(context);
        LinearLayout.LayoutParams la = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        b1.setLayoutParams(la);
        b1.setText("Rate Man Hair Style");
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                // The store id is the Java package name of this class, taken once into
                // packageName.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(context);
        b2.setText("No, thanks");
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(context);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        b3.setLayoutParams(lay);
        b3.setText("Remind me later");
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    // Resetting the count and storing 6 brings the dialog back on the sixth launch
                    // after this one.
                    editor.putLong("launch_count", 0);
                    editor.putInt("launch_until_promote", 6);
                    launchUntilPromote = 6;
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }
}
