/*
 * Reacts to the choices of a file action dialog for one product file. Download starts a download
 * in the activity, and open opens a file in the public Downloads folder. Both first hide the
 * activity's progress indicator. Both use a local name derived from the stored fileName through
 * ProductInfoPresenterImpl.getFileName.
 */
package com.torlevia.cmarc.view.productinfo.info;

import android.os.Environment;

import app.dialog.FileActionDialog;

import com.torlevia.cmarc.view.productinfo.info.presenter.ProductInfoPresenterImpl;

class ProductFileListener implements FileActionDialog.ActionListener {

    final ProductInfoActivity activity;
    final String fileName;

    ProductFileListener(ProductInfoActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onDownloadClick() {
        activity.dismissProgress();
        activity.startDownload(ProductInfoPresenterImpl.getFileName(fileName), fileName);
    }

    @Override
    public void onOpenClick() {
        activity.dismissProgress();
        // Joined with the same derived name that onDownloadClick passes to startDownload as its
        // first argument.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        String urlString = path + "/" + ProductInfoPresenterImpl.getFileName(fileName);
        activity.openFile(urlString);
    }
}
