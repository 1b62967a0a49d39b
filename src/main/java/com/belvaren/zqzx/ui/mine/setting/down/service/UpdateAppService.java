/*
 * A started service that downloads an app update. Each start command reads a VersionInfo extra
 * under "version_info_key" and passes it to a DownManagerUtils helper. The helper is created on
 * first use, reused for later commands and released when the service is destroyed.
 */
package com.belvaren.zqzx.ui.mine.setting.down.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.belvaren.zqzx.bean.VersionInfo;
import com.belvaren.zqzx.util.ui.DownManagerUtils;

public class UpdateAppService extends Service {

    public DownManagerUtils downManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("UpdateAppService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("UpdateAppService onDestroy");
        if (downManager != null) {
            downManager.release();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("UpdateAppService onStartCommand");

        // A null intent or a missing extra skips the download, but the command still returns
        // normally.
        if (intent != null) {
            VersionInfo versionInfo = intent.getParcelableExtra("version_info_key");
            if (versionInfo != null) {
                // The existing helper is reused, so repeated starts reach the same instance that
                // onDestroy releases.
                if (downManager == null) {
                    downManager = new DownManagerUtils(this);
                }
                downManager.checkAndDownload(versionInfo);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
