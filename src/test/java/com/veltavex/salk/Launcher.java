/*
 * Starts one activity under Robolectric, prints the visible texts of its view tree and saves a PNG
 * of its window. The activity comes from the activity property when it is set and non-empty, and
 * otherwise from the package's launch intent. The fixed screen qualifiers give the window the size
 * used for the picture.
 */
package com.veltavex.salk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric: the MAIN/LAUNCHER activity, or the one named by
 * -Dactivity=<class>; prints the texts on its window and writes target/screen.png.
 * Run: mvn -q test -Dtest=Launcher [-Dactivity=com.veltavex.salk.appSetting.BodySheet]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity");
        Intent intent = name == null || name.isEmpty() ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        // Loads the component's class by name; asSubclass throws ClassCastException if that class
        // is not an Activity, and visible() attaches the window so the decor view is laid out.
        Activity act = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().visible().get();
        // Runs work posted to the main looper during start-up, so that texts set by posted tasks
        // are printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = act.getWindow().getDecorView();
        System.out.println("Started " + act.getClass().getName() + ", title \"" + act.getTitle() + "\"; texts shown:");
        print(root);
        // The size comes from the layout done above; createBitmap throws if either side is zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the window: target/screen.png");
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so the children of a hidden group are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText is a TextView, so typed contents are printed too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
