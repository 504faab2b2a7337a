/*
 * Window-less activity that shows the update dialog for the Version sent by UpdateService,
 * downloads the APK through the system DownloadManager, and installs it. initExtras reads the
 * version; initTitleBar registers the completion receiver and shows the dialog. Confirming calls
 * downloadApk, which enqueues the download and stores its id. The receiver matches that id, then
 * shows the install dialog and calls installApk. installApk checks the file's package name and
 * signatures against the installed app before starting the installer, and shows the update dialog
 * again if the file is missing or fails the check.
 */
package com.cyvitec.store.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Window;

import dialog.ConfirmDialog;

import com.lonn.core.bean.Version;
import com.lonn.core.utils.ConfirmCallback;
import com.lonn.core.utils.ResourceUtils;
import com.lonn.core.utils.ToastUtils;
import com.cyvitec.store.R;
import com.cyvitec.store.base.BaseActivity;

import java.io.File;
import java.util.Arrays;

public class TransparentActivity extends BaseActivity {

    DownloadManager downloadManager;
    /**
     * Id returned by enqueue; the receiver ignores completion broadcasts whose id differs.
     */
    long downloadId;
    /**
     * Read from the "bean_version" extra; when null, no update dialog is shown.
     */
    Version version;

    ConfirmDialog updateDialog;
    ConfirmDialog downloadDialog;

    private void openDownloadManagerSettings() {
        // Opens the system app-details page of the download provider, so the user can re-enable
        // it.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
        startActivity(intent);
    }

    private void downloadApk(String url){
        // Closes the update dialog so that only the loading message is visible during the
        // download.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        showLoadingMessage("请稍等");
        downloadManager= (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request=new DownloadManager.Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle(getResources().getString(R.string.app_name));

        // 设置下载文件保存的路径和文件名
        String fileName = "fresh.apk";
        // With external storage, any old file of the same name is deleted first, so the new
        // download lands at exactly the path installApk reads later. Without external storage, no
        // destination is set and installApk asks DownloadManager for the path instead.
        if (ResourceUtils.hasExternalStorage()) {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + fileName);
            if (file.exists()) {
                file.delete();
            } else {
                // Creates the Downloads directory when it does not exist yet.
                file.getParentFile().mkdirs();
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        }

        downloadId = downloadManager.enqueue(request);
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)
                    && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) { // 如果下载任务完成
                hideLoading();
                showDownloadCompleteDialog();
                installApk();
            }
        }
    };

    private void installApk() {
        File file = null;
        // This path must match the one built in downloadApk.
        if (ResourceUtils.hasExternalStorage()) {
            file = new File((Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + "fresh" + ".apk"));
        } else {
            String filePath = "";
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            // filePath stays empty when the query returns no row for downloadId.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                int index = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                filePath = cursor.getString(index);
            }
            if (cursor != null) {
                cursor.close();
            }
            file = new File(filePath);
        }

        // The installer starts only if the file exists and passes hasSameSignature.
        if (file.exists() && hasSameSignature(file)) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The FileProvider authority must match the provider declared in the manifest; the
            // read grant lets the installer open the content URI.
            install.setDataAndType(FileProvider.getUriForFile(this, "com.cyvitec.store.fileprovider", file), "application/vnd.android.package-archive");
            startActivity(install);
        } else if (version != null) {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
            showUpdateDialog(version);
            updateDialog.setContent("", "未找到安装包，请点击按钮重新下载");
        } else {
            ToastUtils.show(getApplicationContext(),"Update file can not found!");
        }
    }

    /**
     * Returns true only when the archive has signatures, names this app's package, and its
     * signature array equals the installed app's array element by element and in order; unreadable
     * archives or a missing installed package give false.
     */
    private boolean hasSameSignature(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showDownloadCompleteDialog() {

        // Whatever the result object is, the callback runs installApk again, so the user can retry
        // the install.
        downloadDialog = new ConfirmDialog(this, 2, new ConfirmCallback() {
            @Override
            public void onResult(Object object) {
                installApk();
            }
        },1);


        downloadDialog.show();
        downloadDialog.setContent("", "下载完成，请点击按钮进行安装");
        downloadDialog.setConfirmText("安装新版本");
        // Not cancelable, so the install prompt stays until it is acted on.
        downloadDialog.setCancelable(false);

    }

    @Override
    protected final void initExtras(Bundle extras) {
        version = (Version) extras.getSerializable("bean_version");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void initData() {
    }

    @Override
    protected final void initListeners() {
    }

    @Override
    protected final void initTitleBar() {
        // Registered here and unregistered in onDestroy, so completion broadcasts are only heard
        // while this activity exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, filter);
        showUpdateDialog(version);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    private void showUpdateDialog(final Version v) {
        if (v != null) {
            // Defaults that are replaced by 2 and 1 when the update is forced: mustUpdate equals
            // 1, or the installed version code is below minVersion (e.g. installed 12 and
            // minVersion 15).
            int updateType = 1;
            int canBack = 0;
            if (1 == v.getMustUpdate() || ResourceUtils.getVersionCode(this) < v.getMinVersion()) {
                updateType = 2;
                canBack = 1;
            }
            updateDialog = new ConfirmDialog(this, updateType, new ConfirmCallback() {
                @Override
                public void onResult(Object object) {
                    // A false result closes the activity. A true result checks that
                    // DownloadManager is enabled and the network is up, and only then starts the
                    // download.
                    if (!(Boolean) object) {
                        finish();
                    } else {
                        if (ResourceUtils.isDownloadManagerEnabled(TransparentActivity.this)) {
                            if (ResourceUtils.isNetworkAvailable(TransparentActivity.this)) {
                                downloadApk(v.getUrl());
                            } else {
                                ToastUtils.showNetworkError(TransparentActivity.this);
                            }
                        } else {
                            openDownloadManagerSettings();
                            ToastUtils.show(TransparentActivity.this, "请先启用下载管理程序");
                        }
                    }
                }
            }, canBack);
            updateDialog.show();

            // The title includes the version name only when the server sent one.
            if (TextUtils.isEmpty(v.getVersionName())) {
                updateDialog.setTitle("发现新版本");
            } else {
                updateDialog.setTitle("发现新版本:" + v.getVersionName());
            }

            if (TextUtils.isEmpty(v.getLogMsg())) {
                updateDialog.setContent("", "请点击按钮进行升级");
            } else {
                updateDialog.setContent("", v.getLogMsg());
            }
            updateDialog.setConfirmText("升级");
            // Not cancelable, so the back key cannot dismiss the update prompt.
            updateDialog.setCancelable(false);
        }
    }
}
