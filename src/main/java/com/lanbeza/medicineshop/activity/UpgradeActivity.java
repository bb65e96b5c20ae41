/*
 * Shows an update prompt and downloads a new APK through the system DownloadManager, drawing its
 * progress in a donut ring. init reads the version and force flag from the launching intent,
 * builds one download request and removes any download whose id SpUtil saved earlier. The confirm
 * button checks storage permission, then enqueues the request and saves the new id. A content
 * observer recomputes the percentage into the shared progress field on each provider change, and
 * startDownload reads that field to avoid enqueuing twice. When forceUpdate is true the cancel
 * button is hidden and back does nothing.
 */
package com.lanbeza.medicineshop.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lanbeza.medicineshop.R;
import com.lanbeza.medicineshop.utils.LogUtil;
import com.lanbeza.medicineshop.utils.PermissionUtil;
import com.lanbeza.medicineshop.utils.SpUtil;

public class UpgradeActivity extends BaseActivity {
    private static final String TAG = UpgradeActivity.class.getSimpleName();
    /**
     * Lets onRequestPermissionsResult tell this activity's storage request apart from any other
     * request.
     */
    public final static int REQUEST_PERMISSION_CODE = 0x0010;
    @BindView(R.id.update_version)
    TextView mUpdateVersion;
    @BindView(R.id.update_cancel)
    Button mUpdateCancel;
    @BindView(R.id.update_confirm)
    Button mUpdateConfirm;
    @BindView(R.id.cardView)
    CardView mCardView;
    @BindView(R.id.progress)
    DonutProgress mProgress;
    /**
     * Set from the intent in init; when true, neither cancel nor back can close the dialog.
     */
    private boolean forceUpdate;
    private DownloadManager downloadManager;
    private DownloadManager.Request request;
    /**
     * Last percentage written by the observer, 0 until the first change; startDownload reads it to
     * refuse a second enqueue while one runs.
     */
    private int progress;
    /**
     * Id of the current DownloadManager entry, mirrored to SpUtil under "downloadId" so a later
     * launch can remove it.
     */
    private long downloadId;
    private DownloadObserver downloadObserver;

    @OnClick({R.id.update_cancel, R.id.update_confirm})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_cancel:
                // Reads the persisted id so the most recently enqueued download is cancelled and
                // removed from DownloadManager before the dialog closes.
                downloadId = SpUtil.getLong("downloadId");
                downloadManager.remove(downloadId);
                mCardView.setVisibility(View.INVISIBLE);
                finish();
                break;
            case R.id.update_confirm:
                String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                // The file goes to the public Downloads directory, so the download waits for
                // storage permission; if it is missing, the flow resumes in
                // onRequestPermissionsResult.
                if (PermissionUtil.checkPermission(this, permission)) {
                    startDownload();
                } else {
                    PermissionUtil.requestPermission(this, permission, REQUEST_PERMISSION_CODE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Starts only when exactly one permission came back, it is the storage one and it was
            // granted; the length check also short-circuits before reading grantResults when the
            // arrays are empty.
            if (permissions.length == 1 && TextUtils.equals(permissions[0], Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                LogUtil.e(TAG, "onRequestPermissionsResult:denied");
                showToast("必须授予存储权限才能更新应用");
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations close the dialog without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Balances the registration in init so the provider stops calling into this activity after
        // it is gone.
        getContentResolver().unregisterContentObserver(downloadObserver);
        super.onDestroy();
    }

    @Override
    public void onNetworkStatusChange(boolean isConn) {

    }

    @Override
    public void onBackPressed() {
        // While an update is forced, back is swallowed.
        if (!forceUpdate) {
            super.onBackPressed();
        }
    }

    private void init() {
        Intent intent = getIntent();
        String version = intent.getStringExtra("version");
        // Defaults to false when the extra is absent, which leaves the cancel button visible.
        forceUpdate = intent.getBooleanExtra("forceUpdate", false);
        mUpdateVersion.setText("版本更新：" + version);

        if (forceUpdate) {
            mUpdateCancel.setVisibility(View.GONE);
        } else {
            mUpdateCancel.setVisibility(View.VISIBLE);
        }

        // Watches the app's own download rows and their descendants, so each progress write calls
        // onChange on the given handler, until onDestroy unregisters it.
        downloadObserver = new DownloadObserver(handler);
        getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver);

        // Built once here and reused by every enqueue in startDownload.
        request = new DownloadManager.Request(Uri.parse("https://updates.example/AgentOffline.apk"));
        // 漫游网络是否可以下载
        request.setAllowedOverRoaming(false);

        // 通知栏显示下载进度，下载完成后保留通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("医药商城");
        request.setDescription("应用更新");

        request.setVisibleInDownloadsUi(true);

        // 下载路径
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MedicineShop.apk");
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // Cancels a download saved by a previous launch so only downloads started from this screen
        // remain.
        downloadId = SpUtil.getLong("downloadId");
        downloadManager.remove(downloadId);
    }

    private void startDownload() {
        // A value strictly between 0 and 100 means a download is running; 0 (none yet) or 100
        // (finished) lets a new enqueue replace the old entry.
        if (progress > 0 && progress < 100) {
            showToast("正在下载最新安装包");
        } else {
            downloadId = SpUtil.getLong("downloadId");
            downloadManager.remove(downloadId);
            // enqueue returns the new id; storing it lets getProgress query this entry and lets
            // cancel or the next init remove it.
            downloadId = downloadManager.enqueue(request);
            mProgress.setVisibility(View.VISIBLE);
            SpUtil.putLong("downloadId", downloadId);
        }
    }

    /**
     * Runs on the handler passed in init and pushes each recomputed percentage into the shared
     * field and the ring.
     */
    private class DownloadObserver extends ContentObserver {
        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            progress = getProgress();
            // Only values in 0..100 reach the ring; getProgress returns 0 while the sizes are
            // unknown.
            if (progress >= 0 && progress <= 100) {
                mProgress.setProgress(progress);
            }
        }
    }

    private int getProgress() {
        // Filtering by downloadId limits the cursor to the entry this screen enqueued.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cur = null;
        int totalBytes = 0;
        int currentBytes = 0;
        try {
            cur = downloadManager.query(query);
            if (cur != null && cur.moveToFirst()) {
                totalBytes = cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                currentBytes = cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        // A total of 0 (size not known yet) or nothing received yields 0, which also avoids
        // dividing by zero.
        if (totalBytes == 0 || currentBytes == 0) {
            return 0;
        }
        // The product is taken in long so it cannot overflow int; 2,500,000 of 10,000,000 bytes
        // gives 250,000,000 / 10,000,000 = 25.
        return (int) ((currentBytes * 100L) / totalBytes);
    }
}
