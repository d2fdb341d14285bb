package com.baidu.smartcalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README start command: the host's part of starting the app. With the stand-in server running and the
 * placeholder hosts pointed at it, it starts MainActivity from the launcher intent, runs the main looper through the
 * app's own delays (and the services the app starts, as the system would), writes each screen to a PNG and prints
 * the texts of its visible views. A first start shows the slides; the user's swipe to the last slide and press of
 * the enter button follow; a later start then shows the cover story and then the home calendar.
 *
 *     mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.out=DIR] [-Dstart.millis=MS]
 *
 * The PNGs go to target/app-start (or -Dstart.out); -Dstart.millis is how long the later start runs (default 5000).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private final File out = new File(System.getProperty("start.out", "target/app-start"));
    /** The activity in front, whose window the display draws. */
    private Activity front;

    @Test
    public void start() throws Exception {
        out.mkdirs();

        Activity slides = launch("1-first-start");
        ViewPager pager = (ViewPager) slides.findViewById(R.id.workspace);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        run(500);
        show(slides, "2-last-slide");
        slides.findViewById(R.id.enter_main_btn).performClick();
        follow(slides);
        run(Long.getLong("start.millis", 5000));

        Activity main = launch("3-later-start");
        run(1000);
        show(main, "4-cover-story");
        run(Long.getLong("start.millis", 5000));
        show(main, "5-home");
    }

    /** Starts the app from the launcher; whatever activity it hands on to is followed. */
    private Activity launch(String name) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        front = activity;
        run(100);
        activity = follow(activity);
        show(activity, name);
        return activity;
    }

    /** Starts, as the system would, the next activity that the given one asked for. */
    @SuppressWarnings("unchecked")
    private Activity follow(Activity activity) throws Exception {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return activity;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
        front = controller.get();
        run(100);
        return front;
    }

    /**
     * Runs the main looper through the given time in steps of 50 ms, letting the app's threads answer meanwhile, and
     * draws a frame of the front activity each step, as the display would, so that view animations move on.
     */
    private void run(long millis) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View decor = front.getWindow().getDecorView();
            if (decor.getWidth() > 0) {
                decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            Intent service;
            while ((service = shadowOf(application).getNextStartedService()) != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(type, service).create().startCommand(0, 1);
            }
            Thread.sleep(50);
        }
    }

    /** Writes the window to NAME.png and prints the texts of its visible views. */
    private void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        dropEndedAnimations(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(out, name + ".png");
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName() + " -> " + file);
        printTexts(decor);
    }

    /**
     * Robolectric's native drawing keeps the first frame of a view animation that has ended (e.g. the home page's
     * fade-in leaves its views transparent), where a device shows the view as it ends: ended animations are dropped.
     */
    private static void dropEndedAnimations(View view) {
        if (view.getAnimation() != null && view.getAnimation().hasEnded()) {
            view.clearAnimation();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dropEndedAnimations(group.getChildAt(i));
            }
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
