package com.velsavex.ad.topon;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start: launches the app's launcher activity as Android does, lets its main looper
 * run for a second and prints what is on screen. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() {
        Activity activity = Robolectric.buildActivity(YsxyActivity.class).create().start().resume().get();
        TestSupport.run(1000);
        System.out.println("Activity: " + activity.getClass().getSimpleName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                StringBuilder texts = new StringBuilder();
                for (TextView text : TestSupport.find(dialog.getWindow().getDecorView(), TextView.class)) {
                    if (text.isShown() && text.getText().length() > 0) {
                        texts.append(" [").append(text.getText()).append(']');
                    }
                }
                System.out.println("Dialog: " + dialog.getClass().getSimpleName() + texts);
            }
        }
    }
}
