/*
 * Downloads the file at the URL passed to execute into the public Downloads directory under the
 * given name, showing progress in a dialog. onPreExecute takes a partial wake lock and shows the
 * dialog; doInBackground streams the body to disk, publishing percent and message pairs that
 * onProgressUpdate applies, and releases the wake lock in its finally block. onPostExecute
 * dismisses the dialog, then on a positive byte count asks the media scanner to index the file and
 * has the activity open it. Otherwise it shows a failure toast.
 */
package com.torlevia.cmarc.view.productinfo.info.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.dialog.DownloadProgressDialog;

import com.torlevia.cmarc.view.productinfo.info.ProductInfoActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadImageTask extends AsyncTask<String, String, Long> {

    /**
     * Used on the main thread for the power service, toasts, the scan broadcast and opening the
     * finished file.
     */
    private ProductInfoActivity activity;
    DownloadProgressDialog dialog;

    /**
     * Created in onPreExecute and released in doInBackground's finally, so the task must be
     * started through execute for onPreExecute to run first.
     */
    private PowerManager.WakeLock wakeLock;
    String fileName;
    /**
     * Assigned on the background thread once the target path is known, then read by onPostExecute,
     * which only touches it when the result is positive.
     */
    File file;

    public DownloadImageTask(ProductInfoActivity activity, DownloadProgressDialog dialog, String fileName) {

        this.activity = activity;
        this.dialog = dialog;
        this.fileName = fileName;
    }

    @Override
    protected Long doInBackground(String... url) {
        InputStream input = null;
        FileOutputStream output = null;
        // the number of bytes downloaded is the result; -1 when cancelled, unreachable or failed
        long fileSize = -1L;
        try {
            URL downloadUrl = new URL(url[0]);
            URLConnection connection = downloadUrl.openConnection();
            connection.connect();
            // The reported length only drives progress; the result is the bytes read, set once the
            // download completes.
            fileSize = connection.getContentLength();
            input = new BufferedInputStream(connection.getInputStream(), 8192);
            File myDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            file = new File(myDirectory, fileName);
            output = new FileOutputStream(file);
            byte data[] = new byte[1024];
            long loadedSize = 0L;
            int byteCount;
            while ((byteCount=input.read(data)) != -1) {
                // Cancellation is checked once per read. Returning here still runs the finally
                // block, which closes the output stream and releases the wake lock.
                if (isCancelled()) {
                    input.close();
                    return -1L;
                }

                loadedSize += byteCount;
                // Progress is published only when the server reported a length. For example, 512
                // KB of 2048 KB publishes "25" and "Downloaded 512KB / 2048KB (25%)".
                if(fileSize > 0) {
                    // Both figures are converted from bytes to KB for the message.
                    publishProgress("" + (int) ((loadedSize * 100) / fileSize),
                            "Downloaded " + (loadedSize / 1024) + "KB / " + (fileSize / 1024) + "KB (" + (int) (((float)loadedSize / (float)fileSize * 100.0F))+ "%)"
                        );
                }
                output.write(data, 0, byteCount);

            }
            output.flush();
            output.close();
            input.close();
            // An empty body gives 0 here, which onPostExecute treats the same as failure.
            fileSize = loadedSize;

        } catch (Exception e) {
            // Any failure is logged and reported as -1.
            fileSize = -1L;
            Log.e("Error: ", String.valueOf(e.getMessage()), e);
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            wakeLock.release();
        }
        return fileSize;
    }

    @Override
    protected void onPostExecute(Long loadedSize) {
        super.onPostExecute(loadedSize);

        dialog.dismiss();
        // Only a positive count counts as success; both 0 and -1 take the failure branch.
        if (loadedSize > 0) {
            // The toast is skipped for a finishing activity, but the scan broadcast below is still
            // sent.
            if (!activity.isFinishing())
                Toast.makeText(activity, "下载成功", Toast.LENGTH_LONG).show();
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The media scanner only accepts a file URI; this action is exempt from the file URI
            // exposure check on API 24 and later.
            Uri contentUri = Uri.fromFile(file);
            scanIntent.setData(contentUri);
            activity.sendBroadcast(scanIntent);
            if (!activity.isFinishing()) {
                activity.openFile(file.getPath());
            }
        } else {
            if (!activity.isFinishing())
                Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // values[0] is always an int rendered as a string by the single publishProgress call, so
        // parsing it succeeds.
        dialog.updateProgress(Integer.parseInt(values[0]));
        dialog.setMessage(values[1]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DownloadImageTask.class.getName());
        wakeLock.acquire();

        dialog.show();
    }
}
