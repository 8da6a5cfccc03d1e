/*
 * Screen operations the presenter and its response handlers call. They cover header fields, the
 * verification record and count, and file-download prompts. They also cover row descriptions and
 * showContents once the list is ready.
 */
package com.torlevia.cmarc.view.productinfo.info.presenter;

import app.ui.base.presenter.BaseView;

public interface ProductInfoView extends BaseView
{
    void showVerifyCount(int count);
    void showVerifyRecord(String text, int color);
    void startDownload(String message, String url);
    void showShelfLife(String shelfLife);
    void showExistingFileDialog(String message, String url);
    void showCompanyInfo(String bizLogoPath, String companyUrl);
    void showStatus(String rawMaterialModifyInfo);
    void showProductName(String productName);
    void showDescription(String content);
    void showManufacturer(String manufacturers);
    void showContents();
}
