// Stand-in for PictureSelector 2.0 PictureSelectorActivity: the phone's gallery. Lists the images of
// MediaStore.Images (newest first, one checkable row per image with its name), honours
// maxSelectNum/minSelectNum/selectionMode and the already selected paths; "确定" returns the
// chosen ones as LocalMedia (compressed to JPEG files when asked) for obtainMultipleResult.
package com.luck.picture.lib;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows no folders, thumbnails, preview or camera entry, all of which PictureSelector's own
 * gallery has; compression ignores compressMode and compressGrade and always runs the scale and
 * JPEG-quality steps in compress.
 */
public class PictureSelectorActivity extends Activity {

    private static final int REQUEST_READ = 1;
    private final List<LocalMedia> images = new ArrayList<>();
    private final List<Uri> uris = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ListView listView;
    private Button okButton;
    private int maxSelectNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSelectNum = getIntent().getIntExtra("selectionMode", PictureConfig.MULTIPLE) == PictureConfig.SINGLE
                ? 1 : getIntent().getIntExtra("maxSelectNum", 9);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.getCheckedItemCount() > maxSelectNum) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, "你最多可以选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(v -> done());
        root.addView(okButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);

        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            requestPermissions(new String[]{permission}, REQUEST_READ);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ) {
            loadImages();
        }
    }

    private void loadImages() {
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
        try (Cursor c = getContentResolver().query(base, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(base, c.getLong(0));
                String path = c.getString(1) != null ? c.getString(1) : uri.toString();
                images.add(new LocalMedia(path, 0, PictureConfig.TYPE_IMAGE, c.getString(3)));
                uris.add(uri);
                names.add(c.getString(2) != null ? c.getString(2) : path);
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "无法读取相册，请开启存储权限", Toast.LENGTH_SHORT).show();
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        @SuppressWarnings("unchecked")
        List<LocalMedia> selected = (List<LocalMedia>) getIntent().getSerializableExtra(PictureConfig.EXTRA_SELECT_LIST);
        if (selected != null) {
            for (LocalMedia media : selected) {
                for (int i = 0; i < images.size() && listView.getCheckedItemCount() < maxSelectNum; i++) {
                    if (images.get(i).getPath().equals(media.getPath())) {
                        listView.setItemChecked(i, true);
                    }
                }
            }
        }
    }

    private void done() {
        final ArrayList<LocalMedia> result = new ArrayList<>();
        final List<Uri> resultUris = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < images.size(); i++) {
            if (checked != null && checked.get(i)) {
                result.add(images.get(i));
                resultUris.add(uris.get(i));
            }
        }
        int minSelectNum = getIntent().getIntExtra("minSelectNum", 0);
        if (result.size() < minSelectNum) {
            Toast.makeText(this, "最少选择" + minSelectNum + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        okButton.setEnabled(false);
        // Compression runs on a bare Thread with only the disabled 确定 button as feedback, while
        // the library shows a progress dialog when it compresses; the result is set only after
        // every file is written.
        new Thread(() -> {
            if (getIntent().getBooleanExtra("compress", false)) {
                for (int i = 0; i < result.size(); i++) {
                    compress(result.get(i), resultUris.get(i), i);
                }
            }
            runOnUiThread(() -> {
                setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
                finish();
            });
        }).start();
    }

    /** Scales the image into compressWH and lowers the JPEG quality until it fits compressMaxKB. */
    private void compress(LocalMedia media, Uri uri, int index) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int w = getIntent().getIntExtra("compressWidth", 0), h = getIntent().getIntExtra("compressHeight", 0);
            int maxLong = Math.max(w, h), maxShort = Math.min(w, h);
            int srcLong = Math.max(options.outWidth, options.outHeight), srcShort = Math.min(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (maxLong > 0 && srcLong / (options.inSampleSize * 2) >= maxLong && srcShort / (options.inSampleSize * 2) >= maxShort) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return;
            }
            float scale = maxLong <= 0 ? 1f : Math.min(1f, Math.min((float) maxLong / Math.max(bitmap.getWidth(), bitmap.getHeight()),
                    (float) maxShort / Math.min(bitmap.getWidth(), bitmap.getHeight())));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
            int maxKB = getIntent().getIntExtra("compressMaxKB", 0);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 90;
            do {
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                quality -= 10;
            } while (maxKB > 0 && bytes.size() / 1024 > maxKB && quality >= 10);
            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            File file = new File(dir, "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bytes.writeTo(out);
            }
            media.setCompressPath(file.getAbsolutePath());
            media.setCompressed(true);
        } catch (Exception e) {
            media.setCompressed(false);
        }
    }
}
