package com.normevo.store185;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.normevo.store185.services.ShopifyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.report.AppConfig;
import stubserver.StubServer;

/**
 * What the start command and the tests share: the backend stand-in on its default port, the app state
 * that a successful init would have cached, a bounded wait for replies, and a look at a screen.
 */
public final class Screens {
    /**
     * One server per JVM, shared by every test and by the start command.
     */
    private static StubServer server;

    private Screens() {
    }

    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            // Started once on port 8185; later calls reuse it.
            server = StubServer.start(8185);
        }
        return server;
    }

    /** Does what Android does for the app's bindService: creates ShopifyService and hands its binder to the screens. */
    public static void hostService() {
        Application app = RuntimeEnvironment.getApplication();
        // Only created, never started; screens reach it through binding.
        ShopifyService service = Robolectric.buildService(ShopifyService.class).create().get();
        // Robolectric then answers bindService for this component with this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShopifyService.class),
                service.onBind(new Intent(app, ShopifyService.class)));
    }

    /** Caches what the base-URL lookup and a successful init would have stored, so the app starts behind the expiry check. */
    public static void behindExpiryCheck(Context context) throws IOException {
        // Stored in the preferences named after the package, under the review_client_details key.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.review_client_details), server().appConfig()).commit();
        // The same file and key that BaseUrlFetchTask writes, with the trailing slash it adds.
        context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE).edit()
                .putString("base_url", "http://127.0.0.1:" + server().port() + "/").commit();
        // As at the next start of the app's process: the configuration is read from the cache.
        AppConfig.getInstance(context).reload();
    }

    /** Runs the main looper, its clock moving, until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because idleFor moves only the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs queued main-thread work and advances the looper clock 50 ms, so delayed posts
            // fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                // A short real sleep gives background threads time to post their replies to the
                // main looper.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts the screen shows, one a line. */
    public static String texts(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    /** The texts the screen shows, also saved as target/screens/NAME.png once its animations have run. */
    public static String show(Activity activity, String name) throws IOException {
        // One second of looper time lets animations finish before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        {
            // A fixed 480x800 measure and layout gives every screenshot the same size.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return texts(activity);
    }

    private static void collect(View view, StringBuilder texts) {
        // Views that are INVISIBLE or GONE are skipped, along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add no line. Texts come in depth-first view order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
