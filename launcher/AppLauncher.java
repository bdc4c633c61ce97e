/*
 * The start: Robolectric hosts the app here, and this launcher does the host's part. It starts the
 * promotion server stand-in on the config's host, lets Robolectric create the application (ad.AF)
 * and the manifest's launcher activity (or the one -Dactivity names, as am start would), runs the
 * main looper as time passes (-Dseconds, 30 by default), starts each activity the app asks for
 * and saves each screen shown to target/screens/ as a PNG. It is kept out of the plain test run:
 *   mvn -q test -Dtest=AppLauncher [-Dactivity=CLASS] [-Dseconds=N]
 */

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import promotion.PromotionServer;

/**
 * The runner builds the app from its manifest before run starts. NATIVE graphics mode makes Canvas
 * drawing produce real pixels, and the saved PNGs depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * The path is relative to the working directory, so under mvn it lands in the module's target
     * folder. mkdirs creates it before the first save.
     */
    private final File screens = new File("target/screens");
    /**
     * Counts the screens saved so far. The pre-increment in save numbers files from 01, so they
     * sort in the order they were shown.
     */
    private int shown;

    @Test
    public void run() throws Exception {
        // The server listens on the host that the app's own config names. The finally block stops
        // it, so its port is freed even when starting or saving an activity throws.
        String config = new String(Files.readAllBytes(new File("src/main/assets/nio/config.json").toPath()), StandardCharsets.UTF_8);
        HttpServer server = PromotionServer.start(new JSONObject(config).getString("host"), new File("stubs/promotion-server"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // An empty property selects the manifest's launcher intent. Any other value is taken
            // as a class name inside the app's package.
            String name = System.getProperty("activity", "");
            Intent intent = name.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, name);
            screens.mkdirs();
            Activity current = start(intent);
            // Each pass is a tenth of a second, so the default 30 gives 300 passes. The real sleep
            // gives other threads, such as the server's, time to answer. idleFor then moves the
            // main looper's clock on by the same 100 ms and runs every task that falls due.
            for (int tenth = 0; tenth < Integer.getInteger("seconds", 30) * 10; tenth++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Drains every activity started since the last pass. An intent with no component,
                // or with another package's component, is reported and dropped, because only the
                // app's own classes can be built here.
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                        System.out.println("the app asks for " + next + ", which this host has not");
                        continue;
                    }
                    // The outgoing screen is captured just before it is replaced. The last screen
                    // is captured once the time runs out.
                    save(current);
                    current = start(next);
                }
            }
            save(current);
        } finally {
            server.stop(0);
        }
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, and asSubclass throws if it is not an
        // Activity. setup drives the activity through create, start, post-create, resume and
        // visible before it is returned.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("started " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that was never laid out has no size, and a bitmap cannot be made with zero
        // width or height. Such a screen is skipped without using up a number.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third saved screen of HomeActivity becomes 03-HomeActivity.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen of " + activity.getClass().getName() + ": " + file);
    }
}
