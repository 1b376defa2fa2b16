package com.zaldaza.tsdocument;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app for a person; not a test (its name matches no surefire default, so `mvn test`
 * skips it). See the README:
 *   mvn -q test -Dtest=AppRunner [-Dactivity=CLASS] [-Dextras=key=value,...] [-Dclicks=id,list#row,...]
 *       [-Dstorage=FOLDER]
 * Copies FOLDER (if given) onto the device's external storage, where the media provider stand-in
 * lists it, launches SplashActivity2 (or -Dactivity with the string extras), lets it run, follows each
 * activity it starts, clicks the views named by -Dclicks (R.id names; "list#2" taps a list's third
 * row, "pager#1" turns a pager to its second page; "back" presses Back; "field=text" types into a field;
 * a dialog's views and its "button1" count too) in turn, following what
 * each starts, then prints the texts of that screen (and of a dialog or toast over it) and saves it as a PNG in
 * target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {
    /** The screens started, the latest first. */
    private static final Deque<ActivityController<? extends Activity>> controllers = new ArrayDeque<>();

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent().setClassName(context, name);
        }
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
        }
        MediaProvider.register();
        MediaProvider.setUpStorageAccess(Boolean.getBoolean("granted"));
        String storage = System.getProperty("storage", "");
        if (!storage.isEmpty()) copyTree(new File(storage), Environment.getExternalStorageDirectory());
        MediaProvider.scan(Environment.getExternalStorageDirectory());
        Activity activity = follow(intent);
        for (String id : System.getProperty("clicks", "").split(",")) {
            if (id.isBlank()) continue;
            if (id.trim().equals("back")) {
                activity = back(activity);
                continue;
            }
            String[] idAndRow = id.trim().split("[#=]", 2);
            int resId = activity.getResources().getIdentifier(idAndRow[0], "id", activity.getPackageName());
            if (resId == 0) resId = activity.getResources().getIdentifier(idAndRow[0], "id", "android");
            View v = resId == 0 ? null : activity.findViewById(resId);
            Dialog shown = ShadowDialog.getLatestDialog();
            if (v == null && resId != 0 && shown != null && shown.isShowing()) v = shown.findViewById(resId);
            if (v == null) throw new IllegalArgumentException("no view with id " + id);
            System.out.println("AppRunner: click " + id);
            if (id.contains("=")) {
                ((TextView) v).setText(idAndRow[1]);
                continue;
            } else if (idAndRow.length > 1 && v instanceof ViewPager) {
                ((ViewPager) v).setCurrentItem(Integer.parseInt(idAndRow[1]));
            } else if (idAndRow.length > 1) {
                Shadows.shadowOf((AdapterView<?>) v).performItemClick(Integer.parseInt(idAndRow[1]));
            } else {
                v.performClick();
            }
            Intent next = settle();
            if (next != null) activity = follow(next);
        }
        System.out.println("AppRunner: ended on " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == activity)) {
            System.out.println("AppRunner: dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("AppRunner: toast " + ShadowToast.getTextOfLatestToast());
        }
        File png = new File("target/screenshots", activity.getClass().getSimpleName() + ".png");
        save(activity.getWindow().getDecorView(), png);
        System.out.println("AppRunner: wrote " + png.getAbsolutePath());
    }

    /** Starts the intent's activity and each one it starts in turn; gives the last. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null) {
            String cls = intent.getComponent().getClassName();
            System.out.println("AppRunner: start " + cls);
            controllers.push(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cls), intent).setup());
            activity = controllers.peek().get();
            intent = settle();
        }
        return activity;
    }

    /** Presses Back; when that finishes the screen, gives the screen under it, resumed again. */
    private static Activity back(Activity activity) throws Exception {
        System.out.println("AppRunner: back");
        activity.onBackPressed();
        settle();
        while (controllers.size() > 1 && controllers.peek().get().isFinishing()) {
            controllers.pop().pause().stop().destroy();
        }
        return controllers.peek().get().isFinishing() ? activity : controllers.peek().pause().resume().get();
    }

    /** Runs the main looper, with time for background work, until an activity is started or all is quiet. */
    private static Intent settle() throws InterruptedException {
        for (int i = 0; i < 160; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static void copyTree(File from, File to) throws Exception {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File child : from.listFiles()) copyTree(child, new File(to, child.getName()));
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
