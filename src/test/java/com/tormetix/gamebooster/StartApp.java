/*
 * Drives the app as a user would and records each screen. Apps named in the "apps" property are
 * installed first. The launcher activity is then resolved and started, and each activity started
 * after it is followed, up to ten screens. Each screen runs for 3 s, then its texts are printed
 * and its PNG is written. The run stops early if no new activity starts within 20 s.
 */
package com.tormetix.gamebooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: mvn test -Dtest=StartApp -Dapps=com.example.racer:Racer,com.example.chess:Chess
 * Installs the given apps, starts the launcher activity as a home screen does, follows each started
 * activity, and prints the visible texts of each screen and writes a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.reset();
        // With no property, the default empty string splits into one empty entry, which is
        // skipped.
        for (String app : System.getProperty("apps", "").split(",")) {
            if (!app.isEmpty()) {
                // A limit of 2 keeps any further colons in the label, and an entry without a colon
                // uses its package as its label, e.g. "com.x" gives parts {"com.x"}.
                String[] parts = app.split(":", 2);
                Device.install(parts[0], parts[parts.length - 1], false);
                System.out.println("installed " + parts[0] + " (" + parts[parts.length - 1] + ")");
            }
        }
        // The package filter limits the query to this app's own launcher activities, and the first
        // match is taken.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(Device.context().getPackageName());
        ActivityInfo launcher = Device.context().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        intent.setClassName(launcher.packageName, launcher.name);
        // Created up front so that show can write into it.
        new File("target/screens").mkdirs();
        // The cap of ten ends the run even when screens keep starting one another.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Gives the new screen's delayed work 3 s before it is captured.
            Device.run(3000);
            show(activity, screen);
            intent = null;
            // Up to forty polls of 500 ms each, 20 s in all.
            for (int t = 0; t < 20000 && intent == null; t += 500) {
                Device.run(500);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Named after the screen number and activity, e.g. "2-GameTrayActivity.png".
        File png = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + png);
    }

    /**
     * Depth-first walk that prints only shown, non-empty TextViews, which includes subclasses such
     * as buttons.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
