/*
 * Downloads an update APK through the system DownloadManager and starts its install once the file
 * is complete and its MD5 matches. checkAndDownload fixes the target path in the public Downloads
 * directory and records the expected MD5. It then does one of three things: installs a matching
 * file already on disk, reuses or replaces an existing DownloadManager task for the same URL, or
 * enqueues a new download. While waiting, downloadReceiver listens for ACTION_DOWNLOAD_COMPLETE
 * and re-checks state through queryStatus or the file itself. filePath, downloadId, expectedMd5
 * and receiverRegistered are shared across these calls, and release() must be called so the
 * registered receiver is removed.
 */
package com.belvaren.zqzx.util.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.VersionInfo;

import app.lifecycle.ToastUtils;
import app.util2.ActivityUtils;
import app.util2.FileUtils;

import java.io.File;

public class DownManagerUtils {

    public final Context context;

    public final DownloadManager downloadManager;

    public String filePath;

    /**
     * Null until enqueueDownload or checkAndDownload adopts a task id; downloadReceiver chooses
     * its branch on this.
     */
    public Long downloadId;

    /**
     * Last DownloadManager.STATUS_* value read by queryStatus; left unchanged when the query finds
     * no row.
     */
    public int status;

    /**
     * Lets unregisterReceiver skip the call when not registered, since Context.unregisterReceiver
     * throws IllegalArgumentException for a receiver it does not hold.
     */
    public boolean receiverRegistered;

    /**
     * Empty string when the server sent no MD5, which makes matchesExpectedMd5 accept any file.
     */
    private String expectedMd5;

    public DownManagerUtils(Context context) {
        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void release() {
        unregisterReceiver();
    }

    /**
     * 监听下载状态的广播接收器
     */
    public final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every download-complete broadcast lands here and the intent's id is not read, so
            // queryStatus checks only the status of our own task.
            if (downloadId != null) {
                queryStatus();
            } else {
                // Reached without a task id (the existing-file branch of checkAndDownload), so the
                // file on disk is re-validated; the receiver stays registered until it passes.
                if (!TextUtils.isEmpty(filePath) && isValidApk(filePath) && matchesExpectedMd5(filePath)) {
                    installApk(filePath);
                    unregisterReceiver();
                }
            }
        }
    };

    /**
     * A non-null PackageInfo means the archive could be parsed; any exception during parsing
     * counts as invalid.
     */
    public boolean isValidApk(String filePath) {
        PackageInfo pkgInfo;
        try {
            pkgInfo = context.getPackageManager().getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES);
            return pkgInfo != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Comparison uses String.equals, so it is case-sensitive: the server value and
     * FileUtils.getFileMd5 must use the same hex case.
     */
    private boolean matchesExpectedMd5(String path) {
        return TextUtils.isEmpty(expectedMd5) || expectedMd5.equals(FileUtils.getFileMd5(path));
    }


    /**
     * Same directory and name that enqueueDownload passes to setDestinationInExternalPublicDir, so
     * the checks here find the downloaded file.
     */
    public static String getDownloadPath(String apkFileName) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + apkFileName;
    }

    /**
     * For versionName "7.1.0" the name ends in "_7.1.0.apk".
     */
    public static String getApkFileName(String versionName) {
        return "thepaper_" + versionName + ".apk";
    }


    /**
     * Needs downloadId set: setFilterById takes a long, so unboxing a null Long throws
     * NullPointerException.
     */
    public int queryStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // On success the receiver is unregistered even when the MD5 check fails and nothing is
            // installed; other statuses keep it listening.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                if (!TextUtils.isEmpty(filePath) && matchesExpectedMd5(filePath)) {
                    installApk(filePath);
                }
                unregisterReceiver();
            }
        }
        //关闭游标，防止内存泄露
        cursor.close();
        return status;
    }

    public void checkAndDownload(VersionInfo versionInfo) {
        if (versionInfo == null) {
            return;
        }
        String url = versionInfo.getAddress();
        String apkFileName = getApkFileName(versionInfo.getVersionName());
        // 服务端的md5
        String serverMd5 = versionInfo.getMd5str() == null ? "" : versionInfo.getMd5str();
        expectedMd5 = serverMd5;

        // Set before branching so that the receiver and queryStatus later see the same path.
        filePath = getDownloadPath(apkFileName);

        boolean fileExists = FileUtils.isFileExists(filePath);
        boolean fileMd5Valid = false;
        // Without a server MD5 this stays false, so an existing file always goes down the download
        // branch.
        if (fileExists && !TextUtils.isEmpty(serverMd5) &&
                serverMd5.equals(FileUtils.getFileMd5(filePath))) {
            fileMd5Valid = true;
        }

        if (fileExists && fileMd5Valid) {
            // 文件存在，检查是否完整可用
            if (isValidApk(filePath)) {
                installApk(filePath);
            } else {
                // The file's hash matches but it cannot be parsed yet, so the receiver waits for a
                // later broadcast; downloadId may still be null here.
                registerReceiver();
            }
        } else {
            // download from server
            if (fileExists) {
                boolean hasDownload = false;
                // An unfiltered query returns every task visible to this app; on an empty cursor
                // isAfterLast is true, so the loop body never runs.
                Cursor myDownloads = downloadManager.query(new DownloadManager.Query());
                myDownloads.moveToFirst();
                for (; !myDownloads.isAfterLast(); myDownloads.moveToNext()) {
                    String uri = myDownloads.getString(myDownloads.getColumnIndex(DownloadManager.COLUMN_URI));
                    // Exact string match on the URI; the break below means only the first matching
                    // task is handled.
                    if (TextUtils.equals(uri, url)) {
                        // 该apk已经有下载任务
                        long id = myDownloads.getLong(myDownloads.getColumnIndex(DownloadManager.COLUMN_ID));
                        int status = myDownloads.getInt(myDownloads.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // Paused and failed tasks are removed and re-enqueued, while pending and
                        // running tasks are adopted and awaited. A successful task installs if
                        // valid, otherwise it is replaced. Any other status does nothing but still
                        // counts as found.
                        switch (status) {
                            case DownloadManager.STATUS_PAUSED:
                                // 停止，先删除下载任务，再重新下载
                                downloadManager.remove(id);
                                enqueueDownload(url, apkFileName);
                                break;
                            case DownloadManager.STATUS_PENDING:
                                // 等待中，暂时先放着不动
                                downloadId = id;
                                registerReceiver();
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                // 下载中，暂时先放着不动
                                downloadId = id;
                                registerReceiver();
                                break;
                            case DownloadManager.STATUS_SUCCESSFUL:
                                if (isValidApk(filePath) && matchesExpectedMd5(filePath)) {
                                    installApk(filePath);
                                } else {
                                    downloadManager.remove(id);
                                    enqueueDownload(url, apkFileName);
                                }
                                break;
                            case DownloadManager.STATUS_FAILED:
                                // 失败，删除后重新下载
                                downloadManager.remove(id);
                                enqueueDownload(url, apkFileName);
                                break;
                        }
                        hasDownload = true;
                        break;
                    }
                }
                myDownloads.close();
                // No task owns this URL, so the leftover file is deleted before a fresh download
                // to the same name.
                if (!hasDownload) {
                    FileUtils.deleteFile(filePath);//删除现在没用到的文件
                    enqueueDownload(url, apkFileName);
                }
            } else {
                enqueueDownload(url, apkFileName);
            }
        }
    }

    public final void enqueueDownload(String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载
        //设置文件类型，可以在下载结束后自动打开该文件
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // For a URL ending in ".apk" the extension is "apk", which maps to the APK MIME type; an
        // unknown extension gives null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        //sdcard的目录下的download文件夹，必须设置
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        //将下载请求加入下载队列
        downloadId = downloadManager.enqueue(request);
        // 注册广播监听下载状态
        registerReceiver();
        //显示开始下载的提示
        ToastUtils.show(context.getString(R.string.y2));
    }

    public final void registerReceiver() {
        context.registerReceiver(downloadReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        receiverRegistered = true;
    }

    public final void unregisterReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Does nothing for an empty path or a missing file.
     */
    public static void installApk(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                ActivityUtils.installApk(file, "com.belvaren.zqzx.fileProvider");
            }
        }
    }
}
