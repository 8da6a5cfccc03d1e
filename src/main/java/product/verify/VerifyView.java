/*
 * Display operations that VerifyPresenter drives: rendering product colors, status, name, expiry
 * and image or link URLs, refreshing the list, and opening links or handling downloads.
 */
package product.verify;

public interface VerifyView extends base.BaseView {
    void refreshList();

    void showProduct(String bgColor, int textColor);

    void setMaterialImageUrl(String url);

    void setStatus(int counts);

    void setExpiryText(String remainDate);

    void setProductName(String productName);

    void showProductLinks(String logoImageUrl, String homepageUrl);


    void setNutritionImageUrl(String url);

    void startDownload(final String fileName, final String uriString);

    void showExistingFileDialog(String fileName, String uri);

    void openUrl(String uriString);
}
