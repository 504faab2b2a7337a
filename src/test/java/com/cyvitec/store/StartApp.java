package com.cyvitec.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.cyvitec.store.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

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
        System.setProperty("store.server", backend.url());
        if (System.getProperty("store.location") == null) {
            System.setProperty("store.location", "31.2304,121.4737,上海市,上海市,黄浦区,人民广场");
        }
        try {
            AppDriver app = new AppDriver();
            app.launch();
            show(app, "launch");
            app.waitForActivity(MainActivity.class);
            app.waitFor("the home modules", () -> app.texts().size() > 10);
            app.waitFor("the banner's image", () -> bannerShown(app));
            show(app, "main");
        } finally {
            backend.stop();
        }
    }

    /** The home banner's first page shows the image its Glide request loaded. */
    private static boolean bannerShown(AppDriver app) {
        View banner = app.current().findViewById(R.id.model_home_banner_banner);
        View page = banner == null ? null : ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0);
        Request request = page == null ? null : new DrawableImageViewTarget((ImageView) page).getRequest();
        return request != null && request.isComplete();
    }

    private static void show(AppDriver app, String name) throws Exception {
        File png = new File("target/" + name + ".png");
        app.savePng(png);
        System.out.println("SCREEN " + app.current().getClass().getSimpleName() + " " + app.texts() + " -> " + png);
    }
}
