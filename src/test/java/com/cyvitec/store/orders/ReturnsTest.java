/*
 * Drives the app under Robolectric from the user tab into the after-sale flow, and checks both
 * what the screens show and what the backend's state records. returnDetails logs in and opens an
 * order's return details from the order list. answerPermission then settles the camera request
 * that applying for after-sales raises; grant, called beforehand, means that request needs no
 * answer. For photo uploads, pictures writes PNG files to cache/gallery and registers each file's
 * stream under media id i+1. It then registers Gallery under the media authority, so the picker's
 * MediaStore query lists the same files with the same ids.
 */
package com.cyvitec.store.orders;

import static com.cyvitec.store.orders.OrdersTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvitec.store.AppTest;
import com.cyvitec.store.R;
import com.cyvitec.store.activity.OrderListActivity;
import com.cyvitec.store.activity.ReasonsForReturnActivity;
import com.cyvitec.store.activity.ReturnAfterSaleActivity;
import com.cyvitec.store.activity.ReturnDetailsActivity;
import com.cyvitec.store.activity.ReturnGoodsDetailsActivity;
import com.cyvitec.store.bean.ReturnDetailsBean;
import com.cyvitec.store.utils.ObjectMapperHelper;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;

import storebackend.State;

/** An order's returnable items, the return request with photos, the after-sale records. */
@Config(qualifiers = "h2400dp")
public class ReturnsTest extends AppTest {

    /** The phone's pictures (MediaStore's images, listed) for the gallery stand-in: the files of cache/gallery. */
    public static class Gallery extends ContentProvider {
        /**
         * Sorting by path gives a stable order. The i+1 ids that query hands out match the ids
         * pictures registers only when its names are passed already sorted, as the tests do.
         * listFiles gives null when cache/gallery does not exist, and Arrays.sort then throws, so
         * pictures must run before anything queries the gallery.
         */
        private File[] files() {
            File[] files = new File(getContext().getCacheDir(), "gallery").listFiles();
            Arrays.sort(files);
            return files;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; there is nothing to open.
            return true;
        }

        /**
         * Lists every file for any URI, ignoring selection, arguments and sort order; the columns
         * follow the caller's projection. Row i gets _ID i+1, DATA its path, DISPLAY_NAME its file
         * name, and any other requested column the text image/png. For example, a projection of
         * _ID and DISPLAY_NAME over a.png and b.png gives rows (1, a.png) and (2, b.png).
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            File[] files = files();
            for (int i = 0; i < files.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    String column = projection[c];
                    // The cast makes the conditional's type Object, so the Long id and the String
                    // values can share one expression.
                    row[c] = column.equals(MediaStore.Images.Media._ID) ? (Object) (i + 1L)
                            : column.equals(MediaStore.Images.Media.DATA) ? files[i].getPath()
                            : column.equals(MediaStore.Images.Media.DISPLAY_NAME) ? files[i].getName() : "image/png";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes are not supported: insert gives null, and delete and update report no rows
         * changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts pictures of these names into the phone's gallery (a .heic one the phone cannot decode, so not compressed). */
    private void pictures(String... names) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery");
        dir.mkdirs();
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i]);
            // Every picture is the same 64x48 all-red image, and c.heic holds PNG bytes too; PNG
            // ignores the quality 100. What makes c.heic fail is the supplier below refusing to
            // open it.
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // the image's content (the media provider's files)
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1), () -> {
                        // The check is made by name when the stream is opened, so the .heic file
                        // is still listed by Gallery but any read of its content throws.
                        if (file.getName().endsWith(".heic")) {
                            throw new UnsupportedOperationException("no HEIC decoder");
                        }
                        // The supplier cannot throw a checked exception, so a missing file becomes
                        // an AssertionError and fails the test.
                        try {
                            return new FileInputStream(file);
                        } catch (FileNotFoundException e) {
                            throw new AssertionError(e);
                        }
                    });
        }
        // Registered under media, the authority MediaStore's image URIs use, and only after the
        // files exist.
        Robolectric.buildContentProvider(Gallery.class).create("media");
    }

    /**
     * Grants at the application level, so later permission checks by the app pass.
     */
    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The user's answer to the permission request on the screen (the system's dialog): granted or denied. */
    private void answerPermission(boolean granted) {
        // The request must already be on screen: the intent app.externalIntent gives has to be the
        // system's permission request.
        Intent request = app.externalIntent();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        // Granting before the result is delivered keeps the shadow's permission check in line with
        // the answer, for any check made after the callback.
        if (granted) {
            grant(Manifest.permission.CAMERA);
        }
        // The answer goes straight to the fragment tagged RxPermissions in the current activity;
        // idle then runs what the app does with it.
        app.current().getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(42,
                new String[]{Manifest.permission.CAMERA},
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        app.idle();
    }

    /** From the app's start: the order list's 申请售后 of the order opens its return details. */
    private ReturnDetailsActivity returnDetails(State.Order order) throws Exception {
        // Each step waits for the screen it opens before clicking on it: the order list, then its
        // loaded answers, then the row holding the order's code in the ViewPager's current page.
        logIn();
        userTab();
        app.click(R.id.fragment_user_rl_order_all);
        app.waitForActivity(OrderListActivity.class);
        app.waitForAnswers();
        app.click(app.row(page(app.current(), R.id.activity_order_list_vp_viewPager), order.orderCode), R.id.adapter_order_bt_returns);
        // Waiting for the order code header means the details are on screen before the caller
        // looks at them.
        ReturnDetailsActivity details = app.waitForActivity(ReturnDetailsActivity.class);
        app.waitForText("订单：" + order.orderCode);
        return details;
    }

    private static boolean shows(View row, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both give false; an id absent from the row
        // makes findViewById give null and this throws NullPointerException.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void returnDetailsListTheItemsAndAskForTheCamera() throws Exception {
        // The apple and the toast can still be returned. The milk, already applied for, shows its
        // status instead of the button.
        State.Order order = seeded(4, 0);   // 红富士苹果, 全麦吐司 x2, 全脂纯牛奶 (applied: to review)
        returnDetails(order);
        assertEquals(State.format(order.createTime, "yyyy-MM-dd HH:mm"), ((TextView) app.current().findViewById(R.id.tv_order_time)).getText().toString());
        View apple = app.row("红富士苹果");
        assertTrue(shows(apple, R.id.tv_apply_for_after_sales) && !shows(apple, R.id.tv_status));
        assertTrue(app.texts(apple).containsAll(Arrays.asList("x1.0/份", "规格:约1kg/份", "实际金额¥9.90")));
        assertTrue(shows(app.row("全麦吐司"), R.id.tv_apply_for_after_sales));
        View milk = app.row("全脂纯牛奶");
        assertFalse(shows(milk, R.id.tv_apply_for_after_sales));
        assertEquals("待审核", ((TextView) milk.findViewById(R.id.tv_status)).getText().toString());

        // Applying first asks for the camera. Granting opens the reasons screen with the order
        // code, the order id and the chosen item as JSON in commodity.
        app.click(apple, R.id.tv_apply_for_after_sales);
        answerPermission(true);
        ReasonsForReturnActivity reasons = app.waitForActivity(ReasonsForReturnActivity.class);
        assertEquals(order.orderCode, reasons.getIntent().getStringExtra("orderCode"));
        assertEquals(order.id, reasons.getIntent().getStringExtra("orderId"));
        // commodity must parse back into a ReturnDetailsBean whose itemId is the first seeded
        // item, the apple.
        ReturnDetailsBean item = ObjectMapperHelper.getMapper().readValue(reasons.getIntent().getStringExtra("commodity"), ReturnDetailsBean.class);
        assertEquals(order.items.get(0).id, item.getItemId());
        // The reasons screen writes the quantity as x1.0份, without the slash the details row
        // shows.
        assertTrue(app.texts().containsAll(Arrays.asList("订单：" + order.orderCode, "红富士苹果", "规格:约1kg/份", "x1.0份", "实际金额¥9.90")));
    }

    @Test
    public void cameraDeniedShowsThePermissionDialog() throws Exception {
        // With the camera denied, the app stays on the details and explains in a dialog. 设置 sends
        // the user to this app's system settings page, addressed as package:<name>, without
        // leaving the details.
        returnDetails(seeded(4, 0));
        app.click(app.row("全麦吐司"), R.id.tv_apply_for_after_sales);
        answerPermission(false);
        app.waitForText("至少需要SD卡读写权限、定位权限才能正常使用哦");
        assertTrue(app.current() instanceof ReturnDetailsActivity);
        app.click("设置");
        Intent settings = app.externalIntent();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.current().getPackageName(), settings.getData().toString());
        assertTrue(app.current() instanceof ReturnDetailsActivity);
    }

    @Test
    public void returnRequestWithReasonDescriptionAndPhotos() throws Exception {
        // Both permissions are granted ahead, so no permission dialog appears and answerPermission
        // is not needed. pictures must come before the picker lists the gallery.
        grant(Manifest.permission.CAMERA, "android.permission.READ_MEDIA_IMAGES");
        pictures("a.png", "b.png", "c.heic", "d.png");
        State.Order order = seeded(4, 1);   // 智利车厘子 with its gift 秘鲁蓝莓
        returnDetails(order);
        app.click(app.row("智利车厘子"), R.id.tv_apply_for_after_sales);
        app.waitForActivity(ReasonsForReturnActivity.class);
        app.waitForAnswers();
        assertTrue(app.texts().containsAll(Arrays.asList("智利车厘子", "秘鲁蓝莓", "数量：1.0盒")));
        // Submitting checks the fields in a fixed order (reason, then details, then photos) and
        // toasts the first one missing, so each field filled moves the toast on.
        app.click("提交申请");
        assertEquals("请选择退货原因！", app.toast());
        app.click("退货原因");
        app.click("少发或漏发");
        app.click("确定");
        app.click("提交申请");
        assertEquals("请填写详细信息！", app.toast());
        app.type(R.id.et_detailed, "果子压坏了");
        app.click("提交申请");
        assertEquals("请上传退货商品图片！", app.toast());

        RecyclerView photos = app.current().findViewById(R.id.recyclerView);
        app.click(photos.getChildAt(0), R.id.fiv);   // the add tile
        app.waitForActivity(PictureSelectorActivity.class);
        // a.png, b.png and c.heic fill the three places and d.png is refused with the toast.
        // Clicking b.png again deselects it, leaving a.png and c.heic.
        for (String name : new String[]{"a.png", "b.png", "c.heic", "d.png"}) {
            app.click(name);
        }
        assertEquals("你最多可以选择3张图片", app.toast());   // at most 3
        app.click("b.png");
        app.click("确定");
        app.waitForActivity(ReasonsForReturnActivity.class);
        assertEquals(3, photos.getAdapter().getItemCount());   // two photos (c.heic goes uncompressed) and the add tile
        app.click("提交申请");
        app.waitForActivity(ReturnDetailsActivity.class);
        app.waitForAnswers();
        assertEquals("待审核", ((TextView) app.row("智利车厘子").findViewById(R.id.tv_status)).getText().toString());
        // The new request is the last sheet in the backend's list. It carries the cherries' item
        // and its gift, the chosen reason and text, status 0 (shown as 待审核 above), the refund
        // amount and the two photos.
        State.ReturnSheet sheet = backend.state().returns.get(backend.state().returns.size() - 1);
        assertEquals(order.items.get(0).id, sheet.itemId);
        assertEquals(Arrays.asList(order.items.get(0).gifts.get(0).id), sheet.giftItemIds);
        assertEquals("少发或漏发", sheet.reasonName);
        assertEquals("果子压坏了", sheet.detailDesc);
        assertEquals(0, sheet.status);
        // The doubles are compared within 0.001.
        assertEquals(59.9, sheet.refundAmount, 0.001);
        assertEquals(2, sheet.images.size());
        for (String image : sheet.images) {
            // Each image is a path under uploads/, and substring(8) drops those eight characters:
            // uploads/XS_RETURN_PROD_… becomes XS_RETURN_PROD_…, the key of a stored upload that
            // must hold bytes.
            assertTrue(image, image.startsWith("uploads/XS_RETURN_PROD_")
                    && backend.state().uploads.get(image.substring(8)).bytes.length > 0);
        }
    }

    @Test
    public void afterSaleScreenReturnableOrdersAndRecordsPagedByTwenty() throws Exception {
        State.Order recent = seeded(4, 1);   // 智利车厘子 (gift 秘鲁蓝莓), 砂糖橘 x2 (applied: to send back)
        State.Order old = seeded(4, 2);
        // Holds the state's lock while adding, so code that locks on the same object never sees
        // the list half filled.
        synchronized (backend.state()) {
            // Pads the returns to 23 whatever the seeds made. For example, 3 seeded records leave
            // i from 3 to 22 and add 20, so the records list fills one page of 20 and a second of
            // 3.
            for (int i = backend.state().returns.size(); i < 23; i++) {   // 20 + 3
                State.ReturnSheet sheet = new State.ReturnSheet();
                sheet.id = "R" + i;
                sheet.returnCode = "TH" + i;
                sheet.userId = user().id;
                sheet.orderId = old.id;
                sheet.itemId = old.items.get(0).id;
                sheet.status = 4;
                // Each padded record is dated 30+i days back, so a later i is older. All of them
                // use old's first item and status 4.
                sheet.returnDate = System.currentTimeMillis() - (30 + i) * State.DAY;
                backend.state().returns.add(sheet);
            }
        }
        logIn();
        userTab();
        app.click(R.id.fragment_user_rl_order_aftersale);
        ReturnAfterSaleActivity screen = app.waitForActivity(ReturnAfterSaleActivity.class);
        app.waitForAnswers();
        View returnable = page(screen, R.id.pager);
        assertTrue(app.texts(returnable).containsAll(Arrays.asList(seeded(4, 0).orderCode, recent.orderCode)));
        assertFalse(app.texts(returnable).contains(old.orderCode));
        // Tapping a returnable order opens the same return details that the order list opens; back
        // leads to the after-sale screen again.
        app.tap(app.row(returnable, recent.orderCode));
        app.waitForActivity(ReturnDetailsActivity.class);
        app.waitForText("订单：" + recent.orderCode);
        assertTrue(app.texts(app.row("智利车厘子")).containsAll(Arrays.asList("申请售后", "秘鲁蓝莓", "数量：1.0盒")));
        assertEquals("待退货", ((TextView) app.row("砂糖橘").findViewById(R.id.tv_status)).getText().toString());
        app.back();
        app.waitForActivity(ReturnAfterSaleActivity.class);

        app.click("售后记录");
        // settle lets the pager finish switching tabs before page reads the records page and its
        // first load.
        app.settle();
        app.waitForAnswers();
        View records = page(screen, R.id.pager);
        RecyclerView list = records.findViewById(R.id.fragment_order_tab_rv_recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Only the first 20 records arrive before any scrolling.
        assertEquals(20, adapter.getData().size());
        for (String status : new String[]{"待审核", "待退货", "退款中", "已退款", "已关闭"}) {
            assertTrue(status, app.texts(records).contains(status));
        }
        View toReview = app.row(records, "全脂纯牛奶");
        // A record awaiting review shows no amount, while one to send back shows its amount and
        // quantity.
        assertTrue(app.texts(toReview).contains("待审核") && !shows(toReview, R.id.tv_amount_pay));
        View toSend = app.row(records, "砂糖橘");
        assertTrue(app.texts(toSend).containsAll(Arrays.asList("待退货", "¥25.80", "x2.0份")));
        // Scrolling to the last row makes the adapter load page 2, which brings the remaining 3.
        list.scrollToPosition(adapter.getItemCount() - 1);
        app.waitFor("page 2", () -> adapter.getData().size() == 23);
        // RecyclerView has views only for laid-out rows, so the list goes back to the top and idle
        // lays those rows out again before app.row looks for them.
        list.scrollToPosition(0);
        app.idle();

        assertTrue(app.texts(app.row(records, "智利车厘子")).containsAll(Arrays.asList("已退款", "秘鲁蓝莓", "数量：1.0盒")));

        // The refunded cherries record opens its goods details with the order code, description,
        // reason, amount, item and gift, and its two photos.
        app.tap(app.row(records, "智利车厘子"));
        app.waitForActivity(ReturnGoodsDetailsActivity.class);
        app.waitForText("已退款");
        assertTrue(app.texts().containsAll(Arrays.asList(old.orderCode, "车厘子和蓝莓都压坏了", "商品质量问题", "¥59.90",
                "智利车厘子", "x1.0盒", "秘鲁蓝莓", "数量：1.0盒")));
        RecyclerView photos = app.current().findViewById(R.id.recyclerView);
        assertEquals(2, photos.getAdapter().getItemCount());

        app.back();
        app.waitForActivity(ReturnAfterSaleActivity.class);
        app.tap(app.row(records, "砂糖橘"));
        app.waitForActivity(ReturnGoodsDetailsActivity.class);
        app.waitForText("实际金额¥25.80");
        assertFalse(shows(app.current().getWindow().getDecorView(), R.id.rl2));   // no gift sent back: no gift row
    }
}
