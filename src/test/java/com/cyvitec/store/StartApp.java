/*
 * Runs the app end to end in Robolectric with native graphics. It starts StoreBackend, passes its
 * URL and a default position through system properties, launches through AppDriver, then waits for
 * MainActivity's home content and the banner's first image. After launch and again at the end, it
 * renders the current window to a PNG and prints the screen's texts. The backend is stopped in
 * finally, whichever step fails.
 */
package com.cyvitec.store;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.cyvitec.store.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import storebackend.StoreBackend;

/**
 * The README's start command: starts the stand-in backend, then the app from the launcher that the manifest names,
 * in Robolectric; prints the texts of each screen it reaches and saves a PNG of it under target/.
 * The position the AMap stand-in reports comes from -Dstore.location (default: 人民广场, Shanghai).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StoreBackend backend = StoreBackend.start();
        // Set before launch() so the property is already in place when the app starts.
        System.setProperty("store.server", backend.url());
        if (System.getProperty("store.location") == null) {
            // The default is set only when no -D value was given, so a position passed on the
            // command line wins.
            System.setProperty("store.location", "31.2304,121.4737,上海市,上海市,黄浦区,人民广场");
        }
        try {
            AppDriver app = new AppDriver();
            app.launch();
            // Captured before any wait, so it shows whatever the launcher screen draws first.
            show(app, "launch");
            app.waitForActivity(MainActivity.class);
            // More than ten texts on screen is this test's sign that the home modules were filled
            // from the backend.
            app.waitFor("the home modules", () -> app.texts().size() > 10);
            app.waitFor("the banner's image", () -> {
                ViewGroup banner = app.current().findViewById(R.id.model_home_banner_banner);
                // The first page is taken as the first child of the banner's first child. A null
                // banner or page means it is not built yet, so the wait keeps polling.
                View page = banner == null ? null : ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
                return page != null && AppDriver.loaded(page);
            });
            show(app, "main");
        } finally {
            // In finally, so a wait that times out still stops the backend.
            backend.stop();
        }
    }

    private static void show(AppDriver app, String name) throws Exception {
        View decor = app.current().getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1×1, because Bitmap.createBitmap rejects a zero width
        // or height, which a decor view that is not laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must exist there or the
        // FileOutputStream throws.
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN " + app.current().getClass().getSimpleName() + " " + app.texts() + " -> " + png);
    }
}
