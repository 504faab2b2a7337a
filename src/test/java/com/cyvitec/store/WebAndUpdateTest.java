/*
 * Drives HtmlActivity's WebView with its JavaScript bridge, and the update flow, against the
 * backend. Robolectric's WebView runs no page, so the test acts as the engine itself: it fetches
 * the page, feeds progress and title through the WebChromeClient, and calls the JsInterface
 * registered as "android" directly. The update tests set the backend's version record through
 * release() and run UpdateService through the app driver. For the download they play the system's
 * download manager, package parser and completion broadcast, then check the install intent handed
 * to another app.
 */
package com.cyvitec.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyvitec.store.activity.CommodityActivity;
import com.cyvitec.store.activity.HtmlActivity;
import com.cyvitec.store.activity.LoginActivity;
import com.cyvitec.store.activity.RegisterActivity;
import com.cyvitec.store.html.JsInterface;
import com.cyvitec.store.update.TransparentActivity;
import com.cyvitec.store.update.UpdateService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import storebackend.State;

/** Web pages with their JS bridge, and the app update. */
public class WebAndUpdateTest extends AppTest {

    /**
     * Reads the whole body through a plain URL connection, outside the app, so the test gets the
     * same bytes the backend serves.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static WebView webView(HtmlActivity html) {
        return html.findViewById(R.id.activity_html_wv_webView);
    }

    @Test
    public void webPageLoadsFromTheBackendAndItsBridgeWorks() throws Exception {
        logIn();
        userTab();
        app.click("关于售后");
        HtmlActivity html = app.waitForActivity(HtmlActivity.class);
        WebView web = webView(html);
        String url = shadowOf(web).getLastLoadedUrl();
        // The return-rules entry loads its page from the backend's base URL.
        assertEquals(backend.url() + "/return-rules.html", url);
        // the engine loads the page: progress, its <title>, done
        String page = new String(fetch(url), "UTF-8");
        WebChromeClient engine = shadowOf(web).getWebChromeClient();
        engine.onProgressChanged(web, 40);
        View progress = html.findViewById(R.id.activity_html_pb_progressBar);
        assertTrue(progress.isShown());
        // The regex keeps only the text between <title> and </title>; (?s) lets . match line
        // breaks, so a multi-line page still matches.
        engine.onReceivedTitle(web, page.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        engine.onProgressChanged(web, 100);
        // At 100 the progress bar is hidden again.
        assertFalse(progress.isShown());
        assertTrue(app.texts().contains("售后规则"));

        JsInterface js = (JsInterface) shadowOf(web).getJavascriptInterface("android");
        // The bridge answers the login state as the string "1", not a boolean.
        assertEquals("1", js.isLogin());
        JSONObject user = new JSONObject(js.getUser());
        assertEquals(App.getInstance().getToken(), user.getString("token"));
        assertEquals(SHOP, user.getString("shopId"));
        assertEquals(PHONE, user.getString("userName"));
        // A title set by the page wins over a title the engine reports afterwards.
        js.setNavigationTitle("退货须知");
        engine.onReceivedTitle(web, "售后规则");
        app.idle();
        assertTrue(app.texts().contains("退货须知"));

        // The bridge takes the item as JSON with its id, and the logged-in user's cart in SHOP
        // then holds one item.
        js.addShoppingCart("{\"id\":\"5002\"}");
        app.waitForToast("已加入购物车");
        assertEquals(1, backend.state().cartTotal(backend.state().userByName(PHONE), SHOP));

        js.toCommodityPage("5002");
        assertEquals("5002", app.waitForActivity(CommodityActivity.class).getIntent().getStringExtra("commodity_id"));
        app.current().finish();
        // Each bridge navigation is checked by waiting for its screen and closing it.
        js.toLogin();
        app.waitForActivity(LoginActivity.class).finish();
        js.toRegister();
        RegisterActivity register = app.waitForActivity(RegisterActivity.class);
        register.findViewById(R.id.activity_register_tv_agreement).performClick();
        // The register screen's agreement link also loads from the backend.
        assertEquals(backend.url() + "/xs/agreement.html", shadowOf(webView(app.waitForActivity(HtmlActivity.class))).getLastLoadedUrl());
        app.current().finish();
        register.finish();
        // Once the screens above have closed, the web page is on top again.
        app.waitFor("the page", () -> app.current() == html);

        // back goes back in the page while the page controls it
        js.setControlBack("1");
        // With back controlled by the page and history present, the back key calls goBack once and
        // the activity stays open.
        shadowOf(web).setCanGoBack(true);
        html.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(html.isFinishing());
        // The bridge's finish closes the page's activity.
        js.finish();
        assertTrue(html.isFinishing());
    }

    /**
     * Rewrites the backend's version record under its lock. versionName is "1." plus the code, so
     * release(2, …) gives "1.2", which the update dialog shows.
     */
    private void release(int versionCode, int mustUpdate, int minVersion) {
        synchronized (backend.state()) {
            State.Version version = backend.state().version;
            version.versionCode = versionCode;
            version.versionName = "1." + versionCode;
            version.logMsg = "新版本" + versionCode;
            version.mustUpdate = mustUpdate;
            version.minVersion = minVersion;
        }
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Version 2, optional, with a minimum of 1.
        release(2, 0, 1);
        byte[] apk = "a small package".getBytes("UTF-8");
        synchronized (backend.state()) {
            // The backend serves these bytes at /download/store.apk.
            backend.state().downloads.put("store.apk", apk);
        }
        // a device with storage and the system's download manager
        File sdcard = new File(App.getInstance().getCacheDir(), "sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        // Installing a package under the downloads provider's name makes it present to
        // package-manager lookups.
        shadowOf(App.getInstance().getPackageManager()).installPackage(provider);
        startApp();
        // startApp() has started UpdateService; running the started services performs the version
        // check that opens the update screen.
        app.runStartedServices();
        app.waitForActivity(TransparentActivity.class);
        app.waitForText("发现新版本:1.2");
        assertTrue(app.texts().contains("新版本2"));
        app.click("升级");

        // the system's DownloadManager fetches the file
        DownloadManager downloads = (DownloadManager) App.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        long id = -1;
        // Keeps the id of the last queued download; it stays -1 if none was queued.
        try (Cursor queued = downloads.query(new DownloadManager.Query())) {
            while (queued.moveToNext()) {
                id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
            }
        }
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        assertEquals(backend.url() + "/download/store.apk", request.getUri().toString());
        // Robolectric's download manager fetches nothing, so the test writes the served bytes to
        // the request's destination itself, creating its folders first.
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), fetch(request.getUri().toString()));
        // the device's package parser: the same package, signed with the same key
        PackageInfo archive = new PackageInfo();
        // The archive and the installed package report the same signature, so any comparison of
        // the two matches.
        archive.packageName = App.getInstance().getPackageName();
        archive.signatures = new Signature[]{new Signature("0a0b")};
        shadowOf(App.getInstance().getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), archive);
        shadowOf(App.getInstance().getPackageManager()).getInternalMutablePackageInfo(archive.packageName).signatures =
                archive.signatures;
        // The completion broadcast carries the download id from the query above.
        App.getInstance().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        app.idle();

        assertTrue(app.texts().contains("下载完成，请点击按钮进行安装"));
        // The install goes to another app: a view intent with the package-archive type, read
        // permission granted, and a content URI from the app's FileProvider.
        Intent install = app.externalIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = install.getData();
        assertEquals("content://com.cyvitec.store.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        try (Cursor shared = App.getInstance().getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            // The shared file is named fresh.apk and has the downloaded size, so the bytes written
            // above are what is offered.
            assertEquals("fresh.apk", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length, shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** Runs the version check as MainActivity does; answers the update screen it opened, or null. */
    private TransparentActivity check() {
        // Starts UpdateService and runs every started service, waiting for each to stop itself,
        // which marks the check as done; idle then lets any opened screen come up.
        App.getInstance().startService(new Intent(App.getInstance(), UpdateService.class));
        for (Service service : app.runStartedServices()) {
            app.waitFor("the version check", () -> shadowOf(service).isStoppedBySelf());
        }
        app.idle();
        return app.current() instanceof TransparentActivity ? (TransparentActivity) app.current() : null;
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersionCodeAndForcedByMustUpdateOrMinVersion() throws Exception {
        startApp();
        // The backend's starting version offers no update.
        assertNull(check());
        release(2, 0, 1);
        TransparentActivity optional = check();
        assertTrue(app.texts().contains("取消"));
        // An optional update shows a cancel button that closes the screen.
        app.click("取消");
        assertTrue(optional.isFinishing());

        // mustUpdate 1 removes the cancel button.
        release(2, 1, 1);
        TransparentActivity forced = check();
        assertTrue(app.texts().contains("升级"));
        assertFalse(app.texts().contains("取消"));
        forced.finish();
        app.idle();

        // A minimum version of 2 forces the update even with mustUpdate 0.
        release(3, 0, 2);
        check();
        assertFalse(app.texts().contains("取消"));
        app.current().finish();
        app.idle();

        // A version code that is not newer offers nothing, even with mustUpdate set.
        release(1, 1, 1);
        assertNull(check());
    }
}
