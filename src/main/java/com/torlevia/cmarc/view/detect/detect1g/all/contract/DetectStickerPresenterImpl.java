/*
 * Routes camera scan results for sticker detection. Allowed sticker codes are logged and passed to
 * the view's origin screen, while barcodes and QR codes open a matching result screen.
 * onScanResult picks the path. startDetect and onPreviewFrame both show an error instead of
 * proceeding when sendingEnabled and frontCamera are both set. DismissClickListener reaches back
 * through the view field to show that error.
 */
package com.torlevia.cmarc.view.detect.detect1g.all.contract;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.ui.detect.presenter.DetectPresenterImpl;

import com.torlevia.cmarc.util.AccessPolicy;
import com.torlevia.cmarc.util.LogManager;
import com.torlevia.cmarc.view.detect.barcode.productinfo.BarcodeInfoActivity;
import com.torlevia.cmarc.view.detect.successqr.detecticsqr.DetectICSQRActivity;
import com.torlevia.cmarc.view.detect.successqr.detectqr.DetectQRActivity;
import com.valdaza.cameramodule.rules.ScanResult;

public class DetectStickerPresenterImpl extends DetectPresenterImpl implements DetectStickerPresenter {
    /**
     * Kept as the narrower view type and package-private so DismissClickListener can call
     * showDetectError through it.
     */
    DetectStickerView view;

    public DetectStickerPresenterImpl(DetectStickerView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void onScanResult(Activity activity, ScanResult result) {
        // Only id 1 counts as a successful read; any other id shows the error.
        if (result.getId() == 1) {
            // A sticker whose suffix AccessPolicy rejects falls through to the barcode and QR
            // check and, being neither, is ignored with no error. The same holds for other formats
            // such as PACKAGE.
            if ((result.getFormat() == ScanResult.CodeType.STICKER || result.getFormat() == ScanResult.CodeType.WIDESTICKER)
                    && AccessPolicy.isAllowed(result.getSuffix())) {
                // Category is always 0 here; generation and step are the inherited fields.
                startDetect(activity, 0, result, generation, step);
            } else if (result.getFormat() == ScanResult.CodeType.BARCODE || result.getFormat() == ScanResult.CodeType.QRCODE) {
                openResult(activity, result);
            }
        } else {
            view.showDetectError();
        }
    }

    /**
     * Builds one Intent and starts it at the end; branches that return early start nothing there.
     * A matched result is handled before its format is looked at, so a matched barcode also goes
     * to the IC QR screen.
     */
    private void openResult(Context context, ScanResult result) {
        view.resetDetect();
        Intent i = null;
        if (result.isMatched()) {
            // The try covers starting the activity and logging it. If starting it throws, the code
            // falls back to the plain QR screen, which then receives only the url.
            try {
                Class<?> clazz = DetectICSQRActivity.class;
                i = new Intent(context, clazz);
                i.putExtra("url", result.getContent());
                i.putExtra("versionSeq", result.getKey());

                context.startActivity(i);
                // Cleared before logging so that, if logging throws, the catch sees null and
                // returns without opening a second screen.
                i = null;
                // Logs with fixed category 1, generation 1 and step 2, not the presenter's fields.
                LogManager.resolveCountryAndLog(1, 1, 2, true, result.getPrefix(), result.getSuffix(), lastLocation, context);
                return;
            } catch (Exception e) {
                if (i == null) {
                    return;
                }
                Class<?> clazz = DetectQRActivity.class;
                i = new Intent(context, clazz);
                i.putExtra("url", result.getContent());
            }
        } else if (result.getFormat() == ScanResult.CodeType.QRCODE) {
            // This is a substring match anywhere in the content, so any text merely containing the
            // host takes this path.
            if (result.getContent().contains("weixin.qq.com/")) {
                // If the package is missing, only the dialog is shown and no Intent is started;
                // its dismiss button ends in showDetectError.
                if (!isPackageInstalled("com.tencent.mm", context)) {
                    view.showAlertDialog("没有微信要安装微信吗？",
                            new InstallWeChatClickListener(this, context),
                            new DismissClickListener(this),
                            true
                    );

                    return;
                } else {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    am.killBackgroundProcesses("com.tencent.mm");
                    i = new Intent();
                    //拿到微信的完整包名
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    i.setAction("android.intent.action.MAIN");
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK opens the external app in its own task rather than on this app's
                    // back stack.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setComponent(cmp);
                }
            } else {
                i = new Intent(context, DetectQRActivity.class);
                i.putExtra("url", result.getContent());
            }
        } else {
            // Barcodes pass the decoded barcode, not the content, to the product info screen.
            if (result.getFormat() == ScanResult.CodeType.BARCODE) {
                i = new Intent(context, BarcodeInfoActivity.class);
                i.putExtra("barcode", result.getBarcode());
            } else {
                i = new Intent(context, DetectQRActivity.class);
                i.putExtra("url", result.getContent());
            }
        }
        // Single launch point for every branch that did not return, including the catch fallback.
        context.startActivity(i);
    }

    /**
     * Any lookup failure, including a runtime error from the package manager, counts as not
     * installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /**
     * Logs the scan and opens the origin screen. If both sendingEnabled and frontCamera are set, it
     * shows an error instead.
     */
    public void startDetect(Context context, int category, ScanResult result, int generation, int step){
        this.view.resetDetect();
        if (sendingEnabled && frontCamera) {
            this.view.showDetectError();
        } else {
            // Logs with flag true and the result's prefix and suffix, where onPreviewFrame logs
            // false with zeros.
            LogManager.resolveCountryAndLog(category, generation, step, true, result.getPrefix(), result.getSuffix(), lastLocation, context);
            this.view.openOriginScreen(result.getSuffix(), generation, step);
        }
    }

    @Override
    public void onPreviewFrame(Context context, byte[] data, int width, int height) {
        if (sendingEnabled && frontCamera) {
            this.view.showDetectError();
        } else {
            // Each frame that passes the check is logged with category 0, flag false and zero
            // prefix and suffix before it is encoded.
            LogManager.resolveCountryAndLog(0, generation, step, false, 0, 0L, lastLocation, context);
            encodeFrame(context, data, width, height);
        }
    }
}
