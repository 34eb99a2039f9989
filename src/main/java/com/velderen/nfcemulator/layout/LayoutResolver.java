package com.velderen.nfcemulator.layout;

import android.app.Activity;

import java.util.Locale;

/**
 * One rule for every screen: FooBarActivity shows the layout activity_foo_bar.
 */
public class LayoutResolver {

    public static int resolveLayoutId(Activity activity) {
        String screen = activity.getClass().getSimpleName().replaceFirst("Activity$", "");
        String layout = "activity" + screen.replaceAll("([A-Z])", "_$1").toLowerCase(Locale.US);
        return activity.getResources().getIdentifier(layout, "layout", activity.getPackageName());
    }
}
