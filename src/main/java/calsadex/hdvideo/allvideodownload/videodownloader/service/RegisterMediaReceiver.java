/*
 * Handles download-complete broadcasts. It looks up the download by the id in the intent and, if
 * the download succeeded, passes its local file path to MediaScannerConnection.scanFile. It uses
 * the context and DownloadManager given at construction rather than the receiver context, and
 * closes the cursor on every path.
 */
package calsadex.hdvideo.allvideodownload.videodownloader.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * On each finished download, registers the downloaded file with the media library.
 */
public class RegisterMediaReceiver extends BroadcastReceiver {

    private final Context context;
    private final DownloadManager downloadManager;

    public RegisterMediaReceiver(Context context, DownloadManager downloadManager) {
        this.context = context;
        this.downloadManager = downloadManager;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // If the extra is missing, the id is -1.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        try {
            // A failed or unknown download has nothing to register.
            if (cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                MediaScannerConnection.scanFile(context, new String[]{Uri.parse(localUri).getPath()}, null, null);
            }
        } finally {
            cursor.close();
        }
    }
}
